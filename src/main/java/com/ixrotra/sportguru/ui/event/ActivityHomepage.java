/*
 * Shows one sports activity's detail page. It fetches the activity by id through
 * AsyncTaskExecutor, and initialContent then fills the poster carousel, time, map marker, prices,
 * registration counts, organizer card and action buttons from the response held in the activity
 * field. Most click handlers read that field, so they act on whatever the last successful fetch
 * returned. A background thread advances the poster ViewPager every five seconds through
 * viewHandler and shares the current page index with the page-change listener through
 * atomicInteger. The toolbar buttons toggle the favourite status, open the organizer's edit/cancel
 * popup, or share to WeChat, QQ and Weibo, whose SDK results come back through onActivityResult,
 * onNewIntent and onResponse.
 */
package com.ixrotra.sportguru.ui.event;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MKMapTouchListener;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.ixrotra.sportguru.GlobalContext;
import com.ixrotra.sportguru.R;
import com.ixrotra.sportguru.bean.AccessTokenKeeper;
import com.ixrotra.sportguru.bean.MessageBean;
import com.ixrotra.sportguru.bean.SportCategoryWithBubble;
import com.ixrotra.sportguru.bean.Ticket;
import com.ixrotra.sportguru.bean.response.Response_Activity_Homepage;
import com.ixrotra.sportguru.bean.response.Response_Common;
import com.ixrotra.sportguru.dao.database.SportDBTask;
import com.ixrotra.sportguru.support.async.AsyncTaskExecutor;
import com.ixrotra.sportguru.support.async.AsyncTaskExecutor.OnAsyncTaskExecutedListener;
import com.ixrotra.sportguru.support.error.SportGuruException;
import com.ixrotra.sportguru.support.utils.AndroidUtils;
import com.ixrotra.sportguru.support.utils.CommonUtils;
import com.ixrotra.sportguru.support.utils.DateTimeUtils;
import com.ixrotra.sportguru.support.utils.ImageUtils;
import com.ixrotra.sportguru.support.utils.WXUtils;
import com.ixrotra.sportguru.support.widget.ActivityEditPopupWindow;
import com.ixrotra.sportguru.support.widget.BaiduLocationPosterMapView;
import com.ixrotra.sportguru.support.widget.SocialSharePopupWindow;
import com.ixrotra.sportguru.ui.GenericActivity;
import com.ixrotra.sportguru.ui.ImagePagerActivity;
import com.ixrotra.sportguru.ui.album.AlbumActivity;
import com.ixrotra.sportguru.ui.setting.Chat;
import com.ixrotra.sportguru.ui.setting.ClubHomepage;
import com.ixrotra.sportguru.ui.setting.UserHomepage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The class is its own View.OnClickListener, so the shared onClick below dispatches most taps by
 * view id. It also implements IWeiboHandler.Response so that Weibo share results passed to
 * handleWeiboResponse arrive at onResponse.
 */
