/*
 * Base fragment that gives each screen a shared top bar, page reporting, dialogs, activity
 * navigation and a periodic location poll. On every onResume it reports the page to MobclickAgent.
 * If it has not been set up yet, or initialEveryTime is true (the default), it binds and blanks
 * the top bar and then calls the subclass's initialLayout, so subclasses configure the bar there.
 * startLocating schedules a pool task; while the poll is not paused and a GPS fix exists, the task
 * posts to a handler, which then calls onCurrentLocationReaded with Variables' located point.
 * onPause ends the page report and onDestroy shuts the pool down.
 */
package com.ixrotra.sportguru.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.ixrotra.sportguru.GlobalContext;
import com.ixrotra.sportguru.R;
import com.ixrotra.sportguru.support.setting.SettingHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 用于控制Fragment 的顶部栏
 */
public abstract class GenericFragment extends Fragment {

	/**
	 * Set after the first setup in onResume; together with initialEveryTime it decides whether
	 * onResume rebuilds the top bar and calls initialLayout again.
	 */
	private boolean initialed = false;
	/**
	 * Defaults to true, so the bar is reset and initialLayout rerun on every resume unless a
	 * subclass calls setInitialEveryTime(false).
	 */
	private boolean initialEveryTime = true;

	// UI
	/** 等待对话框 */
	private AlertDialog waiting = null;

	/** 进度对话框 */
	protected MyProgressBar myProgressBar = null;

	private ProgressDialog progressDialog;

	/**
	 * 顶部栏及其各个Area
	 */
	protected LinearLayout topBar;
	protected FrameLayout layoutCenter;
	protected FrameLayout layoutLeft;
	protected FrameLayout layoutLeftExtra;
	protected FrameLayout layoutRight;
	protected FrameLayout layoutRightExtra;

	protected ImageButton titleBtn;
	protected ImageButton rightBtn;
	protected ImageButton leftBtn;
	protected ImageButton rightExtraBtn;
	protected ImageButton leftExtraBtn;

	protected TextView titleText;
	protected TextView rightBtnText;
	protected TextView leftBtnText;
	protected TextView rightExtraBtnText;
	protected TextView leftExtraBtnText;

