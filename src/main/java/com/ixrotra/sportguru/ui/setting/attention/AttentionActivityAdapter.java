/*
 * Supplies one fragment per definition to the pager, building a club or user fragment from the
 * definition's type on first request and keeping it in a table keyed by position so later requests
 * get the same instance. The definitions are copied at construction, so count and page titles come
 * from that copy.
 */
package com.ixrotra.sportguru.ui.setting.attention;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ixrotra.sportguru.bean.AttentionFragmentDefinition;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/***
 * Package: com.ixrotra.sportguru.ui.setting.attention Class: AttentionActivityAdapter
 * Description: viewpager的适配器
 * 
 */
public class AttentionActivityAdapter extends FragmentPagerAdapter {

	private List<AttentionFragmentDefinition> fragmentDefinitionList = new ArrayList<AttentionFragmentDefinition>();
	private Hashtable<Integer, Fragment> fragmentList = new Hashtable<Integer, Fragment>();

	public AttentionActivityAdapter(FragmentManager fm, List<AttentionFragmentDefinition> definitionList) {
		super(fm);
		fragmentList.clear();
		fragmentDefinitionList.clear();
		fragmentDefinitionList.addAll(definitionList);
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = null;
		// A cached position skips the definition lookup; a type with neither case leaves the
		// result null and uncached.
		if (fragmentList.containsKey(position)) {
			fragment = fragmentList.get(position);
		} else {
			AttentionFragmentDefinition fragmentDefinition = (AttentionFragmentDefinition) fragmentDefinitionList
					.get(position);
			switch (fragmentDefinition.getType()) {
			case ATTENTION_CLUB:// 社团的fragment
				fragment = new AttentionClubFragment(fragmentDefinition);
				fragmentList.put(position, fragment);
				break;
			case ATTENTION_USERBEAN:// 已经关注的用户
				fragment = new AttentionUserFragment(fragmentDefinition);
				fragmentList.put(position, fragment);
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
	public CharSequence getPageTitle(int index) {
		return fragmentDefinitionList.get(index).getTitle();
	}
}
