/*
 * Lets the user pick an event location on a Baidu map and returns it to the calling screen as a
 * result. A location can come from three places: a stadium marker tapped in the overlay, a stadium
 * from the keyword search list, or a long-pressed point that is reverse-geocoded into an address.
 * Each time the map finishes moving, loading or animating, the stadiums inside the visible bounds
 * are fetched for the current sport and shown on the overlay. Every confirmed choice ends in
 * locationSelected, which fills the result Intent, saves a history row for the user and sport, and
 * closes the screen.
 */
package com.ixrotra.sportguru.ui.event;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MKMapTouchListener;
import com.baidu.mapapi.map.MKMapViewListener;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.ixrotra.sportguru.GlobalContext;
import com.ixrotra.sportguru.R;
import com.ixrotra.sportguru.bean.City;
import com.ixrotra.sportguru.bean.SportCategoryWithBubble;
import com.ixrotra.sportguru.bean.Stadium;
import com.ixrotra.sportguru.bean.StadiumSearchHistoryBean;
import com.ixrotra.sportguru.bean.response.Response_System_Stadium_Search_Bykeyword;
import com.ixrotra.sportguru.bean.response.Response_System_Stadium_Search_Bymap;
import com.ixrotra.sportguru.dao.database.CityDBTask;
import com.ixrotra.sportguru.dao.database.SportDBTask;
import com.ixrotra.sportguru.dao.database.StadiumSearchHistoryDBTask;
import com.ixrotra.sportguru.support.async.AsyncTaskExecutor;
import com.ixrotra.sportguru.support.error.SportGuruException;
import com.ixrotra.sportguru.support.utils.AndroidUtils;
import com.ixrotra.sportguru.support.utils.CommonUtils;
import com.ixrotra.sportguru.ui.GenericActivity;
import com.ixrotra.sportguru.ui.Variables;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Reads the extras "showchoose", "sport_ids" and "sport_id" in onCreate. On a confirmed choice it
 * returns RESULT_OK with "address", "latitude", "longitude", "stadiumn_id" and "city_id"; the last
 * three use -1 when there is no value.
 */
public class ActivityCreateSetLocation extends GenericActivity {

	/**
	 * The zoom buttons enable or disable themselves against these bounds after each step;
	 * defaultZoom is only applied once, in onCreate.
	 */
	private static final float maxZoomValue = 19.0f;
	private static final float minZoomValue = 12.0f;
	private static final float defaultZoom = 15.0f;

	/**
	 * Refreshed from mapView.getZoomLevel() after each button zoom, so it matches the level the
	 * map really reached rather than a counted step.
	 */
	private float currentZoom = defaultZoom;

	/**
	 * Start centre chosen in onCreate, in E6 integer units (degrees × 1,000,000).
	 */
	private GeoPoint center = null;

	// 百度地图控制-----------------------------------------------------------------------------------
	protected MapView mapView = null;
	private MapController mMapController = null;

	MKMapViewListener mMapListener = null;
	MKMapTouchListener mapTouchListener = null;
	MKSearchListener mMapSearchListener = null;

	/**
	 * currentPt and touchType are set on every long press; chooseMkAddrInfo holds the last
	 * accepted reverse-geocode result and must be non-null before the OK button will confirm.
	 */
	private GeoPoint currentPt = null;
	private String touchType = null;
	private MKAddrInfo chooseMkAddrInfo = null;

	// Overlay--------------------------------------------------------------------------------------
	private ActivityCreateSetLocationStadiumOverlay stadiumOverlay = null;
	// 显示自己当前位置的Overlay------------------------------------------------------------------------------------
	private MyLocationOverlay myLocationOverlay = null;
	// 此类用来定义自己位置数据的资源------------------------------------------------------------------------------------
	private LocationData myLocationData = new LocationData();
	// 系统搜索
	private MKSearch searcher = null;
	// 控件
	protected TextView tipsView;
	private ImageButton locateBtn;
	private ImageButton zoomInBtn;
	private ImageButton zoomOutBtn;
	private RelativeLayout relative_point_choose;
	private RelativeLayout relative_search_box;
	private EditText edit_point_choose;
	private TextView text_point_choose_ok;
	private EditText keywordEditText;
	protected TextView searchTextView;
	private ListView searchListView;
	protected TextView closeListView;
	private Spinner spinner_setlocation_choose;
	private ImageView image_setlocation_choose;
	/**
	 * Shared by the keyword search results and the search-history list, which both replace its
	 * contents and show searchListView.
	 */
	private ActivityCreateSetLocationAdapter stadiumSearchListAdapter;
	// 活动相关参数
	private int sport_id = -1;
	/**
	 * Only filled when showchoose is true; spinner positions index straight into this list to pick
	 * sport_id.
	 */
	private List<Integer> sport_ids = null;