	/**
	 * Built with the no-argument constructor, so it runs on the looper of the thread that
	 * constructs this fragment; it moves each poll result from the pool thread onto that thread
	 * before calling onCurrentLocationReaded.
	 */
	@SuppressLint("HandlerLeak")
	private Handler locationSettedHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			onCurrentLocationReaded(Variables.getGpsLocatedPoint());
		}
	};

	/** 线程池 */
	private ScheduledExecutorService scheduledThreadPool = Executors.newScheduledThreadPool(1);

	// 业务成员变量
	private boolean running = false;
	/**
	 * Volatile because startLocating and stopLocating write it on the caller's thread while the
	 * pool thread reads it every two seconds.
	 */
	private volatile boolean paused = false;

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The pool is shut down only if startLocating ever scheduled the task; by default a
		// ScheduledThreadPoolExecutor does not run periodic tasks again after shutdown.
		if (running) {
			scheduledThreadPool.shutdown();
		}
	}

	// /////////////////////////////////
	// public Methods
	// /////////////////////////////////

	/**
	 * 如果是第一次onResume() 或设置了每次初始化，就加载topbar 并回调initialLayout()
	 * 
	 * @see android.support.v4.app.Fragment#onResume()
	 */
	@Override
	public void onResume() {
		super.onResume();

		// umeng
		String activityName = getRunningActivityName();

		// com.umeng.analytics
		MobclickAgent.onPageStart(activityName);

		// With the defaults (initialed false, initialEveryTime true) this branch runs on every
		// resume, so any top bar state a subclass set earlier is wiped and must be set again in
		// initialLayout.
		if (!this.initialed || this.initialEveryTime) {

			// 加载topbar
			includeTopbar();

			// initial layout
			initialLayout();

			// initialed
			this.initialed = true;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// umeng
		String activityName = getRunningActivityName();

		// umeng
		MobclickAgent.onPageEnd(activityName);

	}

	/**
	 * @return toString() 中 "{" 之前的部分，作为统计用的页面名
	 */
	private String getRunningActivityName() {
		String contextString = this.toString();
		// Relies on toString containing '{'; a support Fragment's toString starts with the simple
		// class name followed by '{', so a subclass MyFragment is reported as "MyFragment".
		// Without '{', indexOf gives -1 and substring throws.
		return contextString.substring(0, contextString.indexOf("{"));
	}

	// //////////////////////////////////
	// Private Methods
	// //////////////////////////////////
	/**
	 * topbar 控件处理
	 */
	private void includeTopbar() {

		// getView() returns the view made in onCreateView, which exists by onResume; every id is
		// looked up in that view and comes back null if the layout lacks it.
		View view = this.getView();

		// 找到所有的控件
		topBar = (LinearLayout) view.findViewById(R.id.top_bar);
		layoutCenter = (FrameLayout) view.findViewById(R.id.center_area);
		layoutLeft = (FrameLayout) view.findViewById(R.id.left_area);
		layoutLeftExtra = (FrameLayout) view.findViewById(R.id.left_extra_area);
		layoutRight = (FrameLayout) view.findViewById(R.id.right_area);
		layoutRightExtra = (FrameLayout) view.findViewById(R.id.right_extra_area);

		titleBtn = (ImageButton) view.findViewById(R.id.top_bar_btn);
		rightBtn = (ImageButton) view.findViewById(R.id.right_btn);
		leftBtn = (ImageButton) view.findViewById(R.id.left_btn);
		rightExtraBtn = (ImageButton) view.findViewById(R.id.right_extra_btn);
		leftExtraBtn = (ImageButton) view.findViewById(R.id.left_extra_btn);

		titleText = (TextView) view.findViewById(R.id.top_bar_title);
		leftBtnText = (TextView) view.findViewById(R.id.left_btn_text);
		rightBtnText = (TextView) view.findViewById(R.id.right_btn_text);
		leftExtraBtnText = (TextView) view.findViewById(R.id.left_extra_btn_text);
		rightExtraBtnText = (TextView) view.findViewById(R.id.right_extra_btn_text);
		
		
		// The colouring runs before the null-checked defaults below and uses topBar, the five
		// TextViews and leftBtn without checks, so the layout must contain those ids.
		boolean isOrganizerView = SettingHelper.getSharedPreferences(GlobalContext.getInstance(), "isOrganizerView", false);
		setOrganizerTopbarTextColor(isOrganizerView);
		
		// Set default view
		if (titleText != null) {
			// Every element starts blank or INVISIBLE, which keeps its space, leaving
			// initialLayout to show just what a screen needs.
			titleText.setText("");
		}

		if (titleBtn != null) {
			titleBtn.setVisibility(View.INVISIBLE);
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
	 * Organizer mode uses the manager banner background with white text and a white back icon;
	 * otherwise the user banner, text_color_i text and the backward icon.
	 */
	private void setOrganizerTopbarTextColor(boolean isOrganizerView){
		if(isOrganizerView){
			//是Organizer
			topBar.setBackgroundResource(R.color.banner_background_manager);
			
			titleText.setTextColor(getResources().getColor(R.color.white));
			leftBtnText.setTextColor(getResources().getColor(R.color.white));
			rightBtnText.setTextColor(getResources().getColor(R.color.white));
			leftExtraBtnText.setTextColor(getResources().getColor(R.color.white));
			rightExtraBtnText.setTextColor(getResources().getColor(R.color.white));
			
			leftBtn.setBackgroundResource(R.drawable.button_back_white);
		
		}else{
			
			topBar.setBackgroundResource(R.color.banner_background_user);
			titleText.setTextColor(getResources().getColor(R.color.text_color_i));
			leftBtnText.setTextColor(getResources().getColor(R.color.text_color_i));
			rightBtnText.setTextColor(getResources().getColor(R.color.text_color_i));
			leftExtraBtnText.setTextColor(getResources().getColor(R.color.text_color_i));
			rightExtraBtnText.setTextColor(getResources().getColor(R.color.text_color_i));
			
			leftBtn.setBackgroundResource(R.drawable.backward);
		}
	}

	// //////////////////////////////////////
	// Subclasses need implements Methods
	// //////////////////////////////////////
	/**
	 * init the fragment layout, subclass override it
	 */
	protected abstract void initialLayout();

	// ////////////////////////////////////
	// protected Methods
	// ////////////////////////////////////
	/**
	 * @param initialed
	 *            the initialed to set
	 */
	public final void setInitialed(boolean initialed) {
		// Setting false makes the next onResume rebuild the bar even when initialEveryTime is
		// false.
		this.initialed = initialed;
	}

	/**
	 * @param initialEveryTime
	 *            the initialEveryTime to set
	 */
	public final void setInitialEveryTime(boolean initialEveryTime) {
		this.initialEveryTime = initialEveryTime;
	}

	/**
	 * 打开Activity
	 * 
	 * @param targetClass
	 * @param bundle
	 */
	protected final void startActivity(Class<? extends Activity> targetClass, Bundle bundle, boolean closeSelf) {
		// getActivity() is null while the fragment is detached, so these navigation helpers need
		// an attached fragment.
		Activity activity = getActivity();

		// The current activity is finished before the new one starts; the new activity still opens
		// and slides in from the right.
		if (closeSelf) {
			activity.finish();
		}

		Intent intent = new Intent(activity, targetClass);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}

	/**
	 * 打开Activity 等待返回数据
	 * 
	 * @param targetClass
	 * @param bundle
	 */
	protected final void startActivityForResult(Class<? extends Activity> targetClass, int requestCode, Bundle bundle) {

		Activity activity = getActivity();

		Intent intent = new Intent(activity, targetClass);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		// Goes through the fragment's own startActivityForResult, so the result reaches this
		// fragment's onActivityResult.
		this.startActivityForResult(intent, requestCode);
		activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}

	/**
	 * 关闭当前的Activity
	 */
	protected final void closeActivity() {
		Activity activity = getActivity();
		activity.finish();
		// Plays the reverse slide of the two opening helpers above.
		activity.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}

	/**
	 * 获取app 中唯一的mEngineManager对象。
	 * 
	 * @return null : Application 不是GlobalContext
	 */
	protected final BMapManager getMapEngineManager() {
		Application app = this.getActivity().getApplication();

		BMapManager bmm = null;

		if (app instanceof GlobalContext) {
			GlobalContext ca = (GlobalContext) app;
			bmm = ca.getMapEngineManager();
		}

		return bmm;
	}

	/**
	 * show progressbar
	 */
	protected final void showProgressDialog() {
		// The bar is created once and then reused, so the text of the first call sticks; a later
		// showProgressDialog(msg) with different text still shows the first text.
		if (myProgressBar == null) {
			myProgressBar = new MyProgressBar(getActivity(), "亲，请耐心等待...");
		}
		myProgressBar.show();
	}

	protected final void showProgressDialog(String msg) {
		if (myProgressBar == null) {
			myProgressBar = new MyProgressBar(getActivity(), msg);
		}
		myProgressBar.show();
	}

	protected void closeProgressDialog() {
		if (myProgressBar != null && myProgressBar.isShowing()) {
			myProgressBar.dismiss();
		}
	}

	protected boolean progressDialogIsShowing() {
		return myProgressBar != null ? myProgressBar.isShowing() : false;
	}

	protected void openWaitingDialog() {
		if (waiting == null) {
			// The dialog is shown before its window content is replaced with dialog_waiting; later
			// calls reuse this dialog and only show it again if it is hidden.
			waiting = new AlertDialog.Builder(getActivity()).create();
			waiting.show();

			View view = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_waiting, null);

			waiting.getWindow().setContentView(view);
		} else {
			if (!waiting.isShowing()) {
				waiting.show();
			}
		}
	}

	protected void closeWaitingDialog() {
		if (waiting != null && waiting.isShowing()) {
			waiting.dismiss();
		}
	}

	// //////////////////////////////////
	// Location
	// ///////////////////////////////////
	/**
	 * 开始定位线程
	 */
	protected final void startLocating() {
		// Only the first call schedules the task (first run after 1 s, then every 2 s); later
		// calls just clear paused, so stop and start toggle one task instead of stacking new ones.
		if (!running) {
			ReadCurrentLocationTask task = new ReadCurrentLocationTask();
			scheduledThreadPool.scheduleAtFixedRate(task, 1, 2, TimeUnit.SECONDS);
			running = true;
		}
		paused = false;
	}

	protected final void stopLocating() {
		// Does not cancel the task; it keeps firing and skips posting until startLocating clears
		// the flag.
		paused = true;
	}

	/**
	 * Empty hook that the handler calls with the current GPS point; subclasses override it to
	 * react to location.
	 */
	protected void onCurrentLocationReaded(GeoPoint currentLocation) {

	}

	private class ReadCurrentLocationTask implements Runnable {

		@Override
		public void run() {
			// Runs on the pool's single thread.
			if (!paused && Variables.isGpsLocated()) {
				locationSettedHandler.sendEmptyMessage(0);
			}
		}
	}

}