public class ActivityHomepage extends GenericActivity implements
		View.OnClickListener, IWeiboHandler.Response {

	private static final String TAG = "ActivityHomepage";

	/**
	 * onActivityResult checks for this request code; a RESULT_OK carrying it re-renders the page
	 * from the cached activity object.
	 */
	private static final int ACTIVITY_EDIT_REQUEST_CODE = 1;

	/**
	 * View references are all bound in initialLayout and written by initialContent and the show*
	 * helpers; none are valid before initialLayout has run.
	 */
	private TextView text_homepage_activity_title;
	private ImageView image_homepage_activity_type;
	private TextView text_homepage_activity_status;
	private TextView text_activity_registered_hint_message;

	private RelativeLayout layoutCalendarMultipleDay;
	private TextView textViewCalendarMultipleStart;
	private TextView textViewCalendarMultipleEnd;

	private RelativeLayout layoutCalendarSingleDay;
	private TextView textViewCalendarSingle;

	private FrameLayout layoutLocationMap;
	private BaiduLocationPosterMapView mapViewEventLocation;
	private TextView text_activity_location_name;

	private TextView text_activity_requirement_payment;
	private RelativeLayout layout_activity_homepage_use_ball;
	private TextView text_activity_homepage_use_ball;
	private View view_activityhome_use_ball_line;
	private TextView text_activity_requirement_other;
	private TextView text_activity_know_more;
	private TextView text_activity_registed_number;
	private LinearLayout layout_registered_avatar;
	private TextView textViewRegistrationLearnMore;
	private TextView text_activity_homepage_timelimit;
	private TextView text_activityhome_regiter_number;

	private LinearLayout layout_organizer;
	private ImageView imageViewOrganizerAvatar;
	private TextView textViewOrganizerGender;
	private TextView textViewOrganizerAge;
	private TextView textViewOrganizerTimes;
	private TextView textViewOrganizerScore;
	private TextView textViewOrganizerName;
	private RatingBar ratingBarOrganizerScore;
	private TextView text_activity_organizer_know_more;

	private LinearLayout linear_activityhome_organizer_name;
	private LinearLayout linear_activityhome_message;
	private LinearLayout linear_activityhome_phone;
	private LinearLayout linear_activityhome_organizer;
	private TextView text_activityhome_organizer_name;

	private Button button_activityhome_register;
	private Button button_activityhome_notification;
	private Button button_activityhome_photo;
	private LinearLayout layout_button;

	private LinearLayout pagerLayout;
	private LinearLayout linearLayoutLine;
	private ViewPager viewPager = null;

	/**
	 * Raw string id from the launching intent or saved state. It is sent as is to the fetch, the
	 * group chat and the registration-cancel task, and parsed with Integer.parseInt by the edit
	 * popup, so it must be numeric there.
	 */
	private String activity_id;
	/**
	 * Null until SearchActivityById receives a non-exception result; each later successful fetch
	 * replaces it.
	 */
	private Response_Activity_Homepage activity;

	/**
	 * Built once in onCreate and shared by every image load on this page, including the share
	 * thumbnail, so placeholders and caching behave the same everywhere.
	 */
	private DisplayImageOptions options;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Shared display listener passed with every displayImage call on the page.
	 */
	private ImageLoadingListener animateFirstListener = new ImageUtils.AnimateFirstDisplayListener();

	// 地图相关
	private MapController mMapController = null;
	/**
	 * Applied once to the small map in initialLayout; initialContent only recentres and does not
	 * change the zoom.
	 */
	private int defaultZoomLevel = 16;

	/**
	 * A new overlay is created on each initialContent call; it stays null when construction
	 * throws, and then marker setup is skipped.
	 */
	private MyLocationOverlay eventLocationOverlay = null;
	/**
	 * Reused between renders; it holds the event position in decimal degrees, while GeoPoint takes
	 * integer millionths of a degree.
	 */
	private LocationData eventLocationData = new LocationData();

	/**
	 * One indicator bar per poster, rebuilt by initAdView; its length also sets the wrap point of
	 * the carousel index in atomicOption.
	 */
	private ImageView[] imageViewLines = null;
	/**
	 * Current carousel page index. The carousel thread increments it and the UI thread overwrites
	 * it in onPageSelected, hence the atomic type.
	 */
	private AtomicInteger atomicInteger = new AtomicInteger(0);
	/**
	 * initAdView interrupts any previous thread before starting a new one, and onDestroy
	 * interrupts the current one.
	 */
	private Thread carouselThread = null;

	/**
	 * Kept as a field so the Login dialog's button listeners can close the dialog that showed
	 * them.
	 */
	private AlertDialog alertDialog;
	private ActivityEditPopupWindow editPopupWindow;
	// 拨打电话部分
	private String phone_numberString = "";

	// share popupWindow
	private SocialSharePopupWindow shareWindow;
	/**
	 * Created in onCreate; mTencent also receives onActivityResult so that QQ share outcomes reach
	 * tencentListener as toasts.
	 */
	private IWXAPI wx_api;
	private Tencent mTencent;
	private BaseUiListener tencentListener = new BaseUiListener();
	/**
	 * Stays null until onCreate creates it; onNewIntent and shareToWeibo both rely on that having
	 * happened.
	 */
	private IWeiboShareAPI mWeiboShareAPI = null;

	// 关注状态查询的网络请求标识位,防止多次重复查询
	private boolean networkRequesting = false;

	/**
	 * activity must be loaded before a tap. Like the layout click below, it passes stadium and
	 * coordinates.
	 */
	private MKMapTouchListener mapTouchListener = new MKMapTouchListener() {
		@Override
		public void onMapClick(GeoPoint arg0) {
			// Passes the stadium id and the raw integer coordinates so the full map page can show
			// the same spot.
			Bundle bundle = new Bundle();
			bundle.putInt("stadium_id", activity.getStadiumId());
			bundle.putInt("latitude", activity.getLocationLatitude());
			bundle.putInt("longitude", activity.getLocationLongitude());
			startActivity(ActivityHomepageMapview.class, bundle, false);
		}

		@Override
		public void onMapDoubleClick(GeoPoint arg0) {
		}

		@Override
		public void onMapLongClick(GeoPoint arg0) {
		}
	};

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activity_homepage);

		// On recreation the id comes from the saved bundle; on a fresh start it comes from the
		// intent extra under the same key.
		if (savedInstanceState != null) {
			activity_id = savedInstanceState.getString("activity_id");
			try {
				mWeiboShareAPI.handleWeiboResponse(getIntent(), this);
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		} else {
			activity_id = getIntent().getStringExtra("activity_id");
		}

		// 初始化下载照片组件配置
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_empty)
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.ic_empty).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).build();

		// 初始化微信、QQ、微博分享组件
		wx_api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
		wx_api.registerApp("YOUR_WX_APP_ID");
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
		// The Weibo API object is created once per instance, but registerApp runs on every
		// onCreate.
		if (mWeiboShareAPI == null) {
			mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
		}
		mWeiboShareAPI.registerApp();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The Weibo client reports a share result by delivering a new intent; handleWeiboResponse
		// turns it into an onResponse call.
		mWeiboShareAPI.handleWeiboResponse(intent, this);
	}

	// 页面摧毁时 缓存相关对象
	@Override
	protected void onSaveInstanceState(Bundle onSaveInstanceState) {
		super.onSaveInstanceState(onSaveInstanceState);
		// The id is taken from the launching intent and stored under the key that onCreate and
		// onRestoreInstanceState read back.
		onSaveInstanceState.putString("activity_id", getIntent()
				.getStringExtra("activity_id"));
	}

	@Override
	protected void onRestoreInstanceState(Bundle onSaveInstanceState) {
		super.onRestoreInstanceState(onSaveInstanceState);
		activity_id = onSaveInstanceState.getString("activity_id");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// The map view is destroyed and the reference dropped so that no later code touches a
		// released map.
		if (mapViewEventLocation != null) {
			mapViewEventLocation.destroy();
		}
		mapViewEventLocation = null;
		// Interrupting ends the carousel loop, so it stops posting page switches to viewHandler
		// after the page is gone.
		if (carouselThread != null) {
			carouselThread.interrupt();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (mTencent != null) {
			// Forwarded for every request code, before the switch, so that QQ share results reach
			// tencentListener.
			mTencent.onActivityResult(requestCode, resultCode, data);
		}
		switch (requestCode) {
		case ACTIVITY_EDIT_REQUEST_CODE:
			if (resultCode == RESULT_OK) {
				if (activity != null) {
					// Re-renders from the already loaded object; no new fetch is made, so edits
					// become visible only if that object reflects them.
					initialContent();
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void initialLayout() {
		titleText.setText(R.string.activity_detail);
		titleText.setVisibility(View.VISIBLE);

		leftBtn.setVisibility(View.VISIBLE);
		leftBtn.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				closeActivity();
			}
		});
		// This button's role depends on the viewer: the organizer gets the edit popup, other
		// logged-in users toggle the favourite, and anonymous users get the login prompt. It reads
		// activity, so it assumes the fetch has completed.
		rightExtraBtn.setVisibility(View.VISIBLE);
		rightExtraBtn.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View view) {
				if (GlobalContext.getInstance().isLoggedIn()) {
					String user_id = GlobalContext.getInstance()
							.getCurrentAccountId();
					// The organizer id is an int, so it is turned into a string before being
					// compared with the account id string.
					if (user_id.equals(activity.getOrganizerId() + "")) {
						// 如果已有人报名则不能再修改了
						if (activity.getRegisteredUserCount() > 0) {
							Toast.makeText(getApplicationContext(),
									"亲，活动已经有人报名，不能修改", Toast.LENGTH_SHORT)
									.show();
						} else {
							// The popup is built lazily once and reused; its item clicks go to
							// editActivityOnClickListener.
							if (editPopupWindow == null) {
								editPopupWindow = new ActivityEditPopupWindow(
										ActivityHomepage.this,
										editActivityOnClickListener);
							}
							int[] location = new int[2];
							view.getLocationOnScreen(location);
							Log.d(TAG, "--location[0]--" + location[0]);
							Log.d(TAG, "--location[1]--" + location[1]);
							// Shown with no gravity flags at x = the button's left edge and y =
							// button top + popup height + button height + 10; for example, a top
							// of 50, popup 200 and button 48 give y = 308.
							editPopupWindow
									.showAtLocation(
											view,
											0,
											location[0],
											location[1]
													+ editPopupWindow
															.getHeight()
													+ view.getHeight() + 10);
						}
					} else {
						changeFocusStatus();
					}
				} else {
					Login();
				}
			}
		});

		rightBtn.setBackgroundResource(R.drawable.share);
		rightBtn.setVisibility(View.VISIBLE);
		rightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Built once, then shown anchored to the bottom of the root layout; item taps go
				// to shareItemOnClickListener.
				if (shareWindow == null) {
					shareWindow = new SocialSharePopupWindow(
							ActivityHomepage.this, shareItemOnClickListener);
				}
				shareWindow.showAtLocation(
						(View)ActivityHomepage.this
								.findViewById(R.id.layout_root),
						Gravity.BOTTOM, 0, 0);
			}
		});

		text_activity_registered_hint_message = (TextView) findViewById(R.id.text_activity_registered_hint_message);

		pagerLayout = (LinearLayout) this.findViewById(R.id.view_pager_content);
		linearLayoutLine = (LinearLayout) this
				.findViewById(R.id.linearLayoutLine);

		text_homepage_activity_title = (TextView) findViewById(R.id.text_homepage_activity_title);
		image_homepage_activity_type = (ImageView) findViewById(R.id.image_homepage_activity_type);
		text_homepage_activity_status = (TextView) findViewById(R.id.text_homepage_activity_status);

		layoutCalendarMultipleDay = (RelativeLayout) findViewById(R.id.layout_calendar_multiple_day);
		textViewCalendarMultipleStart = (TextView) findViewById(R.id.text_activity_calendar_start);
		textViewCalendarMultipleEnd = (TextView) findViewById(R.id.text_activity_calendar_end);

		layoutCalendarSingleDay = (RelativeLayout) findViewById(R.id.layout_calendar_single_day);
		textViewCalendarSingle = (TextView) findViewById(R.id.text_activity_calendar_all);

		layoutLocationMap = (FrameLayout) this
				.findViewById(R.id.layout_activity_location);
		// A tap on the map frame does the same as a tap on the map itself through
		// mapTouchListener: it opens the full map view with stadium and coordinates.
		layoutLocationMap.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Bundle bundle = new Bundle();
				bundle.putInt("stadium_id", activity.getStadiumId());
				bundle.putInt("latitude", activity.getLocationLatitude());
				bundle.putInt("longitude", activity.getLocationLongitude());
				startActivity(ActivityHomepageMapview.class, bundle, false);
			}
		});
		// BMap地图
		mapViewEventLocation = (BaiduLocationPosterMapView) this
				.findViewById(R.id.map_activity_location);
		// Map taps go to mapTouchListener, which reads activity, so they also assume the fetch has
		// completed.
		mapViewEventLocation.regMapTouchListner(mapTouchListener);
		// 地图初始化
		mMapController = mapViewEventLocation.getController();
		mMapController.setZoom(defaultZoomLevel);

		text_activity_location_name = (TextView) findViewById(R.id.text_activity_location_name);

		text_activity_requirement_payment = (TextView) findViewById(R.id.text_activity_requirement_payment);

		layout_activity_homepage_use_ball = (RelativeLayout) this
				.findViewById(R.id.layout_activity_homepage_use_ball);
		text_activity_homepage_use_ball = (TextView) findViewById(R.id.text_activity_homepage_use_ball);
		view_activityhome_use_ball_line = (View) findViewById(R.id.view_activityhome_use_ball_line);

		text_activity_requirement_other = (TextView) findViewById(R.id.text_activity_requirement_other);
		text_activity_know_more = (TextView) findViewById(R.id.text_activity_know_more);
		// The "know more" links, the message/phone/organizer rows and the three bottom buttons all
		// route to the shared onClick below.
		text_activity_know_more.setOnClickListener(this);

		text_activity_registed_number = (TextView) findViewById(R.id.text_activity_registed_number);
		layout_registered_avatar = (LinearLayout) findViewById(R.id.layout_registered_avatar);
		textViewRegistrationLearnMore = (TextView) findViewById(R.id.text_activity_registration_learn_more);
		// The same listener is later attached to each registered-user avatar, so tapping a face or
		// the link opens the registration list.
		textViewRegistrationLearnMore.setOnClickListener(registrationListClickListener);
		text_activity_homepage_timelimit = (TextView) findViewById(R.id.text_activity_homepage_timelimit);
		text_activityhome_regiter_number = (TextView) findViewById(R.id.text_activityhome_regiter_number);

		layout_organizer = (LinearLayout) this
				.findViewById(R.id.layout_organizer);
		imageViewOrganizerAvatar = (ImageView) findViewById(R.id.image_organizer_avatar);
		textViewOrganizerGender = (TextView) findViewById(R.id.text_organizer_gender);
		textViewOrganizerAge = (TextView) findViewById(R.id.text_organizer_age);
		textViewOrganizerTimes = (TextView) findViewById(R.id.text_organizer_times);
		textViewOrganizerScore = (TextView) findViewById(R.id.text_organizer_score);
		textViewOrganizerName = (TextView) findViewById(R.id.text_organizer_name);
		ratingBarOrganizerScore = (RatingBar) findViewById(R.id.ratingbar_organizer_score);

		text_activity_organizer_know_more = (TextView) findViewById(R.id.text_activity_organizer_know_more);
		text_activity_organizer_know_more.setOnClickListener(this);

		linear_activityhome_organizer_name = (LinearLayout) findViewById(R.id.linear_activityhome_organizer_name);
		linear_activityhome_message = (LinearLayout) findViewById(R.id.linear_activityhome_message);
		linear_activityhome_message.setOnClickListener(this);

		linear_activityhome_phone = (LinearLayout) findViewById(R.id.linear_activityhome_phone);
		linear_activityhome_phone.setOnClickListener(this);

		linear_activityhome_organizer = (LinearLayout) findViewById(R.id.linear_activityhome_organizer);
		linear_activityhome_organizer.setOnClickListener(this);

		text_activityhome_organizer_name = (TextView) findViewById(R.id.text_activityhome_organizer_name);

		button_activityhome_register = (Button) findViewById(R.id.button_activityhome_register);
		button_activityhome_notification = (Button) findViewById(R.id.button_activityhome_notification);
		button_activityhome_photo = (Button) findViewById(R.id.button_activityhome_photo);

		button_activityhome_register.setOnClickListener(this);
		button_activityhome_notification.setOnClickListener(this);
		button_activityhome_photo.setOnClickListener(this);

		// This container is hidden as a whole when showRegisterButton finds no button that applies
		// to the viewer.
		layout_button = (LinearLayout) findViewById(R.id.layout_button);

		// The fetch starts only after every view is bound, because its callback writes into them
		// through initialContent.
		SearchActivityById(activity_id);
	}

	/**
	 * 根据activity_id 搜索单个Activity
	 * 
	 * @param activity_id
	 */
	private void SearchActivityById(String activity_id) {

		// Anonymous viewers are sent as "-1"; otherwise the current account id goes with the
		// request.
		String user_id = "-1";
		if (GlobalContext.getInstance().isLoggedIn()) {
			user_id = GlobalContext.getInstance().getCurrentAccountId();
		}
		
		// The progress dialog is closed at the start of onPostExecute, on both the success and the
		// error branch.
		showProgressDialog();

		AsyncTaskExecutor.executeActivityHomepageTask(user_id, activity_id,
				new OnAsyncTaskExecutedListener() {
					@Override
					public void onPreExecute() {
					}

					@Override
					public void onCancelled() {
					}

					@Override
					public void onProgressUpdate(int progress) {
					}

					@Override
					public void onPostExecute(Object result) {
						closeProgressDialog();

						// The task result is either an exception or the response object. A
						// non-null getExceptionObject means failure: its message is toasted and
						// the previous activity value is left untouched.
						if (SportGuruException.getExceptionObject(result) != null) {
							Exception error = (Exception) result;
							Toast.makeText(ActivityHomepage.this,
									error.getMessage(), Toast.LENGTH_SHORT)
									.show();
						} else {
							// A null result leaves the page unrendered, because initialContent
							// dereferences activity throughout.
							activity =  (Response_Activity_Homepage) result;
							if (activity != null) {
								initialContent();
							}
						}
					}
				});
	}

	/**
	 * Confirms before cancelling the whole activity: the positive button only closes the dialog,
	 * and the negative one calls activityCancle.
	 */
	protected void showEditDialog(final int activity_id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// 2.指定内容，对话框的标题是 此对话框标识的特定操作所不可缺少的内容
		builder.setTitle("提示").setMessage("一定要取消这次运动吗")
				.setPositiveButton("不取消", null);
		// 3.通过setPositiveButton设置肯定按钮被单击时要采取的行动

		// 4.通过setNegativeButton. 设置否定按钮被单击时要采取的动作
		builder.setNegativeButton("确定取消",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						activityCancle(activity_id);
					}
				});
		// 5.对话框的创建是 通过调用create()
		AlertDialog alertDialog= builder.create();
		alertDialog.show();

	}

	/**
	 * Cancels the activity itself by sending status "C" through the change-status task; on success
	 * the page finishes, and on failure it stays with a retry toast.
	 */
	protected void activityCancle(final int activity_id) {
		showProgressDialog("运动取消中...");

		String user_id = GlobalContext.getInstance().getCurrentAccountId();
		String token = GlobalContext.getInstance().getToken();
		AsyncTaskExecutor.executeChangeActivityStatusTask(user_id, token,
				String.valueOf(activity_id), "C",
				new OnAsyncTaskExecutedListener() {

					@Override
					public void onProgressUpdate(int progress) {

					}

					@Override
					public void onPreExecute() {

					}

					@Override
					public void onPostExecute(Object result) {
						closeProgressDialog();
						if (SportGuruException.getExceptionObject(result) != null) {
							Exception error = (Exception) result;
							Log.d(TAG, "--error.getMessage()--"
									+ error.getMessage());
							Toast.makeText(ActivityHomepage.this,
									error.getMessage(), Toast.LENGTH_SHORT)
									.show();
						} else {
							Response_Common response = (Response_Common) result;
							// getResult reports whether the server applied the change; a transport
							// error has already been handled by the branch above.
							if (response.getResult()) {
								Toast.makeText(getApplicationContext(),
										"运动取消成功", Toast.LENGTH_SHORT).show();
								finish();
							} else {
								Toast.makeText(getApplicationContext(),
										"运动取消失败，请重试", Toast.LENGTH_SHORT)
										.show();
							}
						}
					}

					@Override
					public void onCancelled() {
					}
				});
	}

	/**
	 * 根据查询到的活动信息，初始化页面各个元素
	 */
	@SuppressWarnings("deprecation")
	private void initialContent() {
		// The carousel is built only when a large poster list exists; without one no pager and no
		// carousel thread are created.
		if (activity.getPosterListLarge() != null) {
			initAdView(activity.getPosterListLarge());
			for (int i = 0; i < activity.getPosterListLarge().size(); i++) {
				Log.d(TAG, "--activity.getPosterListLarge()--"
						+ activity.getPosterListLarge().get(i));
			}
		}
		text_homepage_activity_title.setText(activity.getTitle());
		// The type icon is found by looking up the sport by name in the local database and
		// resolving its default image name as a drawable; getIdentifier returns 0 when no such
		// drawable exists, and then the icon is left as it is.
		SportCategoryWithBubble sport = SportDBTask.getByName(activity
				.getSportName());
		if (sport != null) {
			String pic_name = sport.getSport_image_default();
			int resId = getApplicationContext().getResources().getIdentifier(
					pic_name, "drawable",
					getApplicationContext().getPackageName());
			Drawable picture = resId != 0 ? getApplicationContext().getResources()
					.getDrawable(resId) : null;
			if (picture != null) {
				image_homepage_activity_type.setImageDrawable(picture);
			}
		}
		// The ball-brand row and its divider appear only when the sport name equals 羽毛球 and a
		// brand is present. The sport name must be non-null here, since equals is called on it.
		if (activity.getSportName().equals("羽毛球")) {
			if (!CommonUtils.isEmpty(activity.getBrand_of_baminton())) {
				layout_activity_homepage_use_ball.setVisibility(View.VISIBLE);
				view_activityhome_use_ball_line.setVisibility(View.VISIBLE);
				text_activity_homepage_use_ball.setText(activity
						.getBrand_of_baminton());
			} else {
				layout_activity_homepage_use_ball.setVisibility(View.GONE);
				view_activityhome_use_ball_line.setVisibility(View.GONE);
			}
		} else {
			layout_activity_homepage_use_ball.setVisibility(View.GONE);
			view_activityhome_use_ball_line.setVisibility(View.GONE);
		}
		text_homepage_activity_status.setText(activity.getStatus());

		// Chooses between the single-day and multi-day calendar layouts from the start and end
		// timestamps.
		showActivityTime(activity.getStart(), activity.getEnd());

		// 地图点标注使用
		GeoPoint eventLocation = new GeoPoint(
				activity.getLocationLatitude(),
				activity.getLocationLongitude());
		// Coordinates arrive as integers in millionths of a degree, which GeoPoint takes directly;
		// the marker data below divides by 1e6, so 39915000 becomes 39.915.
		mMapController.animateTo(eventLocation);
		// Overlay construction failures are caught and leave the overlay null, which skips the
		// marker and the refresh.
		try {
		eventLocationOverlay = new MyLocationOverlay(mapViewEventLocation);
		} catch (Exception e) {
			e.printStackTrace();
			eventLocationOverlay = null;
		}
		if (eventLocationOverlay != null) {
		eventLocationOverlay.setMarker(getResources().getDrawable(R.drawable.common_event_location));
		try {
		mapViewEventLocation.getOverlays().add(eventLocationOverlay);
		} catch (Exception e) {
			e.printStackTrace();
		}

		eventLocationData.longitude = activity.getLocationLongitude() * 1.0 / 1e6;
		eventLocationData.latitude = activity.getLocationLatitude() * 1.0 / 1e6;
		eventLocationOverlay.setData(eventLocationData);

		// Redraws the map so the newly added marker overlay becomes visible.
		mapViewEventLocation.refresh(); // 更新地图坐标点
		}
		text_activity_location_name.setText(activity.getLocationName());

		// Without a ticket list a fixed placeholder text is shown instead of prices.
		if (activity.getTicketList() != null) {
			showPrice(text_activity_requirement_payment,
					activity.getTicketList());
		} else {
			text_activity_requirement_payment.setText("暂无信息");
		}
		String requirement = "参加者要求" + activity.getRequirementLevel() + "水平";
		text_activity_requirement_other.setText(requirement);

		// The suffix depends on the seats left. With a maximum of 0 it invites sign-ups
		// (unlimited); with 20 max and 15 registered it warns that 5 are left; with 20 registered
		// or more it says full; with 20 max and 5 registered it adds nothing, because 15 is not
		// below 10.
		int confirmedCount = activity.getRegisteredUserCount();
		String registration = "已有" + String.valueOf(confirmedCount) + "人报名";
		int leftCount = activity.getTeam_size_maximum() - confirmedCount;
		if (activity.getTeam_size_maximum() == 0) {
			registration = registration + "，快来报名吧";
		} else if (leftCount < 10 && leftCount > 0) {
			registration = registration + "，仅有" + String.valueOf(leftCount)
					+ "个剩余名额，请抓紧";
		} else if (leftCount == 0 || leftCount < 0) {
			registration += "，名额已报满";
		}
		text_activity_registed_number.setText(registration);

		// A maximum of 0 means no limit and is shown as 不限 instead of a number, e.g. 人数：3/不限
		// versus 人数：3/20.
		if (activity.getTeam_size_maximum() == 0) {
			text_activityhome_regiter_number.setText("人数：" + confirmedCount
					+ "/不限");
		} else {
			text_activityhome_regiter_number.setText("人数：" + confirmedCount
					+ "/" + activity.getTeam_size_maximum());
		}

		if (confirmedCount == 0) {
			layout_registered_avatar.setVisibility(View.GONE);
		} else {
			layout_registered_avatar.setVisibility(View.VISIBLE);
			// Clears avatars from an earlier render so that re-rendering does not duplicate them.
			layout_registered_avatar.removeAllViews(); // clean fixtures

			if (activity.getPosterListThumbnail() != null) {
				// One avatar view per registered user, tagged with its index. The avatar list must
				// hold at least getRegisteredUserCount entries; the loop runs only when the
				// thumbnail poster list is non-null.
				for (int i = 0; i < activity.getRegisteredUserCount(); i++) {
					final View view = getLayoutInflater().inflate(
							R.layout.activity_homepage_gallery_item,
							layout_registered_avatar, false);
					ImageView img = (ImageView) view
							.findViewById(R.id.gallery_item_image);
					img.setVisibility(View.VISIBLE);
					img.setTag(Integer.valueOf(i));
					img.setClickable(true);
					img.setOnClickListener(registrationListClickListener);

					imageLoader.displayImage(activity
							.getRegisteredUserAvatars().get(i), img,
							options, animateFirstListener);
					layout_registered_avatar.setVisibility(View.VISIBLE);
					layout_registered_avatar.addView(view);

				}
			}// end if 注册用户头像显示
		}

		// Shows the number of hours before the start during which registration can still be
		// cancelled; the same value is checked by DateTimeUtils.canCancle in onClick.
		text_activity_homepage_timelimit.setText("亲，本次运动在开始前\t"
				+ activity.getAdvance_of_cancellation() + "\t小时，可取消报名！");

		// Club-organized activities show the club's avatar, name, count and score and hide gender
		// and age; personal ones show the organizer's own profile fields instead.
		if (activity.isClubOrganized()) {
			textViewOrganizerGender.setVisibility(View.GONE);
			textViewOrganizerAge.setVisibility(View.GONE);

			imageLoader.displayImage(activity.getClubAvatar(),
					imageViewOrganizerAvatar, options, animateFirstListener);
			textViewOrganizerName.setText(activity.getClubName());
			textViewOrganizerTimes.setText(activity.getClubOrganizedTimes() + "次");
			textViewOrganizerScore.setText("("
					+ String.valueOf(activity.getClubOrganizedScore()) + ")");
			ratingBarOrganizerScore.setRating(activity.getClubOrganizedScore());
			text_activityhome_organizer_name.setText("联系人："
					+ activity.getOrganizerNickname());
		} else {
			textViewOrganizerGender.setVisibility(View.VISIBLE);
			textViewOrganizerAge.setVisibility(View.VISIBLE);

			imageLoader.displayImage(activity.getOrganizerAvatar(),
					imageViewOrganizerAvatar, options, animateFirstListener);
			textViewOrganizerName.setText(activity.getOrganizerNickname());
			textViewOrganizerGender.setText(activity.getOrganizerGender());
			textViewOrganizerAge.setText(String.valueOf(activity
					.getOrganizerBirthday()) + "岁");
			textViewOrganizerTimes
					.setText(activity.getOrganizedTimes() + "次");
			textViewOrganizerScore.setText("("
					+ String.valueOf(activity.getOrganizedScore()) + ")");
			ratingBarOrganizerScore.setRating(activity.getOrganizedScore());
		}

		// Buttons and organizer rows depend on login state, so they are set last, after all data
		// fields are filled.
		showRegisterButton(GlobalContext.getInstance().isLoggedIn());
		showOrganizerView(GlobalContext.getInstance().isLoggedIn(),
				activity.getOrganizerId() + "");
	}

	/**
	 * Visibility table: for the manager or organizer, photo and notification buttons show for
	 * every status. For other logged-in users, when the status is 接受报名 or 已报满 and they are
	 * registered, the hint, photo and a cancel-labelled register button show; when unregistered,
	 * 接受报名 shows register and 已报满 hides the container; any other status shows photo only if
	 * registered. Anonymous users see register only for 接受报名. The method only ever sets VISIBLE on
	 * single buttons and GONE on the container, so states from an earlier render persist.
	 */
	private void showRegisterButton(boolean isLoggedIn) {
		if (isLoggedIn) {
			// 如果是自己办的活动
			if (activity.isManager()
					|| String.valueOf(activity.getOrganizerId()).equals(
							GlobalContext.getInstance().getCurrentAccountId())) {
				// different with activity status:
				if (activity.getStatus().equals("接受报名")) {
					button_activityhome_photo.setVisibility(View.VISIBLE);
					button_activityhome_notification.setVisibility(View.VISIBLE);
				} else if (activity.getStatus().equals("已报满")) {
					button_activityhome_photo.setVisibility(View.VISIBLE);
					button_activityhome_notification.setVisibility(View.VISIBLE);
				} else {
					button_activityhome_photo.setVisibility(View.VISIBLE);
					button_activityhome_notification.setVisibility(View.VISIBLE);
				}
			} else { // 如果是别人办的活动
				// different with status + if register
				if (activity.getStatus().equals("接受报名")) {
					if (activity.isRegistered()) {
						text_activity_registered_hint_message.setVisibility(View.VISIBLE);
						button_activityhome_photo.setVisibility(View.VISIBLE);
						// Relabelling matters: onClick compares the button text with
						// title_activity_register to choose between registering and cancelling.
						button_activityhome_register.setText(getResources()
								.getString(R.string.text_activityhome_cancle));
						button_activityhome_register.setVisibility(View.VISIBLE);
					} else {
						button_activityhome_register.setVisibility(View.VISIBLE);
					}
				} else if (activity.getStatus().equals("已报满")) {
					if (activity.isRegistered()) {
						text_activity_registered_hint_message.setVisibility(View.VISIBLE);
						button_activityhome_photo.setVisibility(View.VISIBLE);
						button_activityhome_register.setText(getResources()
								.getString(R.string.text_activityhome_cancle));
						button_activityhome_register.setVisibility(View.VISIBLE);
					} else {
						layout_button.setVisibility(View.GONE);
					}
				} else {
					if (activity.isRegistered()) {
						// show photo
						button_activityhome_photo.setVisibility(View.VISIBLE);
					} else {
						layout_button.setVisibility(View.GONE);
					}
				}

			}
		} else {
			// 不是登陆用户 if status
			if (activity.getStatus().equals("接受报名")) {
				button_activityhome_register.setVisibility(View.VISIBLE);
			} else if (activity.getStatus().equals("已报满")) {
				layout_button.setVisibility(View.GONE);
			} else {
				layout_button.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Rebuilds the carousel from scratch: the old pager and indicators are removed and a fresh
	 * ViewPager is added, one page and one indicator bar per poster URL.
	 */
	private void initAdView(List<String> posterList) {
		this.pagerLayout.removeAllViews();
		this.linearLayoutLine.removeAllViews();
		this.viewPager = new ViewPager(this.getApplicationContext());

		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		pagerLayout.addView(viewPager);

		imageViewLines = new ImageView[posterList.size()];
		ImageView imageView = null;
		List<View> viewList = new ArrayList<View>();
		for (int i = 0; i < posterList.size(); i++) {
			final int j = i;
			imageView = new ImageView(this.getApplicationContext());
			// Each page is sized to the full display so that CENTER_CROP fills it.
			LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(dm.widthPixels,
					dm.heightPixels);
			imageView.setLayoutParams(imageParams);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageLoader.displayImage(posterList.get(i), imageView, options,animateFirstListener);
			
			
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping a page opens the full-screen viewer at that index. The poster list
					// must be an ArrayList for this cast to succeed.
					startImagePagerActivity((ArrayList<String>) activity
							.getPosterListLarge(), j);
				}
			});
			viewList.add(imageView);

			ImageView imageviewLine = new ImageView(getApplicationContext());
			// Indicator bars share the screen width equally and are 10 px tall; for example, 1080
			// px and 3 posters give 360 px bars.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					dm.widthPixels / posterList.size(), 10);
			imageviewLine.setLayoutParams(params);
			imageViewLines[i] = imageviewLine;
			linearLayoutLine.addView(imageViewLines[i]);
		}

		// The first bar is highlighted to match the pager's initial page 0.
		changeLineColor(imageViewLines, 0);
		AdPageAdapter adapter = new AdPageAdapter(viewList);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// A manual swipe updates the shared index, so the carousel continues from the page
				// the user chose.
				atomicInteger.getAndSet(position);
				changeLineColor(imageViewLines, position);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		// 轮播线程：每隔5秒切换到下一张海报
		if (carouselThread != null) {
			carouselThread.interrupt();
		}
		// Each loop pass posts the current index to viewHandler, then advances it and sleeps five
		// seconds in atomicOption; the loop ends once the thread's interrupt flag is set.
		carouselThread = new Thread(new Runnable() {
			@Override
			public void run() {
				while (!Thread.currentThread().isInterrupted()) {
					viewHandler.sendEmptyMessage(atomicInteger.get());
					atomicOption();
				}

			}
		});
		carouselThread.start();
	}

	/**
	 * Created when the activity object is constructed, so it is bound to the main thread's looper
	 * and setCurrentItem runs on the UI thread; msg.what carries the page index.
	 */
	private final Handler viewHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// viewPager is replaced by each initAdView call, so messages always target the newest
			// pager.
			viewPager.setCurrentItem(msg.what);
		}

	};

	/**
	 * Advances the index and wraps it past the last poster: with 3 posters it runs 0, 1, 2, 0.
	 * With an empty list the bound is -1, so the index is reset to 0 every time.
	 */
	private void atomicOption() {
		atomicInteger.incrementAndGet();
		if (atomicInteger.get() > imageViewLines.length - 1) {
			atomicInteger.set(0);
		}
		try {
			Thread.sleep(5000);
		} catch (InterruptedException e) {
			e.printStackTrace();
			// Catching InterruptedException clears the interrupt flag, so it is set again;
			// otherwise the loop condition in the carousel thread would never see it and the loop
			// would keep going.
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * Colours the bar at index i blue and all the others with the divider colour; it is called on
	 * the first build and on every page change.
	 */
	private void changeLineColor(ImageView[] imageViewLines, int i) {
		for (int j = 0; j < imageViewLines.length; j++) {
			if (j == i) {
				imageViewLines[j].setBackgroundColor(getResources().getColor(
						R.color.blue));
			} else {
				imageViewLines[j].setBackgroundColor(getResources().getColor(
						R.color.list_divider_default));
			}
		}
	}

	private View.OnClickListener registrationListClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			// The list opens only when someone has registered and the viewer is logged in;
			// anonymous users go to login, and an empty activity gets an informational dialog.
			if (activity != null
					&& activity.getRegisteredUserCount() > 0) {
				if (GlobalContext.getInstance().isLoggedIn()) {
					Bundle bundle = new Bundle();
					bundle.putInt("activity_id", activity.getId());
					bundle.putInt("activity_organizer_id",
							activity.getOrganizerId());
					bundle.putBoolean("isManager", activity.isManager());
					bundle.putBoolean("isfree", activity.isFree());
					startActivity(ActivityRegistrationList.class, bundle, false);
				} else {
					switch2LoginActivity(ActivityHomepage.class, false);
				}
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						ActivityHomepage.this);
				builder.setMessage("本活动暂时还没有人报名");
				builder.setNeutralButton("知道了", null);
				AlertDialog dialog = builder.create();
				dialog.show();
			}
		}
	};

	/**
	 * For the organizer, the header button becomes edit (disabled once anyone has registered) and
	 * the organizer card is hidden. For others, the button shows the favourite state, and the
	 * message and phone rows appear, with the club contact rows added only for club activities.
	 */
	private void showOrganizerView(boolean loggedIn, String organizer_id) {
		if (loggedIn) {
			// 如果是自己创建的活动，显示的按钮为编辑，否者是关注
			if (GlobalContext.getInstance().getCurrentAccountId()
					.equals(organizer_id)) {
				// 如果报名人数大于0，将不能再修改活动
				if (activity.getRegisteredUserCount() > 0) {
					// Disabling the button blocks the popup, matching the registration check in
					// the click handler.
					rightExtraBtn.setBackgroundResource(R.drawable.edit_false);
					rightExtraBtn.setEnabled(false);
				} else {
					rightExtraBtn.setBackgroundResource(R.drawable.edit);
				}
				layout_organizer.setVisibility(View.GONE);
			} else {
				if (activity.isFocused()) {
					rightExtraBtn
							.setBackgroundResource(R.drawable.activity_homepage_focused);
				} else {
					rightExtraBtn
							.setBackgroundResource(R.drawable.activity_homepage_not_focused);
				}
				if (activity.isClubOrganized()) {
					linear_activityhome_organizer_name
							.setVisibility(View.VISIBLE);
					linear_activityhome_organizer.setVisibility(View.VISIBLE);
				}
				linear_activityhome_message.setVisibility(View.VISIBLE);
				linear_activityhome_phone.setVisibility(View.VISIBLE);
			}
		} else {
			if (activity.isClubOrganized()) {
				linear_activityhome_organizer_name.setVisibility(View.VISIBLE);
				linear_activityhome_organizer.setVisibility(View.VISIBLE);
			}
			linear_activityhome_message.setVisibility(View.VISIBLE);
			linear_activityhome_phone.setVisibility(View.VISIBLE);
			rightExtraBtn
					.setBackgroundResource(R.drawable.activity_homepage_not_focused);
		}
	}

	/**
	 * Builds one line per ticket as name, colon, tab and price, using 免费 for price 0; for example,
	 * tickets A at 0 and B at 50 give "A:\t免费\nB:\t50元". An empty list yields an empty text.
	 */
	private void showPrice(TextView textview, List<Ticket> ticketList) {
		String string = "";
		int count = 0;
		for (int i = 0; i < ticketList.size(); i++) {
			// The newline goes before every entry but the first, so the text has no trailing line
			// break.
			if (count>0) {
				string = string + "\n";
			}
			string = string + ticketList.get(i).getTicket_name()+":";
			if (ticketList.get(i).getTicket_price()==0) {
				string = string + "\t免费";
			}else {
				string = string + "\t" + ticketList.get(i).getTicket_price() +"元";
			}
			count++;
		}
		textview.setText(string);
	}

	// timestamp transfer to time
	private void showActivityTime(long startDateTime, long endDateTime) {
		// Same-day events show one combined string; otherwise start and end each show their date
		// and time on two lines in separate views.
		if (DateTimeUtils.onTheSameDay(startDateTime, endDateTime)) {
			this.layoutCalendarSingleDay.setVisibility(View.VISIBLE);
			this.layoutCalendarMultipleDay.setVisibility(View.GONE);

			String timeString = DateTimeUtils.toSingleModeString(startDateTime, endDateTime);
			this.textViewCalendarSingle.setText(timeString);
		} else {
			this.layoutCalendarSingleDay.setVisibility(View.GONE);
			this.layoutCalendarMultipleDay.setVisibility(View.VISIBLE);

			String startDateString = DateTimeUtils.toMultipleModeDateString(startDateTime);
			String startTimeString = DateTimeUtils.toMultipleModeTimeString(startDateTime);
			this.textViewCalendarMultipleStart.setText(startDateString
							+ "\n" + startTimeString);

			String endDateString = DateTimeUtils.toMultipleModeDateString(endDateTime);
			String endTimeString = DateTimeUtils.toMultipleModeTimeString(endDateTime);
			this.textViewCalendarMultipleEnd.setText(endDateString
							+ "\n" + endTimeString);
		}
	}
	
	/** 请求登录dialog**************************/
	protected void Login() {
		// The dialog is shown first so that its own content setup has run; setContentView on its
		// window afterwards replaces that content with the custom alert layout.
		alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.show();
		Window win = alertDialog.getWindow();
		WindowManager.LayoutParams lp = win.getAttributes();
		win.setGravity(Gravity.CENTER);
		lp.alpha = 1.0f; // 0.0-1.0
		win.setAttributes(lp);

		win.setContentView(R.layout.alert_dialog);
		TextView textview_dialog_title = (TextView) win
				.findViewById(R.id.textview_dialog_title);
		TextView textview_dialog_message = (TextView) win
				.findViewById(R.id.textview_dialog_message);
		textview_dialog_message.setText("收藏此信息，请先登录");
		textview_dialog_title.setText("提示");
		// 对于已经定义好的Button的响应事件
		Button button_dialog_cancel = (Button) win
				.findViewById(R.id.button_dialog_cancel);

		button_dialog_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancelling also stops pending image loads from the shared ImageLoader before the
				// dialog closes.
				ImageLoader.getInstance().stop();// 停止加载图片
				alertDialog.cancel();
			}

		});

		Button button_dialog_ok = (Button) win
				.findViewById(R.id.button_dialog_ok);
		button_dialog_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch2LoginActivity(ActivityHomepage.class,
						true);
				alertDialog.dismiss();
			}
		});
	}

	/**
	 * ****************************运动编辑按钮**************************
	 */
	private View.OnClickListener editActivityOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The popup is dismissed before acting, so it never stays open over the next screen or
			// dialog.
			editPopupWindow.dismiss();
			switch (v.getId()) {
			case R.id.linear_dialog_activity_edit:
				Bundle bundle = new Bundle();
				// activity_id must parse as an int here, or parseInt throws NumberFormatException.
				bundle.putInt("activity_id", Integer.parseInt(activity_id));
				startActivity(ActivityEdit.class, bundle, false);
				break;
			case R.id.linear_dialog_activity_cancle:
				showEditDialog(Integer.parseInt(activity_id));
				break;
			}
		}
	};

	/****
	 * 请求服务器，查询是否指定用户已关注当前活动
	 * ****/
	private void refreshFocusStatus() {
		// Asks the server whether the current user has favourited this activity and syncs the
		// local flag and icon. It shares the networkRequesting guard with changeFocusStatus, so
		// only one focus request runs at a time; a second tap meanwhile only gets a retry toast.
		if (!networkRequesting) {
			networkRequesting = true;
			String user_id = GlobalContext.getInstance().getCurrentAccountId();
			String token = GlobalContext.getInstance().getToken();
			String activityUid = String.valueOf(this.activity.getId());
			AsyncTaskExecutor.executeActivityIsFocusedByUserQueryTask(user_id, token, activityUid,
					new OnAsyncTaskExecutedListener() {
						@Override
						public void onProgressUpdate(int progress) {
						}

						@Override
						public void onPreExecute() {
						}

						@Override
						public void onPostExecute(Object result) {
							// The guard is cleared on completion and on cancellation, so a failed
							// request does not lock out later ones.
							networkRequesting = false;
							if (SportGuruException.getExceptionObject(result) != null) {
								Exception error = (Exception) result;
								Toast.makeText(ActivityHomepage.this,
										error.getMessage(), Toast.LENGTH_SHORT)
										.show();
							} else {
								Response_Common response = (Response_Common) result;
								if (response.getResult()) {
									activity.setFocused(true);
									rightExtraBtn
											.setBackgroundResource(R.drawable.activity_homepage_focused);
								} else {
									activity.setFocused(false);
									rightExtraBtn
											.setBackgroundResource(R.drawable.activity_homepage_not_focused);
								}
							}
						}

						@Override
						public void onCancelled() {
							networkRequesting = false;
						}
					});
		} else {
			Toast.makeText(this, "请稍后重试", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 请求服务器, 切换关系状态
	 */
	private void changeFocusStatus() {
		if (!networkRequesting) {
			networkRequesting = true;
			// Requests the opposite of the current local state: an unfavourited activity is sent
			// true, a favourited one false.
			boolean isFocused = true;
			if (activity.isFocused()) {
				isFocused = false;
			}
			String user_id = GlobalContext.getInstance().getCurrentAccountId();
			String token = GlobalContext.getInstance().getToken();
			String activityUid = String.valueOf(activity.getId());

			AsyncTaskExecutor.executeActivityFocusTask(user_id, token, activityUid, isFocused,
							new OnAsyncTaskExecutedListener() {
								@Override
								public void onProgressUpdate(int progress) {
								}

								@Override
								public void onPreExecute() {
								}

								@Override
								public void onPostExecute(Object result) {
									networkRequesting = false;
									if (SportGuruException.getExceptionObject(result) != null) {
										Exception error = (Exception) result;
										Toast.makeText(ActivityHomepage.this,error.getMessage(), Toast.LENGTH_SHORT).show();
									} else {
										Response_Common response = (Response_Common) result;
										if (response.getResult()) {
											// The local flag is flipped only after the server
											// confirms, so the icon and toast always follow the
											// confirmed state.
											if (activity.isFocused()) {
												activity.setFocused(false);
											} else {
												activity.setFocused(true);
											}

											if (activity.isFocused()) {
												Toast toast = Toast.makeText(ActivityHomepage.this, "收藏成功", Toast.LENGTH_SHORT);
												toast.setGravity(Gravity.CENTER, 0, 0);
												toast.show();
												rightExtraBtn.setBackgroundResource(R.drawable.activity_homepage_focused);
											} else {
												Toast toast = Toast.makeText(ActivityHomepage.this, "取消收藏", Toast.LENGTH_SHORT);
												toast.setGravity(Gravity.CENTER, 0, 0);
												toast.show();
												rightExtraBtn.setBackgroundResource(R.drawable.activity_homepage_not_focused);
											}
										} else {
											Toast.makeText(ActivityHomepage.this,"操作失败，请稍后重试", Toast.LENGTH_SHORT).show();
										}
									}

								}

								@Override
								public void onCancelled() {
									networkRequesting = false;
								}
							});
		} else {
			Toast.makeText(this, "请稍后重试", Toast.LENGTH_SHORT).show();
		}
	}

	// 分享到weixin

	private String buildTransaction(final String type) {
		// Produces a unique transaction tag for WeChat requests: the type followed by the current
		// millisecond count, or just the count when the type is null.
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	private View.OnClickListener shareItemOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			shareWindow.dismiss();
			switch (v.getId()) {
			case R.id.image_share_weixin:
			case R.id.text_share_weixin:
				// WeChat shares use the first thumbnail poster as the preview. When there is none,
				// or loading fails or is cancelled, the share still goes out without an image.
				if (activity.getPosterListThumbnail() != null
						&& activity.getPosterListThumbnail().size() > 0) {
					final String avatar = activity.getPosterListThumbnail()
							.get(0);
					imageLoader.loadImage(
							avatar, options, new ImageLoadingListener() {
								@Override
								public void onLoadingStarted(String imageUri,
										View view) {
								}

								@Override
								public void onLoadingFailed(String imageUri,
										View view, FailReason failReason) {
									shareToWeixin(null, "好友");
								}

								@Override
								public void onLoadingComplete(String imageUri,
										View view, Bitmap loadedImage) {
									// A bitmap of at most 32 * 1024 = 32768 bytes is sent as is; a
									// larger one is scaled to exactly 100 × 100, ignoring its
									// aspect ratio, before being used as the thumbnail.
									if (ImageUtils.getBitmapSize(loadedImage) <= 32 * 1024) {
										shareToWeixin(loadedImage, "好友");
									} else {
										Bitmap resizedBitmap = ImageUtils
												.resize(loadedImage, 100, 100); // 不锁定比例resize
										shareToWeixin(resizedBitmap, "好友");
									}
								}

								@Override
								public void onLoadingCancelled(String imageUri,
										View view) {
									shareToWeixin(null, "好友");
								}
							});
				} else {
					shareToWeixin(null, "好友");
				}
				break;
			case R.id.image_share_weixin_circle:
			case R.id.text_share_weixin_circle:
				if (activity.getPosterListThumbnail() != null
						&& activity.getPosterListThumbnail().size() > 0) {
					final String avatar = activity.getPosterListThumbnail()
							.get(0);
					imageLoader.loadImage(
							avatar, options, new ImageLoadingListener() {
								@Override
								public void onLoadingStarted(String imageUri,
										View view) {
								}

								@Override
								public void onLoadingFailed(String imageUri,
										View view, FailReason failReason) {
									shareToWeixin(null, "朋友圈");
								}

								@Override
								public void onLoadingComplete(String imageUri,
										View view, Bitmap loadedImage) {
									if (ImageUtils.getBitmapSize(loadedImage) <= 32 * 1024) {
										shareToWeixin(loadedImage, "朋友圈");
									} else {
										Bitmap resizedBitmap = ImageUtils
												.resize(loadedImage, 100, 100); // 不锁定比例resize
										shareToWeixin(resizedBitmap, "朋友圈");
									}
								}

								@Override
								public void onLoadingCancelled(String imageUri,
										View view) {
									shareToWeixin(null, "朋友圈");
								}
							});
				} else {
					shareToWeixin(null, "朋友圈");
				}
				break;
			case R.id.image_share_weibo:
			case R.id.text_share_weibo:
				// Weibo takes its image from the pager's already loaded drawables, so no image
				// load is started here.
				shareToWeibo();
				break;
			case R.id.image_share_qq:
			case R.id.text_share_qq:
				// QQ shares pass title, summary, the activity's share link and the app name in a
				// Bundle; imageUrl is added only when a thumbnail poster exists.
				Bundle bundle = new Bundle();
				bundle.putInt("req_type", 1);
				bundle.putString("title", activity.getShare_title());
				bundle.putString("summary", activity.getShare_text());
				bundle.putString("targetUrl", "http://share.example:8080/webpage/phone/index.html?activityid=" + activity.getId());
				if (activity.getPosterListThumbnail() != null
						&& activity.getPosterListThumbnail().size() > 0) {
					bundle.putString("imageUrl", activity.getPosterListThumbnail().get(0));
				}
				bundle.putString("appName", "咕噜运动");
				// The outcome comes back through onActivityResult, which forwards to mTencent, and
				// is then reported by tencentListener.
				mTencent.shareToQQ(ActivityHomepage.this, bundle, tencentListener);
				break;
			default:
				break;
			}
		}
	};


	/**
	 * Builds a web-page message pointing at the activity's share link. 好友 selects a chat session
	 * with separate title and description; any other type selects the timeline, with title and
	 * text joined into the title.
	 */
	private void shareToWeixin(Bitmap loadedImage, String type) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = "http://share.example:8080/webpage/phone/index.html?activityid=" + activity.getId();
		WXMediaMessage msg = new WXMediaMessage(webpage);
		if (type.equals("好友")) {
			msg.title = activity.getShare_title();
			msg.description = activity.getShare_text();
		} else {
			msg.title = activity.getShare_title() + "：" + activity.getShare_text();
		}

		if (loadedImage != null) {
			// The thumbnail is attached only when a bitmap was obtained; otherwise the message
			// goes without a preview.
			msg.thumbData = WXUtils.bmpToByteArray(loadedImage, true);
		}
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("webpage");
		req.message = msg;
		if (type.equals("好友")) {
			req.scene = SendMessageToWX.Req.WXSceneSession;
		} else {
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
		}
		wx_api.sendReq(req);
	}

	/**
	 * Sends text plus the pager's image to Weibo, using the stored access token. When no token is
	 * stored an empty one is passed, and a token obtained through the auth callback is saved for
	 * later shares.
	 */
	protected void shareToWeibo() {
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
		weiboMessage.textObject = getTextObj();
		weiboMessage.imageObject = getImageObj();

		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = weiboMessage;
		AuthInfo authInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY",
				"https://api.weibo.com/oauth2/default.html", "");
		Oauth2AccessToken accessToken = AccessTokenKeeper
				.readAccessToken(getApplicationContext());
		Log.d(TAG, "--accessToken--" + (accessToken != null ? "present" : "null"));
		// An absent stored token is sent as an empty string rather than null.
		String token = "";
		if (accessToken != null) {
			token = accessToken.getToken();
		}
		mWeiboShareAPI.sendRequest(ActivityHomepage.this, request, authInfo,
				token, new WeiboAuthListener() {
					@Override
					public void onWeiboException(WeiboException arg0) {
					}

					@Override
					public void onComplete(Bundle bundle) {
						Oauth2AccessToken newToken = Oauth2AccessToken
								.parseAccessToken(bundle);
						// The new token is persisted so the next share can reuse it without
						// authorizing again.
						AccessTokenKeeper.writeAccessToken(getApplicationContext(), newToken);
						Toast.makeText(getApplicationContext(),
								"onAuthorizeComplete token = "+ newToken.getToken(), Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onCancel() {
					}
				});
	}

	/**
	 * Takes the bitmap from the pager's child image views. Each success overwrites the previous
	 * one, so the last readable child wins; children that are not bitmap-backed ImageViews are
	 * skipped by the catch. Without posters an empty ImageObject is returned.
	 */
	private ImageObject getImageObj() {
		ImageObject imageObject = new ImageObject();
		if (activity.getPosterListLarge() != null
				&& activity.getPosterListLarge().size() > 0) {
			for (int i = 0; i < activity.getPosterListLarge().size(); i++) {
				try {
					ImageView imageView = (ImageView) viewPager.getChildAt(i);
					BitmapDrawable bitmapDrawable = (BitmapDrawable) imageView
							.getDrawable();
					imageObject.setImageObject(bitmapDrawable.getBitmap());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return imageObject;
		}

		return imageObject;
	}

	private TextObject getTextObj() {
		TextObject textObject = new TextObject();
		textObject.text = getSharedText();
		return textObject;
	}

	/**
	 * Joins title, optional share text and the share link, each followed by a newline, e.g.
	 * "Title\nText\n<link>\n"; the text line is omitted when it is empty.
	 */
	private String getSharedText() {
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(activity.getShare_title());
		stringBuffer.append("\n");
		if (!CommonUtils.isEmpty(activity.getShare_text())) {
			stringBuffer.append(activity.getShare_text());
			stringBuffer.append("\n");
		}
		stringBuffer.append("http://share.example:8080/webpage/phone/index.html?activityid="
				+ activity.getId());
		stringBuffer.append("\n");
		return stringBuffer.toString();
	}

	/**
	 * Asks for a reason before cancelling the viewer's registration: the positive button labelled
	 * 取消 just closes the dialog, and the negative one labelled 确定 submits the typed reason.
	 */
	private void showCancleDialog() {
		View view = getLayoutInflater().inflate(
				R.layout.activity_user_edit_dialog_description, null);
		final EditText editTextDescription = (EditText) view
				.findViewById(R.id.edit_description);
		editTextDescription.setHint("请输入取消报名原因");
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("取消报名");
		builder.setView(view);
		builder.setPositiveButton("取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		builder.setNegativeButton("确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						activitycancle(AndroidUtils.readText(editTextDescription));
					}
				});
		AlertDialog alertDialog = builder.create();

		alertDialog.show();
	}

	/**
	 * Cancels the current user's registration with the given reason; it uses the raw activity_id
	 * string and finishes the page on success.
	 */
	private void activitycancle(String reason) {
		// show 进度条
		showProgressDialog();

		String user_id = GlobalContext.getInstance().getCurrentAccountId();
		String token = GlobalContext.getInstance().getToken();
		AsyncTaskExecutor.executeActivityCancleTask(user_id, token, activity_id, reason,
				new OnAsyncTaskExecutedListener() {

					@Override
					public void onProgressUpdate(int progress) {
					}

					@Override
					public void onPreExecute() {
					}

					@Override
					public void onPostExecute(Object result) {
						closeProgressDialog();
						if (SportGuruException.getExceptionObject(result) != null) {
							Exception error = (Exception) result;
							Log.d(TAG,
									"--error.getMessage()--"
											+ error.getMessage());
							Toast.makeText(ActivityHomepage.this,
									error.getMessage(), Toast.LENGTH_SHORT)
									.show();
						} else {
							Response_Common response = (Response_Common) result;
							if (response.getResult()) {
								Toast.makeText(getApplicationContext(),
										"运动取消成功", Toast.LENGTH_SHORT).show();
								finish();
							} else {
								Toast.makeText(getApplicationContext(),
										"运动取消失败，请重试", Toast.LENGTH_SHORT)
										.show();
							}
						}
					}

					@Override
					public void onCancelled() {

					}
				});
	}

	//为ViewPager添加的适配器
	private final class AdPageAdapter extends PagerAdapter{
		/**
		 * Holds the prebuilt page views; the pager adds and removes them directly. position %
		 * getCount maps a position onto a view, which leaves positions below the count unchanged.
		 */
		private List<View> views = null;
		public AdPageAdapter(List<View> views){
			this.views = views;
		}
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(views.get(position % getCount()));
		}
		@Override
		public int getCount() {
			return views == null ? 0 : views.size();
		}
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(views.get(position % getCount()), 0);
			return views.get(position % getCount());
		}
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}
	
	/**
	 * Reports the QQ share outcome (complete, error with its detail, or cancel) as a long toast.
	 */
	private class BaseUiListener implements IUiListener {

		@Override
		public void onComplete(Object response) {
			Toast.makeText(getApplicationContext(), "发送完成", Toast.LENGTH_LONG)
					.show();
		}

		@Override
		public void onError(UiError e) {
			Toast.makeText(getApplicationContext(),
					"发送失败：" + e.errorDetail, Toast.LENGTH_LONG).show();

		}

		@Override
		public void onCancel() {
			Toast.makeText(getApplicationContext(), "发送取消", Toast.LENGTH_LONG)
					.show();

		}
	}

	@Override
	public void onResponse(BaseResponse baseResp) {
		// Weibo result codes: 0 is reported as success, 1 as cancelled and 2 as failure with the
		// SDK's message; other codes show nothing.
		switch (baseResp.errCode) {
		case 0: // 成功
			Toast.makeText(this, "分享成功", Toast.LENGTH_LONG).show();
			break;
		case 1: // 取消
			Toast.makeText(this, "取消分享", Toast.LENGTH_LONG).show();
			break;
		case 2: // 失败
			Toast.makeText(this,
					"分享失败" + "Error Message: " + baseResp.errMsg,
					Toast.LENGTH_LONG).show();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Toasts the result of a Weibo publish request and logs the message on failure.
	 */
	private class WeiboRequestListener implements RequestListener {

		@Override
		public void onComplete(String arg0) {
			Toast.makeText(ActivityHomepage.this, "发布成功", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onWeiboException(WeiboException e) {
			Toast.makeText(ActivityHomepage.this,
					"发布失败," + e.getMessage(), 0).show();
			Log.e("发布失败", e.getMessage());
		}
	}

	/**
	 * 启动图片浏览器
	 * 
	 * @param imageUrls
	 *            图片URl 地址数组
	 * @param position
	 *            用户点击的图片索引
	 */
	private void startImagePagerActivity(final ArrayList<String> imageUrls,
			final int position) {
		// Passes the full URL list with the tapped index so the viewer opens on the poster that
		// was touched.
		final Intent intent = new Intent(this,ImagePagerActivity.class);
		intent.putStringArrayListExtra("IMAGES", imageUrls);
		intent.putExtra("IMAGE_POSITION", position);
		intent.putExtra("ishttp", true);
		startActivity(intent);
	}
	
	/**
	 * 点击事件控制
	 * 
	 * @param v
	 */
	@Override
	public void onClick(View v) {
		// Shared handler for the links, organizer rows and bottom buttons registered in
		// initialLayout. Several cases read activity, so they assume the fetch has completed.
		switch (v.getId()) {
		case R.id.text_activity_know_more:
			// Does nothing until activity is loaded.
			if (activity == null) {
				break;
			}
			// An empty description gets an informational dialog instead of opening a detail page
			// with no text.
			if (TextUtils.isEmpty(activity.getAbout())) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage("本活动没有更详细内容");
				builder.setNeutralButton("知道了", null);
				AlertDialog dialog = builder.create();
				dialog.show();
			} else {
				Bundle bundle = new Bundle();
				bundle.putString("about", activity.getAbout());
				startActivity(ActivityHomepageDetail.class, bundle, false);
			}
			break;
		case R.id.text_activity_organizer_know_more:
			if (activity != null) {
				// Club activities open the club page and personal ones the organizer's user page,
				// both keyed by the id as a string.
				if (activity.isClubOrganized()) {
					Integer club_id = activity.getClubId();
					Bundle bundle = new Bundle();
					bundle.putString("club_id", String.valueOf(club_id));
					startActivity(ClubHomepage.class, bundle, false);
				} else {
					int uid = activity.getOrganizerId();
					Bundle bundle = new Bundle();
					bundle.putString("uid", String.valueOf(uid));
					startActivity(UserHomepage.class, bundle, false);
				}
			}
			break;
		case R.id.linear_activityhome_message:
			if (GlobalContext.getInstance().isLoggedIn()) {
				toChatSingle();
			} else {
				switch2LoginActivity(ActivityHomepage.class, false);
			}
			break;
		case R.id.linear_activityhome_phone:
			if (GlobalContext.getInstance().isLoggedIn()) {
				callPhone();
			} else {
				switch2LoginActivity(ActivityHomepage.class, false);
			}
			break;
		case R.id.linear_activityhome_organizer:
			Bundle bundle = new Bundle();
			bundle.putString("uid", String.valueOf(activity.getOrganizerId()));
			startActivity(UserHomepage.class, bundle, false);
			break;
		case R.id.button_activityhome_register:
			if (GlobalContext.getInstance().isLoggedIn()) {
				// The button's current label decides the action: the register text starts
				// registration, and anything else, such as the cancel label set by
				// showRegisterButton, starts cancellation.
				if (button_activityhome_register.getText().toString().trim()
						.equals(getResources().getString(R.string.title_activity_register))) {
					activityRegister();
				} else {
					// Cancellation is allowed only while canCancle accepts the start time, the
					// current time and the advance-notice hours; after that only a toast explains
					// that the deadline has passed.
					if (DateTimeUtils.canCancle(activity.getStart(),System.currentTimeMillis(),activity.getAdvance_of_cancellation())){
						showCancleDialog();
					}else {
						Toast.makeText(getApplicationContext(), "取消报名时间已经截止，如有疑问，运动发起者联系！", Toast.LENGTH_SHORT).show();
					}
				}
			} else {
				switch2LoginActivity(ActivityHomepage.class, false);
			}
			break;
		case R.id.button_activityhome_notification:
			sendGroupMessage();
			break;
		case R.id.button_activityhome_photo:
			Bundle bundle2 = new Bundle();
			// The album is keyed by the numeric activity id from the response, not by the
			// activity_id string.
			bundle2.putInt("activity_id", activity.getId());
			startActivity(AlbumActivity.class, bundle2, false);
			break;
		}
	}

	/**** 消息发送处理 ****/
	private void toChatSingle() {
		// Opens a one-to-one chat with the organizer, passing id, nickname and avatar under the
		// chat screen's keys.
		if (activity != null) {
			String organizer_id = activity.getOrganizerId() + "";
			Bundle bundle = new Bundle();
			bundle.putInt("chatType", MessageBean.ChatType.SingleChat.value());
			bundle.putString("talk_to_ids", organizer_id);
			bundle.putString("talk_to_nicknames", activity.getOrganizerNickname());//nickname
			bundle.putString("talk_to_avatars", activity.getOrganizerAvatar());
			startActivity(Chat.class, bundle, false);
		}
	}

	/**** 拨打电话功能实现 ****/
	private void callPhone() {
		// For club activities the club contact number is used when present; otherwise the
		// organizer's own number is used. It is stored in a field because the dialog listener
		// reads it only when confirmed.
		if (activity != null) {
			if (activity.isClubOrganized()) {
				if (!CommonUtils.isEmpty(activity.getClubContactNumber())) {
					phone_numberString = activity.getClubContactNumber();
				} else {
					phone_numberString = activity.getOrganizerPhoneNumber();
				}
			} else {
				phone_numberString = activity.getOrganizerPhoneNumber();
			}

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("提示")
					.setMessage("拨打电话")
					.setPositiveButton("取消",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface arg0,
										int arg1) {

								}
							});
			builder.setNegativeButton("确定",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							// ACTION_CALL dials directly instead of opening the dialer, which
							// requires the CALL_PHONE permission.
							Intent phoneintent = new Intent(
									"android.intent.action.CALL", Uri
											.parse("tel:"
													+ phone_numberString));
							startActivity(phoneintent);
						}
					});
			AlertDialog alertDialog = builder.create();

			alertDialog.show();
		}
	}

	// 发送群消息体
	private void sendGroupMessage() {
		// Opens the activity's group chat, keyed by activity_id, only when at least one user has
		// registered. Its avatar is the first large poster, falling back to the organizer's avatar
		// when no posters exist.
		if (GlobalContext.getInstance().isLoggedIn()) {
			if (activity != null) {
				if (activity.getRegisteredUserCount() > 0) {
					Bundle bundle = new Bundle();
					bundle.putInt("chatType",MessageBean.ChatType.GroupChat.value());
					bundle.putString("talk_to_ids", activity_id);
					bundle.putString("talk_to_nicknames", activity.getTitle());
					if (activity.getPosterListLarge() == null|| activity.getPosterListLarge().size() == 0) {
						bundle.putString("talk_to_avatars",
								activity.getOrganizerAvatar());
					} else {
						bundle.putString("talk_to_avatars", activity
								.getPosterListLarge().get(0));
					}
					startActivity(Chat.class, bundle, false);
				} else {
					Toast.makeText(getApplicationContext(), "暂时还没有人报名",
							Toast.LENGTH_SHORT).show();
				}
			}
		} else {
			switch2LoginActivity(ActivityHomepage.class, false);
		}
	}
	
	private void activityRegister() {
		// A maximum of 0 means unlimited, so the full check applies only to a positive maximum;
		// with 10 max and 10 registered the user gets the full toast.
		if (activity.getTeam_size_maximum() != 0
				&& activity.getRegisteredUserCount() >= activity
						.getTeam_size_maximum()) {
			Toast.makeText(getApplicationContext(),
					"报名名额已满,如需报名，可以组织者电话联系", Toast.LENGTH_SHORT).show();
		} else {
			// Login is checked again here because this method reads no login state from its
			// caller.
			if (GlobalContext.getInstance().isLoggedIn()) {
				// The registration screen receives every field it displays or checks, copied from
				// the loaded response, so it needs no fetch of its own.
				Bundle bundle = new Bundle();
				bundle.putInt("activity_id", activity.getId());
				bundle.putBoolean("need", activity.isNeed_personal_data());
				bundle.putBoolean("isfree", activity.isFree());
				bundle.putBoolean("es_team_size_required",
						activity.isEs_team_size_required());
				bundle.putInt("registeredUserCount",
						activity.getRegisteredUserCount());
				bundle.putInt("team_size_maximum",
						activity.getTeam_size_maximum());
				bundle.putString("requirementLevel",
						activity.getRequirementLevel());
				bundle.putString("title", activity.getTitle());
				bundle.putString("sportName", activity.getSportName());
				bundle.putString("locationAddress", activity.getLocationAddress());
				bundle.putString("locationName", activity.getLocationName());
				bundle.putString("about", activity.getAbout());
				bundle.putLong("start_time", activity.getStart());
				bundle.putLong("end_time", activity.getEnd());
				startActivity(ActivityRegister.class, bundle, false);
			} else {
				switch2LoginActivity(ActivityHomepage.class, false);
			}
		}
	}
}
