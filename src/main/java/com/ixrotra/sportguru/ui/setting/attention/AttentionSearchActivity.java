/*
 * Search screen with two tabs, clubs and users, held in a ViewPager that is kept in step with a
 * RadioGroup through the shared position field. onCreate reads the starting tab from the
 * "position" extra, then builds the views and pager. Swiping the pager or checking a radio button
 * both end in selectFragment, which moves the pager, checks the matching button and swaps the
 * search hint. The search button opens AttentionSearchResultActivity with the current tab and the
 * typed keyword. A stored isOrganizerView setting picks the top-bar colours.
 */
package com.ixrotra.sportguru.ui.setting.attention;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.ixrotra.sportguru.GlobalContext;
import com.ixrotra.sportguru.R;
import com.ixrotra.sportguru.support.setting.SettingHelper;
import com.ixrotra.sportguru.support.utils.AndroidUtils;
import com.ixrotra.sportguru.support.utils.CommonUtils;

import java.util.ArrayList;

public class AttentionSearchActivity extends FragmentActivity implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener {
	private ImageView image_attention_search_back;
	private RadioGroup radiogroup__attention_search;
	private ViewPager viewpager_attention_search;
	private LinearLayout linear_attention_search_title;
	private EditText edit_attention_search_user;

	/**
	 * Index of the current tab: 0 is clubs and 1 is users. This matches the order of fragmentsList
	 * and of the radio buttons.
	 */
	private int position = 0;
	private ArrayList<Fragment> fragmentsList = null;
	private boolean isOrganizerView = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_attention_search);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			position = bundle.getInt("position", 0);
		}
		initView();
		initViewPager();
		hideKeyword();
	}

	// 初始化控件
	private void initView() {
		viewpager_attention_search = (ViewPager) findViewById(R.id.viewpager_attention_search);
		radiogroup__attention_search = (RadioGroup) findViewById(R.id.radiogroup__attention_search);
		image_attention_search_back = (ImageView) findViewById(R.id.image_attention_search_back);
		linear_attention_search_title = (LinearLayout) findViewById(R.id.linear_attention_search_title);
		edit_attention_search_user = (EditText) findViewById(R.id.edit_attention_search_user);

		// The stored flag picks the manager colour scheme or the user colour scheme for the back
		// button and title bar.
		isOrganizerView = (Boolean) SettingHelper.getSharedPreferences(
				GlobalContext.getInstance(), "isOrganizerView", false);
		setOrganizerTopbarTextColor(isOrganizerView);

		image_attention_search_back.setOnClickListener(this);
		radiogroup__attention_search.setOnCheckedChangeListener(this);
		findViewById(R.id.text_attention_search_user).setOnClickListener(this);
	}
	
	// 设置顶部标题颜色
	private void setOrganizerTopbarTextColor(Boolean combatType) {
		if (combatType) {
			image_attention_search_back.setBackgroundResource(R.drawable.button_back_white);
			linear_attention_search_title.setBackgroundResource(R.color.banner_background_manager);
		} else {
			image_attention_search_back.setBackgroundResource(R.drawable.backward);
			linear_attention_search_title.setBackgroundResource(R.color.banner_background_user);
		}
	}

	/**
	 * 初始化ViewPager
	 */
	private void initViewPager() {
		// The fragments are built only once per activity instance. Later calls reuse the same two
		// pages.
		if (fragmentsList == null) {
			fragmentsList = new ArrayList<Fragment>();

			fragmentsList.add(AttentionSearchClubFragment.getInstance(null));
			fragmentsList.add(AttentionSearchUserFragment.getInstance(null));

		}
		viewpager_attention_search.setAdapter(new MyFragmentPagerAdapter(
				getSupportFragmentManager(), fragmentsList));
		viewpager_attention_search.setOnPageChangeListener(new MyOnPageChangeListener());
		// Keeps the off-screen pages alive, so the club and user fragments keep their state while
		// the user switches tabs.
		viewpager_attention_search.setOffscreenPageLimit(2);
		// Applies the tab from the intent extra. If there is no extra, the first tab (clubs) is
		// used.
		selectFragment(position);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.image_attention_search_back:
			hideKeyword();
			finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			break;
		// 搜索按钮
		case R.id.text_attention_search_user:
			hideKeyword();
			String key_word = AndroidUtils.readText(edit_attention_search_user);
			// An empty keyword only shows a toast asking for input. No result screen is opened.
			if (!CommonUtils.isEmpty(key_word)) {
				Bundle bundle = new Bundle();
				// The result screen gets the current tab so it knows whether to search clubs or
				// users.
				bundle.putInt("position", position);
				bundle.putString("key_word", key_word);
				startActivity(AttentionSearchResultActivity.class, bundle, false);
				overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			} else {
				Toast.makeText(getApplicationContext(), "请输入关键字", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	/**
	 * Called from onCreate, from page swipes and from radio changes. Checking an already-checked
	 * button fires no change event, so the calls between the pager and the radio group stop after
	 * one pass.
	 */
	private void selectFragment(int i) {
		viewpager_attention_search.setCurrentItem(i);
		// This assumes the RadioGroup's children are the radio buttons in tab order, so child i is
		// the button for page i.
		RadioButton radioButton = (RadioButton) radiogroup__attention_search
				.getChildAt(i);
		radioButton.setChecked(true);
		
		// Tab 1 (users) gets the second search hint. Every other index gets the first one.
		if(i==1)
		{
			edit_attention_search_user.setHint(getResources().getString(R.string.edit_search_type_2));
		}
		else
		{
			edit_attention_search_user.setHint(getResources().getString(R.string.edit_search_type_1));
		}
	}

	/**
	 * Fragment切换监听
	 * 
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			// Saves the swiped-to page before syncing, so a later search sends the right tab.
			position = arg0;
			selectFragment(position);
		}
	}

	/**
	 * Fragment页面适配器
	 * 
	 */
	class MyFragmentPagerAdapter extends FragmentPagerAdapter {
		private ArrayList<Fragment> list;

		public MyFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		public MyFragmentPagerAdapter(FragmentManager fm,
				ArrayList<Fragment> list) {
			super(fm);
			this.list = list;
		}

		public int getCount() {
			return list.size();
		}

		public Fragment getItem(int arg0) {
			return list.get(arg0);
		}

		@Override
		public int getItemPosition(Object object) {
			// Defers to the default behaviour, so pages stay where they are and are not rebuilt
			// when the adapter changes.
			return super.getItemPosition(object);
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (group.getId()) {
		case R.id.radiogroup__attention_search:
			// Only the club button maps to 0. Any other checked id, including no checked button,
			// maps to the user tab.
			if (radiogroup__attention_search.getCheckedRadioButtonId() == R.id.radiobutton_attention_search_club) {
				position = 0;
			} else {
				position = 1;
			}
			selectFragment(position);
			break;
		}
	}

	/**
	 * 隐藏键盘(输入法)
	 * 
	 */
	protected void hideKeyword() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// The window token comes from the focused view, so nothing is hidden when no view has
		// focus.
		if (imm != null && getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	protected final void startActivity(Class<? extends Activity> cls,
			Bundle bundle, boolean fold) {
		// When fold is true, this activity closes before the new one starts. This screen always
		// passes false.
		if (fold) {
			finish();
		}
		Intent intent = new Intent(this, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
		// Every launch made through this helper slides the new screen in from the right.
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}
}
