/*
 * Base for the app's screens. It provides a shared top bar, analytics page tracking, handling of
 * location results, navigation helpers with slide animations, and a progress indicator. On resume,
 * includeTopbar binds the top-bar views, clears the title, hides every button and button text, and
 * colors them by the "isOrganizerView" preference. It then calls the subclass's initialLayout, on
 * every resume unless setInitialEveryTime(false) was called. The activity registers itself on
 * GlobalContext.mLocationClient in onCreate and unregisters in onDestroy. Each location result
 * stops the client and updates the point and city held in Variables.
 */
package com.ixrotra.sportguru.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.ixrotra.sportguru.GlobalContext;
import com.ixrotra.sportguru.R;
import com.ixrotra.sportguru.bean.City;
import com.ixrotra.sportguru.dao.database.CityDBTask;
import com.ixrotra.sportguru.support.setting.SettingHelper;
import com.ixrotra.sportguru.ui.setting.Login;
import com.umeng.analytics.MobclickAgent;

public abstract class GenericActivity extends Activity implements BDLocationListener {
	/**
	 * Set after the first top-bar setup. Together with initialEveryTime, it decides whether later
	 * resumes redo that setup.
	 */
	private boolean initialed = false;
	protected TextView rightBtnText;
	protected TextView leftBtnText;
	protected TextView rightExtraBtnText;
	protected TextView leftExtraBtnText;

	protected ImageButton rightBtn;
	protected ImageButton leftBtn;
	protected ImageButton rightExtraBtn;
	protected ImageButton leftExtraBtn;
	
