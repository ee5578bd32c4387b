/*
 * Supplies the calendar pages to the ViewPager. Page count and titles come from a private copy of
 * the definition list. getItem builds the list fragment matching each definition's type and caches
 * it by position.
 */
package com.ixrotra.sportguru.ui.fragmentv;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ixrotra.sportguru.bean.CalendarFragmentDefinition;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class FragmentVAdapter extends FragmentPagerAdapter {

    /**
     * Filled by copying in the constructor, so later changes to the caller's list do not change
     * getCount or the titles.
     */
    private List<CalendarFragmentDefinition> fragmentDefinitionList = new ArrayList<CalendarFragmentDefinition>();
    private Hashtable<Integer, Fragment> fragmentList = new Hashtable<Integer, Fragment>();

    public FragmentVAdapter(FragmentManager fm, List<CalendarFragmentDefinition> definitionList) {
        super(fm);
        this.fragmentList.clear();
        this.fragmentDefinitionList.clear();
        this.fragmentDefinitionList.addAll(definitionList);
    }

    @Override
    public Fragment getItem(int position) {

        // A cached fragment is returned as is, so each position gets one instance for the
        // adapter's lifetime; position 1, built once as the ongoing list, stays that object.
        if (this.fragmentList.containsKey(position)) {
            return this.fragmentList.get(position);
        }

        // The position indexes the definition list directly, so it must be below getCount.
        CalendarFragmentDefinition fragmentDefinition = this.fragmentDefinitionList.get(position);
        switch (fragmentDefinition.getType()) {
        case LAUNCHED_ONGOING:
            CalendarFragmentLaunchedOngoing ongoingFragment = new CalendarFragmentLaunchedOngoing(fragmentDefinition);
            this.fragmentList.put(position, ongoingFragment);
            return ongoingFragment;

        case LAUNCHED_PASSED:
            CalendarFragmentLaunchedPassed passedFragment = new CalendarFragmentLaunchedPassed(fragmentDefinition);
            this.fragmentList.put(position, passedFragment);
            return passedFragment;

        case LAUNCHED_UPCOMING:
            CalendarFragmentLaunchedUpcoming upcomingFragment = new CalendarFragmentLaunchedUpcoming(fragmentDefinition);
            this.fragmentList.put(position, upcomingFragment);
            return upcomingFragment;

        // A type outside these three is neither built nor cached and falls through to the null
        // return.
        default:
            break;
        }

        return null;
    }

    @Override
    public int getCount() {
        return this.fragmentDefinitionList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // TitlePageIndicator shows these titles as the tab labels, one per definition in list
        // order.
        return this.fragmentDefinitionList.get(position).getTitle();
    }
}
