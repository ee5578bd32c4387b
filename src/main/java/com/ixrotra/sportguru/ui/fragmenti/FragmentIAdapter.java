/*
 * Turns the list of home tab definitions into pager pages. getItem builds the page subclass that
 * matches each definition's type, while getPageTitle and getCount read the same list.
 * instantiateItem replaces restored pages whose definition no longer fits their position. Pages
 * are state-saving, so pages away from the current one can be destroyed and later rebuilt from
 * saved state.
 */
package com.ixrotra.sportguru.ui.fragmenti;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;
import android.view.ViewGroup;

import com.ixrotra.sportguru.bean.HomeFragmentDefinition;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class FragmentIAdapter extends FragmentStatePagerAdapter {
    private static final String TAG = "FragmentIAdapter";
    /**
     * A private copy of the definitions filled in the constructor, so later changes to the
     * caller's list do not reach the adapter.
     */
    private List<HomeFragmentDefinition> fragmentDefinitionList = new ArrayList<HomeFragmentDefinition>();
    private FragmentManager fragmentManager;
    /**
     * Holds the last page built for each position; a page is overwritten whenever getItem runs
     * again for that position.
     */
    private Hashtable<Integer, Fragment> fragmentList = new Hashtable<Integer, Fragment>();

    public FragmentIAdapter(FragmentManager fm, List<HomeFragmentDefinition> fragmentDefinitions) {
        super(fm);
        fragmentManager = fm;
        fragmentList.clear();
        fragmentDefinitionList.clear();
        fragmentDefinitionList.addAll(fragmentDefinitions);
    }

    @Override
    public Fragment getItem(int position) {
        Log.e("position", String.valueOf(position));
        HomeFragmentDefinition fragmentDefinition = fragmentDefinitionList.get(position);
        Log.e(fragmentDefinition.getTitle(), String.valueOf(fragmentDefinition.getSport_id()));
        // Pages built here receive their definition through the constructor. A page the framework
        // recreates through the no-argument constructor has no definition, which instantiateItem
        // checks for.
        HomeFragmentBase fragment = null;
        switch (fragmentDefinition.getType()) {
            case ATTENTION://关注
                fragment = new HomeFragmentAttention(fragmentDefinition);
                fragmentList.put(position, fragment);
                break;
            case FRIEND://好友
                fragment = new HomeFragmentFriend(fragmentDefinition);
                fragmentList.put(position, fragment);
                break;
            case SEARCH://搜索
                fragment = new HomeFragmentSearch(fragmentDefinition);
                fragmentList.put(position, fragment);
                break;
            case NEARBY://附近
                fragment = new HomeFragmentNearby(fragmentDefinition);
                fragmentList.put(position, fragment);
                break;
            case PREFERENCE://我的爱好
                fragment = new HomeFragmentPreference(fragmentDefinition);
                fragmentList.put(position, fragment);
                break;
            case POPULAR://大家热玩
                fragment = new HomeFragmentPopular(fragmentDefinition);
                fragmentList.put(position, fragment);
                break;
        }
        return fragment;
    }

    /**
     * A page that the pager's saved state hands back was built for the definitions of an earlier
     * view (before signing in, say): one with another title, or restored without one, is replaced by
     * the page of its position.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Every page built by getItem must be a HomeFragmentBase for this cast to succeed.
        HomeFragmentBase fragment = (HomeFragmentBase) super.instantiateItem(container, position);
        if (fragment.fragmentDefinition == null
                || !getPageTitle(position).equals(fragment.fragmentDefinition.getTitle())) {
            // destroyItem saves the old page's state and forgets the page, so the next super call
            // has no page for this position and asks getItem for a new one.
            destroyItem(container, position, fragment);
            Fragment replacement = (Fragment) super.instantiateItem(container, position);
            // The new page would otherwise start from the state just saved from the page it
            // replaces; clearing it makes the page start empty.
            replacement.setInitialSavedState(null);
            return replacement;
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

    @Override
    public int getItemPosition(Object object) {
        // Reports every page as gone, so notifyDataSetChanged rebuilds all pages instead of
        // keeping existing ones at their positions.
        return POSITION_NONE;
    }
}