	/**
	 * Stops viewport queries from overlapping; it is set before a request starts and cleared when
	 * onPostExecute runs.
	 */
	private boolean networking = false;

	private boolean showchoose = false;

	/**
	 * Set when a stadium is picked from the search list, so that the next animation finish does
	 * not fetch stadiums; it is cleared after every animation finish.
	 */
	private boolean stopAnimation = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// With showchoose set, the first entry of sport_ids becomes the current sport, so the list
		// must be present and non-empty. Otherwise sport_id falls back to -1 when the extra is
		// missing.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activity_create_set_location);

		Bundle bundle = getIntent().getExtras();

		// 是否显示运动类型可选
		showchoose = bundle.getBoolean("showchoose", false);
		if (showchoose) {
			sport_ids = bundle.getIntegerArrayList("sport_ids");
			sport_id = sport_ids.get(0);
		} else {
			sport_id = bundle.getInt("sport_id", -1);
		}

		// 设置控件
		GlobalContext app = (GlobalContext) this.getApplication();
		// The map manager lives on the application and is created only once. MKSearch and the map
		// view listener later take it from GlobalContext.getInstance(), so it has to exist before
		// initListener runs.
		if (app.bMapManager == null) {
			app.bMapManager = new BMapManager(getApplicationContext());
			app.bMapManager.init(new GlobalContext.MyGeneralListener());
		}

		mapView = (MapView) findViewById(R.id.map_view);
		relative_point_choose = (RelativeLayout) findViewById(R.id.relative_point_choose);
		relative_search_box = (RelativeLayout) findViewById(R.id.relative_search_box);
		edit_point_choose = (EditText) findViewById(R.id.edit_point_choose);
		text_point_choose_ok = (TextView) findViewById(R.id.text_point_choose_ok);

		mMapController = mapView.getController();
		mMapController.enableClick(true);
		mMapController.setZoom(currentZoom);
		// Must come after mapView, the point-choose views and mMapController are set, because
		// initListener registers listeners on the map and wires text_point_choose_ok.
		initListener();

		// 设置地图中心
		if (Variables.getDefaultCity() != null && Variables.getDefaultCity().getLatitude() != 0) {
			// The GPS fix is used when the default city is the city GPS placed the user in. In
			// that case getGpsLocatedPoint() is assumed to be non-null. Otherwise the city's
			// stored latitude and longitude are cast straight to int for the GeoPoint.
			if (Variables.getGpsLocatedCity() != null
					&& Variables.getDefaultCity().getId() == Variables
							.getGpsLocatedCity().getId()) {
				center = new GeoPoint(Variables.getGpsLocatedPoint()
						.getLatitudeE6(), Variables.getGpsLocatedPoint()
						.getLongitudeE6());
			} else {
				center = new GeoPoint(
						(int) (Variables.getDefaultCity().getLatitude()),
						(int) (Variables.getDefaultCity().getLongitude()));
			}

		} else {
			// With no usable default city, the GPS point is used if there is one, or else a fixed
			// point.
			if (Variables.getGpsLocatedPoint() != null) {
				center = Variables.getGpsLocatedPoint();
			} else {
				center = new GeoPoint(39945000, 116404000);
			}
		}

		// 根据World Center设置地图中心
		mMapController.animateTo(center);

