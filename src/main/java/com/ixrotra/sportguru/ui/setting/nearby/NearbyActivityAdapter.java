/*
 * Supplies the pages for the nearby screen's pager from a list of fragment definitions, one page
 * per definition. getItem builds a club or user fragment according to the definition's type and
 * keeps it in a position-keyed table, so a repeat request for the same position returns the same
 * instance. getPageTitle gives the indicator each definition's title.
 */
package com.ixrotra.sportguru.ui.setting.nearby;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ixrotra.sportguru.bean.NearbyFragmentDefinition;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class NearbyActivityAdapter extends FragmentPagerAdapter {
    private List<NearbyFragmentDefinition> fragmentDefinitionList = new ArrayList<NearbyFragmentDefinition>();
    private Hashtable<Integer, Fragment> fragmentList = new Hashtable<Integer, Fragment>();

    public NearbyActivityAdapter(FragmentManager fm, List<NearbyFragmentDefinition> definitionList) {
        super(fm);
        fragmentList.clear();
        fragmentDefinitionList.clear();
        // Copies the caller's entries into this adapter's own list, so later adds or removes on
        // the caller's list do not change getCount.
        fragmentDefinitionList.addAll(definitionList);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;

        if (fragmentList.containsKey(position)) {
            fragment = fragmentList.get(position);
        } else {
            NearbyFragmentDefinition fragmentDefinition = fragmentDefinitionList.get(position);
            switch (fragmentDefinition.getType()) {
                case NEARBY_CLUB:
                    NearbyClubFragment clubFragment = new NearbyClubFragment(fragmentDefinition);
                    fragmentList.put(position, clubFragment);
                    fragment = clubFragment;
                    break;
                case NEARBY_USERBEAN:
                    NearbyUserFragment userFragment = new NearbyUserFragment(fragmentDefinition);
                    fragmentList.put(position, userFragment);
                    fragment = userFragment;
                    break;
                // A type other than the two handled leaves fragment null and caches nothing for
                // that position.
                default:
                    break;
            }
        }

        return fragment;
    }

    @Override
    public int getCount() {
        return fragmentDefinitionList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return fragmentDefinitionList.get(position).getTitle();
    }


}
