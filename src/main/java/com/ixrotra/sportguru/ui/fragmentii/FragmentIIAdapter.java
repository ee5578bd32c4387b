/*
 * Builds the calendar tab pages for a ViewPager from a list of CalendarFragmentDefinition, one
 * page per definition in list order. getItem creates the fragment class that matches the
 * definition's type on first request and caches it by position in a table, so later requests for
 * that position reuse the same instance; getCount and getPageTitle read the same definition list.
 */
package com.ixrotra.sportguru.ui.fragmentii;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ixrotra.sportguru.bean.CalendarFragmentDefinition;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class FragmentIIAdapter extends FragmentPagerAdapter {

    /**
     * Holds the adapter's own copy of the caller's definitions, filled by the constructor, so
     * later changes to the caller's list do not alter the page count.
     */
    private List<CalendarFragmentDefinition> fragmentDefinitionList = new ArrayList<CalendarFragmentDefinition>();
    private Hashtable<Integer, Fragment> fragmentList = new Hashtable<Integer, Fragment>();

    public FragmentIIAdapter(FragmentManager fm, List<CalendarFragmentDefinition> definitionList) {
        super(fm);
        this.fragmentList.clear();
        this.fragmentDefinitionList.clear();
        this.fragmentDefinitionList.addAll(definitionList);
    }

    @Override
    public Fragment getItem(int position) {

        // A fragment that was built once is returned from the cache instead of being constructed
        // again.
        if (this.fragmentList.containsKey(position)) {
            return this.fragmentList.get(position);
        }

        CalendarFragmentDefinition fragmentDefinition = this.fragmentDefinitionList.get(position);
        Fragment fragment = null;
        switch (fragmentDefinition.getType()) {
        case JOINED_UPCOMING:
            fragment = new CalendarFragmentJoinedUpcoming(fragmentDefinition);
            break;

        case JOINED_COLLECTED:
            fragment = new CalendarFragmentJoinedCollected(fragmentDefinition);
            break;

        case JOINED_COMMENTING:
            fragment = new CalendarFragmentJoinedCommentting(fragmentDefinition);
            break;

        case JOINED_ING:
            fragment = new CalendarFragmentJoinedIng(fragmentDefinition);
            break;

        case JOINED_PASSED:
            fragment = new CalendarFragmentJoinedPassed(fragmentDefinition);
            break;

        // A type with no case here leaves fragment null; null is then returned and not put in the
        // cache.
        default:
            break;
        }

        if (fragment != null) {
            this.fragmentList.put(position, fragment);
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return this.fragmentDefinitionList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return this.fragmentDefinitionList.get(position).getTitle();
    }
}