	protected FrameLayout layoutCenter;
	protected FrameLayout layoutLeft;
	protected FrameLayout layoutLeftExtra;
	protected FrameLayout layoutRight;
	protected FrameLayout layoutRightExtra;
	protected TextView titleText;
	protected LinearLayout topBar;
	protected RelativeLayout mainlayout;
	private ProgressDialog progressDialog;
	private boolean initialEveryTime = true;
	private AlertDialog waiting = null;
	/**
	 * Created on first use and reused, so its message is fixed by whichever showProgressDialog
	 * call creates it.
	 */
	protected MyProgressBar myProgressBar = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// 百度定位
		if(GlobalContext.mLocationClient != null){
			// Because of this registration, every subclass receives locations whenever the shared
			// client is started, whether by startLocating or elsewhere.
			GlobalContext.mLocationClient.registerLocationListener(this);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(GlobalContext.mLocationClient != null){
			GlobalContext.mLocationClient.unRegisterLocationListener(this);
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		// The same name is passed to onPageStart in onResume and onPageEnd here, so the analytics
		// start and end calls pair up.
		String runningActivityName = getRunningActivityName();
		MobclickAgent.onPageEnd(runningActivityName);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		String runningActivityName = getRunningActivityName();
		MobclickAgent.onPageStart(runningActivityName);
		MobclickAgent.onResume(this);
		// The first resume always sets up the top bar. Later resumes do so only while
		// initialEveryTime is true. includeTopbar must come first because initialLayout uses the
		// fields it binds.
		if (!initialed || initialEveryTime) {
			includeTopbar();
			initialLayout();
			initialed = true;
		}
	}

	private String getRunningActivityName() {
		String contextString = this.toString();
		// The name must contain '@'. The default toString such as
		// "com.ixrotra.sportguru.ui.ChooseCityActivity@1a2b" yields
		// "com.ixrotra.sportguru.ui.ChooseCityActivity".
		return contextString.substring(0, contextString.indexOf("@"));
	}

	/**
	 * A layout may lack any of these views, so each one is null-checked before it is reset.
	 */
	private void includeTopbar() {
		topBar = (LinearLayout) this.findViewById(R.id.top_bar);
		mainlayout = (RelativeLayout) this.findViewById(R.id.top_bars);
		layoutCenter = (FrameLayout) findViewById(R.id.center_area);
		layoutLeft = (FrameLayout) findViewById(R.id.left_area);
		layoutLeftExtra = (FrameLayout) findViewById(R.id.left_extra_area);
		layoutRight = (FrameLayout) findViewById(R.id.right_area);
		layoutRightExtra = (FrameLayout) findViewById(R.id.right_extra_area);
		titleText = (TextView) findViewById(R.id.top_bar_title);
		rightBtn = (ImageButton) findViewById(R.id.right_btn);
		leftBtn = (ImageButton) findViewById(R.id.left_btn);
		rightExtraBtn = (ImageButton) findViewById(R.id.right_extra_btn);
		leftExtraBtn = (ImageButton) findViewById(R.id.left_extra_btn);
		rightBtnText = (TextView) findViewById(R.id.right_btn_text);
		leftBtnText = (TextView) findViewById(R.id.left_btn_text);
		rightExtraBtnText = (TextView) findViewById(R.id.right_extra_btn_text);
		leftExtraBtnText = (TextView) findViewById(R.id.left_extra_btn_text);

		// Only topBar is checked here, yet setOrganizerTopbarTextColor also uses the title, all
		// four button texts and leftBtn. A layout that has top_bar must therefore contain all of
		// them.
		if (topBar != null) {
			// 获取基本Toolbar的背景和文字颜色
			boolean isOrganizerView = SettingHelper.getSharedPreferences(GlobalContext.getInstance(), "isOrganizerView", Boolean.valueOf(false));
			setOrganizerTopbarTextColor(isOrganizerView);
		}
		if (titleText != null) {
			titleText.setText("");
		}

		if (rightBtn != null) {
			rightBtn.setVisibility(View.INVISIBLE);
		}

		if (leftBtn != null) {
			leftBtn.setVisibility(View.INVISIBLE);
		}

		if (rightExtraBtn != null) {
			rightExtraBtn.setVisibility(View.INVISIBLE);
		}

		if (leftExtraBtn != null) {
			leftExtraBtn.setVisibility(View.INVISIBLE);
		}

		if (rightBtnText != null) {
			rightBtnText.setVisibility(View.INVISIBLE);
		}

		if (leftBtnText != null) {
			leftBtnText.setVisibility(View.INVISIBLE);
		}
		
		if (rightExtraBtnText != null) {
			rightExtraBtnText.setVisibility(View.INVISIBLE);
		}
		
		if (leftExtraBtnText != null) {
			leftExtraBtnText.setVisibility(View.INVISIBLE);
		}

	}
	
	/**
	 * true gives the manager background, white text and a white back arrow. false gives the user
	 * background, text_color_i and the backward drawable.
	 */
	private void setOrganizerTopbarTextColor(boolean isOrganizerView) {
		if (isOrganizerView) {
			// Toolbar背景色设置为活动组织者界面模式下的背景色
			topBar.setBackgroundResource(R.color.banner_background_manager);
			// 标题中文字设置为白色
			titleText.setTextColor(getResources().getColor(R.color.white));
			// Toolbar中文字颜色设置为白色
			leftBtnText.setTextColor(getResources().getColor(R.color.white));
			rightBtnText.setTextColor(getResources().getColor(R.color.white));
			leftExtraBtnText.setTextColor(getResources().getColor(R.color.white));
			rightExtraBtnText.setTextColor(getResources().getColor(R.color.white));
			//左侧返回按钮使用白色图片
			leftBtn.setBackgroundResource(R.drawable.button_back_white);
		} else {
			// 恢复原始背景颜色和文字颜色
			topBar.setBackgroundResource(R.color.banner_background_user);
			titleText.setTextColor(getResources().getColor(R.color.text_color_i));
			leftBtnText.setTextColor(getResources().getColor(R.color.text_color_i));
			rightBtnText.setTextColor(getResources().getColor(R.color.text_color_i));
			leftExtraBtnText.setTextColor(getResources().getColor(R.color.text_color_i));
			rightExtraBtnText.setTextColor(getResources().getColor(R.color.text_color_i));
			leftBtn.setBackgroundResource(R.drawable.backward);
		}
	}

	/**
	 * Runs after the top bar is bound and reset to an empty title with hidden buttons. Subclasses
	 * set the title and show the buttons they need here.
	 */
	protected abstract void initialLayout();

	/**
	 * 设置是否每次resume时都执行initial布局。
	 * 
	 * 默认为true，即每次都执行initialLayout方法来刷新布局
	 */
	protected final void setInitialEveryTime(boolean initialEveryTime) {
		this.initialEveryTime = initialEveryTime;
	}

	/**
	 * With closeCurrent set, this screen finishes before the target starts. The target slides in
	 * from the right.
	 */
	protected final void startActivity(Class<? extends Activity> target, Bundle bundle, boolean closeCurrent) {
		if (closeCurrent) {
			finish();
		}
		Intent i = new Intent(this, target);
		if (bundle != null) {
			i.putExtras(bundle);
		}
		startActivity(i);
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}

	/**
	 * The result comes back to onActivityResult under requestCode.
	 */
	protected final void startActivityForResult(Class<? extends Activity> target, int requestCode, Bundle bundle) {
		Intent i = new Intent(this, target);
		if (bundle != null) {
			i.putExtras(bundle);
		}
		startActivityForResult(i, requestCode);
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}

	/**
	 * Uses the reverse slide of the start helpers, so closing animates back toward the left.
	 */
	protected final void closeActivity() {
		finish();
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}

	/**
	 * Unlike onCreate, this does not check that mLocationClient is non-null.
	 */
	protected final void startLocating() {
		// 开启百度定位服务，获得用户位置所在城市
		GlobalContext.mLocationClient.start();
		GlobalContext.mLocationClient.requestLocation();
	}

	/**
	 * Stops the shared client on the first result, so each start or requestLocation yields a
	 * single update.
	 */
	@Override
	public void onReceiveLocation(BDLocation location) {
		// 只定位一次就把定位功能关闭
		GlobalContext.mLocationClient.stop();
		
		// GPS定位坐标点
		int latitude = (int) (location.getLatitude() * 1000000);
		int longitude = (int) (location.getLongitude() * 1000000);
		GeoPoint point = new GeoPoint (latitude, longitude);
		Variables.setGpsLocatedPoint(point);
		
		// GPS定位城市
		String cityName = location.getCity();
		City city = CityDBTask.getByName(cityName);
		// The stored city changes only when both the name and the database lookup are non-null.
		// Otherwise the previous value stays.
		if(city != null && cityName != null){
			// 数据库中找到城市信息，且定位成功
			if(Variables.getGpsLocatedCity() == null){
				City selectedCity = new City();
				selectedCity.setId(city.getId());
				selectedCity.setName(city.getName());
				selectedCity.setLongitude(city.getLongitude());
				selectedCity.setLatitude(city.getLatitude());
				Variables.setGpsLocatedCity(selectedCity); 
			}else{
				// 数据库中找到城市信息，且定位成功
				Variables.getGpsLocatedCity().setId(city.getId());
				Variables.getGpsLocatedCity().setName(city.getName());
				Variables.getGpsLocatedCity().setLongitude(city.getLongitude());
				Variables.getGpsLocatedCity().setLatitude(city.getLatitude());
			}
		}
	}

	/**
	 * Always opens Login. With a target, the current Intent's extras and the target's class name
	 * under "target" are passed on. With a null target, nothing is added.
	 */
	protected final void switch2LoginActivity(Class<? extends Activity> target, boolean closeSelf) {
		if (closeSelf) {
			finish();
		}
		Intent i = new Intent(this, Login.class);
		if (target != null) {
			i.putExtras(getIntent());
			i.putExtra("target", target.getName());
		}
		startActivity(i);
	}

	/**
	 * If a bar already exists, it is shown again with the message it was created with.
	 */
	protected final void showProgressDialog(){
		if(myProgressBar == null)
			myProgressBar = new MyProgressBar(this, "亲，请耐心等待...");
	
		myProgressBar.show();
	
	}
	/**
	 * Returns false when no bar has been created yet.
	 */
	protected boolean progressDialogIsShowing() {
		return myProgressBar!=null? myProgressBar.isShowing(): false;
	
	}
	/**
	 * The message takes effect only when this call creates the bar. Afterwards the earlier text is
	 * kept.
	 */
	protected final void showProgressDialog(String message){
		if(myProgressBar == null)
		myProgressBar = new MyProgressBar(this, message);
	
		myProgressBar.show();
	
	}
	
	protected void closeProgressDialog(){
		if(myProgressBar!= null && myProgressBar.isShowing())
		myProgressBar.dismiss();
	
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes with the slide-out animation and consumes the event. Other keys return
		// false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			closeActivity();
			return true;
		}
		return false;
	}
	
	/**
	 * 隐藏键盘的方法
	 */
	protected void hideKeyword() {

		// Does nothing when the input service is missing or no view has focus. HIDE_NOT_ALWAYS
		// leaves a keyboard open if it was shown with SHOW_FORCED.
		InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (im == null)
			return;

		View view = getCurrentFocus();

		if (view != null) {
			im.hideSoftInputFromWindow(view.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

}