		// This overlay shows the user's position. It gets data only when a GPS point is known, so
		// with no fix the marker stays empty.
		myLocationOverlay = new MyLocationOverlay(mapView);
		// 设置定位图标
		myLocationOverlay.setMarker(getResources().getDrawable(
				R.drawable.ic_my_location_marker));
		// 添加定位图层
		mapView.getOverlays().add(myLocationOverlay);
		if (Variables.getGpsLocatedPoint() != null) {
			// Converts E6 to degrees, e.g. 31230000 × 1.0 / 1000000 = 31.23; the multiply by 1.0
			// keeps the division from truncating to an integer.
			myLocationData.longitude = Variables.getGpsLocatedPoint()
					.getLongitudeE6() * 1.0 / 1000000;
			myLocationData.latitude = Variables.getGpsLocatedPoint()
					.getLatitudeE6() * 1.0 / 1000000;
			myLocationOverlay.setData(myLocationData);
			mapView.refresh();
		}

	}

	@Override
	protected void onDestroy() {
		// Releases the search service and then the map view before super.onDestroy. searcher is
		// nulled so that a late long press skips reverseGeocode.
		if (searcher != null) {
			searcher.destory();
		}

		searcher = null;
		if (mapView != null) {
			mapView.destroy();
		}
		super.onDestroy();

	}

	// 初始化界面 --------------------------------------------------------------------------------

	@Override
	protected void initialLayout() {
		// 初始化界面
		titleText.setText(R.string.activity_location);
		// The back button closes the screen without setting any result here.
		titleText.setVisibility(View.VISIBLE);
		leftBtn.setVisibility(View.VISIBLE);
		leftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeActivity();
			}
		});

		keywordEditText = (EditText) findViewById(R.id.keyword);
		searchTextView = (TextView) findViewById(R.id.search_button);
		searchListView = (ListView) findViewById(R.id.search_list);
		closeListView = (TextView) findViewById(R.id.close_search_list);
		spinner_setlocation_choose = (Spinner) findViewById(R.id.spinner_setlocation_choose);
		image_setlocation_choose = (ImageView) findViewById(R.id.image_setlocation_choose);

		// With several sports to choose from, the spinner replaces the single sport icon.
		// Selecting an item, including the initial one, switches sport_id and refetches stadiums.
		if (showchoose) {
			spinner_setlocation_choose.setVisibility(View.VISIBLE);
			image_setlocation_choose.setVisibility(View.GONE);
			SpinnerAdapter adapter = new SpinnerAdapter(this);
			spinner_setlocation_choose.setAdapter(adapter);
			spinner_setlocation_choose
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						@Override
						public void onItemSelected(AdapterView<?> parent,
								View view, int position, long id) {
							showChooseSportType(position);
						}

						@Override
						public void onNothingSelected(AdapterView<?> parent) {

						}
					});
		} else {
			spinner_setlocation_choose.setVisibility(View.GONE);
		}

		// 为追加输入关键字，配置浮动页面
		keywordEditText.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// On a touch-down with an empty keyword, the user's saved locations for the
				// current sport are shown as suggestions. Returning false lets the EditText still
				// take focus and handle the touch.
				String keyword = AndroidUtils.readText(keywordEditText);
				// 显示上次输入的运动场
				if (event.getAction() == MotionEvent.ACTION_DOWN
						&& TextUtils.isEmpty(keyword)) {
					String user_id = GlobalContext.getInstance()
							.getCurrentAccountId();
					// The account id is parsed with Integer.valueOf, so a non-numeric id throws
					// NumberFormatException.
					List<StadiumSearchHistoryBean> stadiums = StadiumSearchHistoryDBTask
							.get(Integer.valueOf(user_id), sport_id);
					if (stadiums.size() > 0) {
						// 转换为stadium
						List<Stadium> stadiumList = new ArrayList<Stadium>();
						for (StadiumSearchHistoryBean s : stadiums) {
							Stadium sta = new Stadium();
							sta.setId(s.getStadium_id());
							sta.setName(s.getLocation_name());
							sta.setLongitude(s.getLongitude());
							sta.setLatitude(s.getLatitude());
							sta.setAddress(s.getLocation_address());
							// history rows keep no city: a pick counts in the default city, as the keyword search does
							if (Variables.getDefaultCity() != null) {
								sta.setCity_id(Variables.getDefaultCity().getId());
							}
							stadiumList.add(sta);
						}
						stadiumSearchListAdapter.clear();
						stadiumSearchListAdapter.addAll(stadiumList);
						stadiumSearchListAdapter.notifyDataSetChanged();

						searchListView.setVisibility(View.VISIBLE);
						closeListView.setVisibility(View.VISIBLE);

						// Not consumed, in either branch, so normal text-field touch handling
						// still runs.
						return false;
					}
				}

				return false;
			}
		});

		// 搜索结果适配器
		List<Stadium> stadiumSearchList = new ArrayList<Stadium>();
		// Created before any touch or search can use it; the touch listener above only looks it up
		// when a touch happens, so registering it first is fine.
		stadiumSearchListAdapter = new ActivityCreateSetLocationAdapter(this,
				R.layout.activity_stadium_search_bykeyword_item,
				stadiumSearchList);
		searchListView.setAdapter(stadiumSearchListAdapter);

		searchTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				searchStadium();
			}
		});

		closeListView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				searchListView.setVisibility(View.GONE);
				closeListView.setVisibility(View.GONE);
			}
		});

		// 点击搜索框搜索结果查看详细信息
		searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Picking a result hides the list and puts the stadium on the overlay.
				// stopAnimation keeps the map animation that follows from replacing the overlay's
				// stadiums with a viewport query.
				Stadium stadium = stadiumSearchListAdapter.getItem(position);
				if (stadium != null) {
					searchListView.setVisibility(View.GONE);
					closeListView.setVisibility(View.GONE);
					keywordEditText.setText(stadium.getName());

					stopAnimation = true;
					stadiumOverlay.closePopupView();
					stadiumOverlay.setStadium(stadium);
				}
			}
		});

		// 从服务器获取相关运动场-----------------------------------------------------------------------------------
		if (stadiumOverlay == null) {
			// 设置配置好的popupView
			stadiumOverlay = new ActivityCreateSetLocationStadiumOverlay(this,
					getResources().getDrawable(R.drawable.ic_stadium_marker),
					mapView);
			// Only one stadium overlay is created per activity, thanks to the null check. It is
			// added to the map after the location overlay.
			stadiumOverlay
					.setLayoutId(R.layout.activity_create_set_location_popup_content);
			// 设置弹出框
			stadiumOverlay
					.setOnTapListener(new ActivityCreateSetLocationStadiumOverlay.OnTapListener() {
						@Override
						public void onTap(int index, View popupView) {
							// index refers to the overlay's current stadium list, which
							// refreshStadiumMap replaces. The popup buttons are rebound on every
							// tap so they act on the stadium that was tapped.
							final Stadium stadium = stadiumOverlay
									.getStadiums().get(index);

							// 选取场馆
							Button button = (Button) popupView
									.findViewById(R.id.select_stadium);
							button.setOnClickListener(new View.OnClickListener() {
								public void onClick(View arg0) {
									// A tapped stadium returns its own id and city id; the
									// coordinates are the stadium's E6 integers.
									int stadium_id = stadium.getId();
									String name = stadium.getName();
									int lat = stadium.getLatitude();
									int lon = stadium.getLongitude();
									int city_id = stadium.getCity_id();
									locationSelected(lat, lon, name,
											stadium_id, city_id);
								}
							});

							// 关闭弹出框
							Button closebutton = (Button) popupView
									.findViewById(R.id.close_popup_window);
							closebutton.setOnClickListener(new View.OnClickListener() {
								public void onClick(View arg0) {
									stadiumOverlay.closePopupView();
								}
							});

							TextView shopName = (TextView) popupView
									.findViewById(R.id.stadium_name);
							TextView shopAdress = (TextView) popupView
									.findViewById(R.id.address);
							TextView shopTel = (TextView) popupView
									.findViewById(R.id.tel);
							TextView shopDetail = (TextView) popupView
									.findViewById(R.id.detail);
							shopName.setText(stadium.getName());
							shopAdress.setText(stadium.getAddress());
							shopTel.setText(stadium.getContacts());
							shopDetail.setText(stadium.getAbout());
						}
					});
			mapView.getOverlays().add(stadiumOverlay);
		}

		// Keeps the tips view invisible.
		showTips();
	}

	/**
	 * position is a spinner index into sport_ids. The keyword is cleared because search results
	 * and history depend on sport_id, and the overlay is refetched for the new sport.
	 */
	private void showChooseSportType(int position) {
		sport_id = sport_ids.get(position);
		keywordEditText.setText("");
		SportCategoryWithBubble sport = SportDBTask.get(String
				.valueOf(sport_id));
		if (sport != null) {
			String picName = sport.getSport_image_default();
			// getIdentifier returns 0 when the sport's image name has no matching drawable; the
			// icon is then left unchanged.
			int resId = getApplicationContext().getResources().getIdentifier(
					picName, "drawable",
					getApplicationContext().getPackageName());
			Drawable picture = resId != 0 ? getApplicationContext().getResources()
					.getDrawable(resId) : null;
			if (picture != null) {
				image_setlocation_choose.setImageDrawable(picture);
			}
		}

		refreshStadiumMap();
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		super.onReceiveLocation(location);

		int longitude = (int) (location.getLongitude() * 1000000);
		int latitude = (int) (location.getLatitude() * 1000000);

		GeoPoint locationPoint = new GeoPoint(latitude, longitude);
		if (mMapController != null) {
			// 移动到locationPoint
			mMapController.animateTo(locationPoint);
		}

		// Runs even when mMapController is null, so mapView must already exist.
		mapView.refresh();// 这时刷新Mapview
	}

	// listener~-----------------------------------------------------------
	private void initListener() {

		// Only a long press does anything: it saves the point and starts a reverse geocode, whose
		// answer comes back through onGetAddrResult in mMapSearchListener.
		mapTouchListener = new MKMapTouchListener() {

			@Override
			public void onMapClick(GeoPoint point) {

			}

			@Override
			public void onMapDoubleClick(GeoPoint point) {

			}

			@Override
			public void onMapLongClick(GeoPoint point) {
				touchType = "长按";
				currentPt = point;
				if (searcher != null) {
					searcher.reverseGeocode(point);
				}
			}
		};

		// Once the geocode answer arrives, onGetAddrResult passes it to showPointView, which swaps
		// the search box for the point-choose panel.
		mapView.regMapTouchListner(mapTouchListener);

		// The map move, load and animation callbacks all funnel into refreshStadiumMap; the
		// networking flag there drops extra calls while a query is pending.
		mMapListener = new MKMapViewListener() {
			@Override
			public void onMapMoveFinish() {

				refreshStadiumMap();
			}

			@Override
			public void onClickMapPoi(MapPoi mapPoiInfo) {

			}

			// Writes the bitmap to a fixed external path as PNG. PNG is lossless, so the quality
			// value 70 is ignored by Bitmap.compress.
			@Override
			public void onGetCurrentMap(Bitmap b) {
				// 当调用过 mMapView.getCurrentMap()后，会回调此接口
				// 保存截图至 /mnt/sdcard/test.png
				File file = new File("/mnt/sdcard/test.png");
				try {

					FileOutputStream out = new FileOutputStream(file);
					if (b.compress(Bitmap.CompressFormat.PNG, 70, out)) {
						out.flush();
						out.close();
					}
					Toast.makeText(ActivityCreateSetLocation.this,
							"屏幕截图成功，图片存在: " + file.toString(),
							Toast.LENGTH_SHORT).show();

				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onMapAnimationFinish() {
				// Skips exactly one refresh after a search-list pick, then resets the flag either
				// way.
				if (!stopAnimation) {
					refreshStadiumMap();
				}

				stopAnimation = false;
			}

			@Override
			public void onMapLoadFinish() {
				refreshStadiumMap();
			}
		};

		// 注册地图监听器
		mapView.regMapViewListener(GlobalContext.getInstance().bMapManager,
				mMapListener);

		mMapSearchListener = new MKSearchListener() {

			@Override
			public void onGetAddrResult(MKAddrInfo result, int iError) {

				// Only a result with error code 0, a non-null value and type 1 opens the point
				// view; anything else is ignored without a message.
				if (iError == 0 && result != null && result.type == 1) {
					showPointView(result);
				}
			}

			@Override
			public void onGetPoiResult(MKPoiResult res, int type, int error) {

			}

			@Override
			public void onGetTransitRouteResult(MKTransitRouteResult res,
					int error) {
				// 获取公交换乘路径结果
			}

			@Override
			public void onGetWalkingRouteResult(MKWalkingRouteResult res,
					int error) {
				// 获取步行路线结果
			}

			@Override
			public void onGetDrivingRouteResult(MKDrivingRouteResult res,
					int error) {
				// 获取驾车路线结果
			}

			@Override
			public void onGetPoiDetailSearchResult(int type, int error) {

			}

			@Override
			public void onGetSuggestionResult(MKSuggestionResult arg0, int arg1) {

			}

			@Override
			public void onGetBusDetailResult(MKBusLineResult arg0, int arg1) {

			}

			@Override
			public void onGetShareUrlResult(MKShareUrlResult arg0, int arg1,
					int arg2) {

			}
		};
		// 使用地图sdk提供的反地址编码服务
		searcher = new MKSearch();
		// Uses the application-wide map manager created in onCreate; results go to
		// mMapSearchListener.
		searcher.init(GlobalContext.getInstance().bMapManager,
				mMapSearchListener);

		tipsView = (TextView) findViewById(R.id.tips);
		locateBtn = (ImageButton) findViewById(R.id.locate_btn);
		zoomInBtn = (ImageButton) findViewById(R.id.zoom_in_btn);
		zoomOutBtn = (ImageButton) findViewById(R.id.zoom_out_btn);

		// 定位我的位置
		locateBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(ActivityCreateSetLocation.this, "正在定位，请稍候",
						Toast.LENGTH_SHORT).show();
				startLocating();
			}
		});

		// 放大，缩小按钮
		zoomInBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both zoom handlers share this logic. For example, at level 19 zoomInBtn is
				// disabled, and at 12 zoomOutBtn is disabled; between the bounds both are enabled.
				mapView.getController().zoomIn();
				currentZoom = mapView.getZoomLevel();
				if (currentZoom > minZoomValue) {
					zoomOutBtn.setEnabled(true);
				} else {
					zoomOutBtn.setEnabled(false);
				}

				if (currentZoom < maxZoomValue) {
					zoomInBtn.setEnabled(true);
				} else {
					zoomInBtn.setEnabled(false);
				}
			}
		});

		zoomOutBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mapView.getController().zoomOut();
				currentZoom = mapView.getZoomLevel();
				if (currentZoom > minZoomValue) {
					zoomOutBtn.setEnabled(true);
				} else {
					zoomOutBtn.setEnabled(false);
				}

				if (currentZoom < maxZoomValue) {
					zoomInBtn.setEnabled(true);
				} else {
					zoomInBtn.setEnabled(false);
				}
			}
		});

		// 点选地点确认按钮
		text_point_choose_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Needs both non-empty text and a geocode result. The typed text, which may differ
				// from the geocoded address, becomes the returned address. The city is matched by
				// the geocoded city name, and -1 stands for both an unknown city and the lack of a
				// stadium.
				String string = AndroidUtils
						.readText(ActivityCreateSetLocation.this.edit_point_choose);
				if (CommonUtils.isEmpty(string)
						|| chooseMkAddrInfo == null) {
					Toast.makeText(getApplicationContext(), "请选择地点",
							Toast.LENGTH_SHORT).show();
				} else {
					// 获取活动所在城市
					String cityName = chooseMkAddrInfo.addressComponents.city;
					City city = CityDBTask.getByName(cityName);

					int lat = chooseMkAddrInfo.geoPt.getLatitudeE6();
					int lng = chooseMkAddrInfo.geoPt.getLongitudeE6();
					// 城市不在本地数据库中时使用 -1
					int city_id = city != null ? city.getId() : -1;

					locationSelected(lat, lng, string, -1, city_id);
				}
			}
		});
	}

	/**
	 * Keeps the geocode result for the OK button, and swaps the search box for the point-choose
	 * panel prefilled with the address. The marker is positioned at the geocoded point.
	 */
	protected void showPointView(MKAddrInfo result) {
		chooseMkAddrInfo = result;

		relative_search_box.setVisibility(View.GONE);
		relative_point_choose.setVisibility(View.VISIBLE);
		edit_point_choose.setText(result.strAddr);

		// Adds another overlay with the long-press marker. It shares myLocationData with the
		// overlay from onCreate, so the coordinates written below replace the shared object's
		// values.
		myLocationOverlay = new MyLocationOverlay(mapView);
		// 设置定位图标
		myLocationOverlay.setMarker(getResources().getDrawable(
				R.drawable.check_long_location));
		// 添加定位图层
		mapView.getOverlays().add(myLocationOverlay);

		// With no geoPt, the panel is still shown but the marker gets no data.
		if (result.geoPt != null) {
			myLocationData.longitude = (result.geoPt.getLongitudeE6() * 1.0 / 1000000);
			myLocationData.latitude = (result.geoPt.getLatitudeE6() * 1.0 / 1000000);
			myLocationOverlay.setData(myLocationData);
			mapView.refresh();
		}
	}

	/**
	 * Shows a dialog only when the geocoded city name matches a local city; otherwise it does
	 * nothing. Confirming returns the edited address with stadium id -1 and the result's own
	 * coordinates.
	 */
	protected void getCustomAddress(MKAddrInfo result) {

		String cityName = result.addressComponents.city;
		City city = CityDBTask.getByName(cityName);

		if (city != null) {
			final int lat = result.geoPt.getLatitudeE6();
			final int lng = result.geoPt.getLongitudeE6();
			final int city_id = city.getId();

			final View view = this.getLayoutInflater().inflate(
					R.layout.dialog_activity_create_custom_location, null);
			final EditText addressEditText = (EditText) view
					.findViewById(R.id.address);

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setView(view);
			builder.setTitle("指定活动地点");

			builder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							String strAddress = AndroidUtils
									.readText(addressEditText);
							locationSelected(lat, lng, strAddress, -1, city_id);
						}
					});
			builder.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});

			AlertDialog customAddressDialog = builder.create();

			addressEditText.setText(result.strAddr);
			customAddressDialog.show();
		}

	}

	private void showTips() {
		tipsView.setVisibility(View.INVISIBLE);
	}

	// 选择运动场、地址或坐标，返回给创建活动页面 --------------------------------------------------------------------------------
	private void locationSelected(int latitude, int longitude, String address,
			int stadium_id, int city_id) {

		// A null address is left out of the Intent; the four int extras are always set. setResult
		// has to come before closeActivity for the caller to receive the data.
		Intent data = new Intent();
		if (address != null) {
			data.putExtra("address", address);
		}

		data.putExtra("latitude", latitude);
		data.putExtra("longitude", longitude);
		data.putExtra("stadiumn_id", stadium_id);
		data.putExtra("city_id", city_id);

		// 把点选的地址保存到数据库中
		StadiumSearchHistoryBean bean = new StadiumSearchHistoryBean();
		// Every confirmation adds a new history row with a random UUID, so picking the same place
		// twice stores two rows. These rows are what the keyword box shows on an empty touch.
		bean.setId(UUID.randomUUID().toString());
		String user_id = GlobalContext.getInstance().getCurrentAccountId();
		bean.setUser_id(Integer.valueOf(user_id));
		bean.setSport_id(sport_id);
		bean.setStadium_id(stadium_id);
		bean.setLongitude(longitude);
		bean.setLatitude(latitude);
		// A single string serves as both name and address, because the callers pass only one text.
		bean.setLocation_name(address);
		bean.setLocation_address(address);
		StadiumSearchHistoryDBTask.add(bean);

		setResult(RESULT_OK, data);

		closeActivity();
	}

	// 搜索运动场所/关闭搜索列表 --------------------------------------------------------------------------------
	private void searchStadium() {
		// The search is limited to the default city, or -1 when there is none, and to the current
		// sport. An empty keyword only shows a toast and hides the list.
		String user_id = GlobalContext.getInstance().getCurrentAccountId();
		String token = GlobalContext.getInstance().getToken();
		int city_id = -1;
		if (Variables.getDefaultCity() != null) {
			city_id = Variables.getDefaultCity().getId();
		}
		String keyword = AndroidUtils.readText(keywordEditText);

		if (TextUtils.isEmpty(keyword)) {
			Toast.makeText(ActivityCreateSetLocation.this, "没有搜索关键字", Toast.LENGTH_SHORT)
					.show();

			searchListView.setVisibility(View.GONE);
			closeListView.setVisibility(View.GONE);
		} else {
			AsyncTaskExecutor.executeSearchStadiumByKeywordTask(user_id, token,
					city_id, sport_id, keyword,
					new AsyncTaskExecutor.OnAsyncTaskExecutedListener() {
						@Override
						public void onProgressUpdate(int progress) {

						}

						@Override
						public void onPreExecute() {

						}

						@Override
						public void onPostExecute(Object result) {
							// The task hands back either an exception or a response object;
							// getExceptionObject tells them apart before the cast.
							if (SportGuruException.getExceptionObject(result) != null) {
								Exception error = (Exception) result;
								Toast.makeText(
										ActivityCreateSetLocation.this,
										error.getMessage(), Toast.LENGTH_SHORT)
										.show();
							} else {
								Response_System_Stadium_Search_Bykeyword response = (Response_System_Stadium_Search_Bykeyword) result;
								// With matches, the list is replaced and the soft keyboard is
								// hidden. With zero matches, the list is hidden instead.
								if (response.getTotal_number() > 0) {
									stadiumSearchListAdapter.clear();
									stadiumSearchListAdapter.addAll(response
											.getStadiums());
									stadiumSearchListAdapter
											.notifyDataSetChanged();

									searchListView.setVisibility(View.VISIBLE);
									closeListView.setVisibility(View.VISIBLE);

									InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
									if (imm.isActive()) {
										imm.hideSoftInputFromWindow(
												keywordEditText.getWindowToken(),
												0);
									}
								} else {
									Toast.makeText(
											ActivityCreateSetLocation.this,
											"没有匹配的场馆", Toast.LENGTH_SHORT)
											.show();

									searchListView.setVisibility(View.GONE);
									closeListView.setVisibility(View.GONE);
								}
							}
						}

						@Override
						public void onCancelled() {
							Toast.makeText(ActivityCreateSetLocation.this,
									"操作取消", Toast.LENGTH_SHORT).show();
						}

					});
		}
	}

	// 以地图当前中心和可视范围，获取范围内的运动场 --------------------------------------------------------------------------------
	private void refreshStadiumMap() {
		// Bounds are half-spans around the centre in E6 units. Integer division comes before
		// Math.round, so an odd span drops its half unit. For example, centre longitude 116400000
		// with span 20001 gives left 116390000 and right 116410000.
		if (mapView != null) {
			GeoPoint mapCenter = mapView.getMapCenter();
			int latitudeSpan = mapView.getLatitudeSpan();
			int longitudeSpan = mapView.getLongitudeSpan();
			Integer left = mapCenter.getLongitudeE6()
					- Math.round(longitudeSpan / 2);
			Integer bottom = mapCenter.getLatitudeE6()
					- Math.round(latitudeSpan / 2);
			Integer right = mapCenter.getLongitudeE6()
					+ Math.round(longitudeSpan / 2);
			Integer top = mapCenter.getLatitudeE6()
					+ Math.round(latitudeSpan / 2);

			// Skipped when offline or while a query is running, so a map move during a pending
			// request fetches nothing new for that viewport.
			if (!AndroidUtils.isConnected(this) || networking) {
				return;
			}
			networking = true;
			// 根据left right bottom top计算出查询的范围，自动获取在中间范围内的运动场数据
			String user_id = GlobalContext.getInstance().getCurrentAccountId();
			String token = GlobalContext.getInstance().getToken();

			AsyncTaskExecutor
					.executeStadiumInViewScopeQueryTask(user_id, token,
							sport_id, left, right, bottom, top,
							new AsyncTaskExecutor.OnAsyncTaskExecutedListener() {

								@Override
								public void onProgressUpdate(int progress) {

								}

								@Override
								public void onPreExecute() {

								}

								@Override
								public void onPostExecute(Object result) {

									// Cleared before the result is checked, so a failed query does
									// not block later refreshes.
									networking = false;

									if (SportGuruException
											.getExceptionObject(result) != null) {
										Exception error = (Exception) result;
										Toast.makeText(
												ActivityCreateSetLocation.this,
												error.getMessage(),
												Toast.LENGTH_SHORT).show();
									} else {

										// The overlay's stadium list is replaced, which is the
										// list that onTap indexes.
										Response_System_Stadium_Search_Bymap response = (Response_System_Stadium_Search_Bymap) result;

										// 在地图中显示场馆列表
										stadiumOverlay.setStadiums(response
												.getStadiums());

									}
								}

								@Override
								public void onCancelled() {
								}

							});

		}
	}

	/**
	 * Spinner rows show each sport's default image, looked up by id the same way
	 * showChooseSportType does. getItem returns the sport id at that position.
	 */
	private class SpinnerAdapter extends BaseAdapter {
		private Context context;

		public SpinnerAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return sport_ids.size();
		}

		@Override
		public Integer getItem(int position) {
			return sport_ids.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A new row view is inflated only when none is recycled; recycled views keep their
			// ViewHolder in the tag.
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.item_image, null);
				holder = new ViewHolder();
				holder.imageView = (ImageView) convertView
						.findViewById(R.id.image_item);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			SportCategoryWithBubble sport = SportDBTask.get(String
					.valueOf(sport_ids.get(position)));
			if (sport != null) {
				String picName = sport.getSport_image_default();
				int resId = context.getResources().getIdentifier(picName,
						"drawable", context.getPackageName());
				Drawable picture = resId != 0 ? context.getResources()
						.getDrawable(resId) : null;
				if (picture != null) {
					holder.imageView.setImageDrawable(picture);
				}
			}

			return convertView;
		}

		/**
		 * Caches the row's ImageView so getView does not look it up again.
		 */
		class ViewHolder {
			private ImageView imageView;
		}
	}

}
