/*
 * Main screen that hosts five tab areas and switches their fragments inside fragment_container.
 * The parallel arrays below use one shared index per tab. selectFragment detaches the previous
 * tab's fragment, attaches or creates the chosen one under its class-name tag, and moves the tab
 * highlight. The stored isOrganizerView preference decides which event/calendar pair is visible,
 * both at start and when FragmentIII reports a layout switch. At start it may also offer to make
 * the GPS-located city the default, notifying an OnCityChangeListener if the user agrees.
 */
package com.ixrotra.sportguru.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrotra.sportguru.GlobalContext;
import com.ixrotra.sportguru.R;
import com.ixrotra.sportguru.bean.City;
import com.ixrotra.sportguru.support.setting.SettingHelper;
import com.ixrotra.sportguru.ui.fragmenti.FragmentI;
import com.ixrotra.sportguru.ui.fragmentii.FragmentII;
import com.ixrotra.sportguru.ui.fragmentiii.FragmentIII;
import com.ixrotra.sportguru.ui.fragmentiv.FragmentIV;
import com.ixrotra.sportguru.ui.fragmentv.FragmentV;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

/**
 * 程序入口，负责Fragment切换，和Tab按钮的设置。
 * 
 */
public class MainActivity extends FragmentActivity implements FragmentIII.OnLayoutSwitchListener,
		FragmentIII.onMessageCountChangeListener {

	/*
	 * 五个Tab的组织者和参与者的文本、图片都是成对出现的，选择一个、另一个就设置为不可见。
	 * tab_event 活动列表Tab tab_event_organizer 活动发起Tab tab_calendar 活动日历Tab
	 * tab_calendar_organizer 活动管理Tab tab_setting 设置Tab
	 * 
	 * 五个Tab都包含图片视图（image_），和文本视图（text_）
	 */
	private FrameLayout tab_event, tab_calendar, tab_event_organizer,
			tab_calendar_organizer, tab_setting;

	private TextView text_main_message_count;
	private TextView text_main_commont_count;// 显示评论数
	
	
	// 以下分别为Tab 的id、文本视图id、图片视图id、正常情况下图片id、选中时图片id、Fragment Class
	private int[] tabIds = { R.id.tab_event, R.id.tab_event_organizer,
			R.id.tab_calendar, R.id.tab_calendar_organizer, R.id.tab_setting };
	/**
	 * All these arrays share one index order: 0 event, 1 event organizer, 2 calendar, 3 calendar
	 * organizer, 4 setting; the organizer tabs reuse the user tabs' icons.
	 */
	private int[] tabTextIds = { R.id.text_event, R.id.text_event_organizer,
			R.id.text_calendar, R.id.text_calendar_organizer, R.id.text_setting };
	private int[] tabImageIds = { R.id.image_event,
			R.id.image_event_organizer, R.id.image_calendar,
			R.id.image_calendar_organizer, R.id.image_setting };
	private int[] tabIcons = { R.drawable.tab_event, R.drawable.tab_event,
			R.drawable.tab_calendar, R.drawable.tab_calendar,
			R.drawable.tab_setting };
	private int[] tabActivedIcons = { R.drawable.tab_event_actived,
			R.drawable.tab_event_actived, R.drawable.tab_calendar_actived,
			R.drawable.tab_calendar_actived, R.drawable.tab_setting_actived };
	/**
	 * Index 1 loads FragmentIV, 2 FragmentII, 3 FragmentV and 4 FragmentIII, so the class order
	 * does not follow the numbering in their names.
	 */
	private Class[] tabClazz = { FragmentI.class, FragmentIV.class,
			FragmentII.class, FragmentV.class, FragmentIII.class };

	/**
	 * -1 means no tab is selected yet; selectFragment uses that to run its one-time restore of
	 * fragments the FragmentManager already holds.
	 */
	private int actived = -1;// 当前选择
	/**
	 * One cached fragment per tab, filled lazily by selectFragment.
	 */
	private Fragment[] tabFragments = new Fragment[5];// Tab 对应的Fragment

	private View.OnClickListener tabClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tab_event:
				selectFragment(0);
				break;
			case R.id.tab_event_organizer:
				selectFragment(1);
				break;
			case R.id.tab_calendar:
				selectFragment(2);
				break;
			case R.id.tab_calendar_organizer:
				selectFragment(3);
				break;
			case R.id.tab_setting:
				selectFragment(4);
				break;
			// An unknown view id falls back to the first tab.
			default:
				selectFragment(0);
				break;
			}
		}
	};

	public interface OnCityChangeListener {
		/**
		 * 当城市切换时的回调方法。
		 */
		public void onCityChange(City city);
	}

	/**
	 * Holds a single listener; setting a new one replaces the old.
	 */
	public OnCityChangeListener onCityChangeListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);
		initialLayout();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		
	}
	
	// 系统监听事件
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 按下键盘上返回按钮
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("您确定要退出吗：")
					.setPositiveButton("退出",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialogInterface,
										int which) {
									ImageLoader.getInstance().stop();
									MainActivity.this.finish();
								}
							});
			builder.setNegativeButton("闹着玩的", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int which) {
					// nothing to do
				}
			});
			AlertDialog dialog = builder.create();
			dialog.show();
		}

		// The exit button stops ImageLoader before finishing; returning false reports every key,
		// back included, as unhandled.
		return false;
	}

	/**
	 * 初始化布局。
	 */
	private void initialLayout() {

		// 绑定Tab的Area
		tab_event = (FrameLayout) findViewById(R.id.tab_event);
		tab_calendar = (FrameLayout) findViewById(R.id.tab_calendar);
		tab_event_organizer = (FrameLayout) findViewById(R.id.tab_event_organizer);
		tab_calendar_organizer = (FrameLayout) findViewById(R.id.tab_calendar_organizer);
		tab_setting = (FrameLayout) findViewById(R.id.tab_setting);

		// set click listener
		tab_event.setOnClickListener(tabClickListener);
		tab_calendar.setOnClickListener(tabClickListener);
		tab_event_organizer.setOnClickListener(tabClickListener);
		tab_calendar_organizer.setOnClickListener(tabClickListener);
		tab_setting.setOnClickListener(tabClickListener);

		text_main_message_count = (TextView) findViewById(R.id.text_main_message_count);
		text_main_commont_count = (TextView) findViewById(R.id.text_main_commont_count);

		// 根据是否为组织者视图显示对应的Tab，并选择默认的Fragment
		boolean isOrganizerView = SettingHelper.getSharedPreferences(
				GlobalContext.getInstance(), "isOrganizerView", false);

		// Only the event and calendar pairs are swapped; the settings tab keeps its layout
		// visibility, and the first visible tab of the pair is selected.
		if (isOrganizerView) {
			tab_event.setVisibility(View.GONE);
			tab_calendar.setVisibility(View.GONE);
			tab_event_organizer.setVisibility(View.VISIBLE);
			tab_calendar_organizer.setVisibility(View.VISIBLE);
			selectFragment(1);
		} else {
			tab_event.setVisibility(View.VISIBLE);
			tab_calendar.setVisibility(View.VISIBLE);
			tab_event_organizer.setVisibility(View.GONE);
			tab_calendar_organizer.setVisibility(View.GONE);
			selectFragment(0);
		}

		promptCitySwitch();
	}

	/**
	 * 切换View后触发该事件
	 */
	@Override
	public void onLayoutSwitched() {
		// Reads the preference instead of taking a parameter, so the caller must store the new
		// mode before calling.
		boolean isOrganizerView = SettingHelper.getSharedPreferences(
				GlobalContext.getInstance(), "isOrganizerView", false);
		if (isOrganizerView) {
			// 设置模式 取出当前的sharepreference ， 并显示对应的图标
			// 这样就可以完成组织者和用户之间的切换
			selectFragment(1);
			tab_event.setVisibility(View.GONE);
			tab_calendar.setVisibility(View.GONE);
			tab_event_organizer.setVisibility(View.VISIBLE);
			tab_calendar_organizer.setVisibility(View.VISIBLE);
		} else {
			selectFragment(0);
			tab_event.setVisibility(View.VISIBLE);
			tab_calendar.setVisibility(View.VISIBLE);
			tab_event_organizer.setVisibility(View.GONE);
			tab_calendar_organizer.setVisibility(View.GONE);
		}
		// 切换模式时 隐藏评论数
		showCommontCount(actived, isOrganizerView);
	}

	/**
	 * 显示Fragment
	 * 
	 * @param id
	 */
	@SuppressLint("NewApi")
	private void selectFragment(int id) {
		// Selecting the current tab does nothing, so repeated clicks add no transactions.
		if (id != actived) {

			Resources resources = getResources();

			FragmentTransaction ft = getSupportFragmentManager()
					.beginTransaction();

			// 隐藏先前选择的Fragment
			if (actived >= 0) {
				// fragment
				Fragment fragment = tabFragments[actived];
				// detach keeps the fragment instance but tears down its view; a later attach
				// rebuilds it.
				ft.detach(fragment);

				// tab text
				TextView titleView = (TextView) findViewById(tabTextIds[actived]);
				titleView.setTextColor(resources
						.getColor(R.color.navigation_text_default));

				// tab image
				ImageView iconView = (ImageView) findViewById(tabImageIds[actived]);
				iconView.setImageResource(tabIcons[actived]);
			} else {
				// 恢复已保存的Fragment，只保留当前选择的
				for (int i = 0; i < tabClazz.length; i++) {
					// After recreation the manager already holds fragments tagged by class name;
					// reusing them and detaching all but the chosen one avoids adding duplicates.
					// Example: with restored tabs 0 and 4 and id 0, tab 4 is detached and tab 0
					// stays.
					Fragment restored = getSupportFragmentManager()
							.findFragmentByTag(tabClazz[i].getName());
					if (restored != null) {
						tabFragments[i] = restored;
						if (i != id) {
							ft.detach(restored);
						}
					}
				}
			}

			// 返回或者创建Fragment
			Fragment fragment = tabFragments[id];
			if (fragment == null) {
				// create one
				fragment = Fragment.instantiate(this, tabClazz[id].getName());
				tabFragments[id] = fragment;
				ft.add(R.id.fragment_container, fragment, tabClazz[id].getName());
			} else {
				// just attached
				ft.attach(fragment);
			}

			// Allows state loss so that a switch made after onSaveInstanceState does not throw;
			// such a switch can be lost if the activity is recreated.
			ft.commitAllowingStateLoss();

			// 选择的样式突出
			TextView titleView = (TextView) findViewById(tabTextIds[id]);
			titleView.setTextColor(resources
					.getColor(R.color.navigation_text_selected));

			// tab image
			ImageView iconView = (ImageView) findViewById(tabImageIds[id]);
			iconView.setImageResource(tabActivedIcons[id]);
			actived = id;
		}
	}

	private void promptCitySwitch() {
		// 取出默认城市设置以及GPS定位城市设置
		int cityId = SettingHelper.getSharedPreferences(this, "defaultCityId",
				-1);
		String cityName = SettingHelper.getSharedPreferences(this,
				"defaultCityName", "");

		final City gpsLocatedCity = Variables.getGpsLocatedCity();

		final boolean citySwitchEnabled = SettingHelper.getSharedPreferences(
				this, "citySwitchEnabled", false);

		// All four must hold: a GPS city is known, a default city id is saved (missing reads as
		// -1), the ids differ, and the prompt is enabled (missing reads as false). Example:
		// default 3, GPS city 5 and enabled true show the dialog; default -1 never does.
		if (gpsLocatedCity != null && cityId > -1
				&& cityId != gpsLocatedCity.getId() && citySwitchEnabled) {

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("GPS定位显示您不在默认城市" + cityName);
			builder.setMessage("是否切换到GPS定位的" + gpsLocatedCity.getName() + "？");
			builder.setPositiveButton("切换",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialogInterface,
								int which) {
							// 设置默认城市
							Variables.setDefaultCity(gpsLocatedCity);
							// The new default is stored even when no listener has registered.
							if (onCityChangeListener != null) {
								onCityChangeListener
										.onCityChange(gpsLocatedCity);
							}
						}
					});
			// Keeping the city saves citySwitchEnabled as false, so later starts skip the prompt
			// until that setting is true again.
			builder.setNegativeButton("保留",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface,
								int which) {
							// 禁用 提示
							SettingHelper.setEditor(MainActivity.this,
									"citySwitchEnabled", false);
						}
					});
			AlertDialog dialog = builder.create();
			dialog.show();

		}
	}

	/**
	 * 设置城市改变后被触发的监听器。
	 */
	public void setOnCityChangeListener(OnCityChangeListener listener) {
		this.onCityChangeListener = listener;
	}

	@Override
	public void setMessageCount(int count) {
		// A zero or negative count hides the badge with INVISIBLE, so it keeps its space in the
		// tab bar.
		if (count > 0) {
			text_main_message_count.setVisibility(View.VISIBLE);
			text_main_message_count.setText(String.valueOf(count));
		} else {
			text_main_message_count.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Ignores both arguments and always removes the comment badge from the layout.
	 */
	private void showCommontCount(int actived, boolean isOrganizer) {
		text_main_commont_count.setVisibility(View.GONE);
	}

}
