/*
 * Hosts a two-page pager of followed clubs and followed users under a title indicator, and a top
 * bar whose colours depend on the stored "isOrganizerView" flag. Each onResume looks up the views
 * again and rebinds listeners, but builds the definition list and pager adapter only once, then
 * returns to the page last selected. The selected page is kept in mPosition, which the page-change
 * listener updates and the add button passes to the search screen as the "position" extra.
 */
package com.ixrotra.sportguru.ui.setting.attention;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrotra.sportguru.GlobalContext;
import com.ixrotra.sportguru.R;
import com.ixrotra.sportguru.bean.AttentionFragmentDefinition;
import com.ixrotra.sportguru.support.setting.SettingHelper;
import com.viewpagerindicator.TitlePageIndicator;

import java.util.ArrayList;
import java.util.List;

/***
 * Package: com.ixrotra.sportguru.ui.setting.attention Class: AttentionActivity Description: 我的关注的界面
 * 
 */
public class AttentionActivity extends FragmentActivity {
	private LinearLayout topBar;
	private ImageButton left_btn;
	private TextView top_bar_title;
	private ImageButton right_btn;

	private List<AttentionFragmentDefinition> definitionList = null;
	private ViewPager pager_attention;
	private TitlePageIndicator indicator_attention;
	private AttentionActivityAdapter mAdapter = null;
	// 当前选中的页面的位置
	private int mPosition = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_attention);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// 初始化控件
		initView();

		// 初始化pager and pagerAdapter
		initPagerView();

		// Must follow initPagerView, because the pager needs its adapter before it can select a
		// page.
		pager_attention.setCurrentItem(mPosition);
	}

	private void initView() {
		topBar = (LinearLayout) findViewById(R.id.top_bar);
		left_btn = (ImageButton) findViewById(R.id.left_btn);
		top_bar_title = (TextView) findViewById(R.id.top_bar_title);
		right_btn = (ImageButton) findViewById(R.id.right_btn);

		// 1.设置头部的颜色
		Boolean isOrganizerView = (Boolean) SettingHelper.getSharedPreferences(
				GlobalContext.getInstance(), "isOrganizerView", Boolean.valueOf(false));
		// Read on every resume, so a flag changed on another screen takes effect when returning
		// here.
		setOrganizerTopbarTextColor(isOrganizerView);

		// 2.设置头部的显示
		left_btn.setVisibility(View.VISIBLE);
		top_bar_title.setVisibility(View.VISIBLE);
		right_btn.setVisibility(View.VISIBLE);

		// 3.设置值和监听
		top_bar_title.setText(getResources().getString(R.string.title_activity_attention));
		left_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			}
		});
		right_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AttentionActivity.this, AttentionSearchActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("position", mPosition);
				intent.putExtras(bundle);
				AttentionActivity.this.startActivity(intent);
				AttentionActivity.this.overridePendingTransition(R.anim.in_from_right,
						R.anim.out_to_left);
			}
		});

		// 4.初始化
		pager_attention = (ViewPager) findViewById(R.id.pager_attention);
		indicator_attention = (TitlePageIndicator) findViewById(R.id.indicator_attention);
	}

	/**
	 * Title: setOrganizerTopbarTextColor Description: 设置社团界面，默认界面颜色的切换
	 * 
	 * @param isOrganizerView
	 */
	private void setOrganizerTopbarTextColor(Boolean isOrganizerView) {
		// Organizer mode uses the manager banner with white title and icons; otherwise the user
		// banner and default icons.
		if (isOrganizerView) {
			topBar.setBackgroundResource(R.color.banner_background_manager);
			top_bar_title.setTextColor(getResources().getColor(R.color.white));
			left_btn.setBackgroundResource(R.drawable.button_back_white);
			right_btn.setBackgroundResource(R.drawable.add_people_white);
		} else {
			topBar.setBackgroundResource(R.color.banner_background_user);
			top_bar_title.setTextColor(getResources().getColor(R.color.text_color_i));
			left_btn.setBackgroundResource(R.drawable.backward);
			right_btn.setBackgroundResource(R.drawable.add_people);
		}
	}

	/**
	 * Title: initPagerView Description: 初始化典型得pagerView
	 * 
	 */
	private void initPagerView() {
		if (definitionList == null) {
			this.definitionList = initFragments();
		}

		// Reusing the adapter keeps its cached fragments, so resuming does not rebuild the pages.
		if (mAdapter == null) {
			mAdapter = new AttentionActivityAdapter(getSupportFragmentManager(), definitionList);

		}
		pager_attention.setAdapter(mAdapter);

		// bind the indicator to the pager
		indicator_attention.setBackgroundColor(getResources().getColor(R.color.gray_iiii));
		indicator_attention.setTextColor(getResources().getColor(R.color.navigation_text_default));
		indicator_attention.setSelectedColor(getResources().getColor(R.color.navigation_text_selected));
		indicator_attention.setViewPager(pager_attention);

		// The listener goes on the indicator, since setViewPager makes the indicator the pager's
		// own listener and it passes page events on.
		indicator_attention.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				mPosition = position;
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}

		});
	}

	/**
	 * Title: initFragments Description: 初始化FragmentDefinitionsList
	 * 
	 * @return
	 */
	private List<AttentionFragmentDefinition> initFragments() {
		List<AttentionFragmentDefinition> fragmentDefinitionList = new ArrayList<AttentionFragmentDefinition>();
		// 将所需要加载的数据压入到集合中
		int id = 0;
		// 社团信息
		fragmentDefinitionList = addAttentionFragmentDefinition(fragmentDefinitionList, id,
				AttentionFragmentDefinition.AttentionFragmentType.ATTENTION_CLUB, "俱乐部");
		// Ids count up from 0 in insertion order, so each definition's id equals its page
		// position: clubs 0, users 1.
		id++;
		// 用户信息
		fragmentDefinitionList = addAttentionFragmentDefinition(fragmentDefinitionList, id,
				AttentionFragmentDefinition.AttentionFragmentType.ATTENTION_USERBEAN, "用户");
		return fragmentDefinitionList;
	}

	/**
	 * Title: addAttentionFragmentDefinition Description: 将所需要添加的AttentionFragmentDefinition
	 * 添加到fragmentDefinitionsList集合中去
	 * 
	 * @param fragmentDefinitionList
	 * @param id
	 * @param attentionType
	 * @param title
	 * @return
	 */
	private List<AttentionFragmentDefinition> addAttentionFragmentDefinition(
			List<AttentionFragmentDefinition> fragmentDefinitionList, int id,
			AttentionFragmentDefinition.AttentionFragmentType attentionType, String title) {
		AttentionFragmentDefinition attentionFragmentDefinition = new AttentionFragmentDefinition();
		attentionFragmentDefinition.setId(id);
		attentionFragmentDefinition.setType(attentionType);
		attentionFragmentDefinition.setTitle(title);
		fragmentDefinitionList.add(attentionFragmentDefinition);
		// Adds to the given list and returns that same list, not a new copy.
		return fragmentDefinitionList;
	}
}
