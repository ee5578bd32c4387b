/*
 * Shows a searchable, sorted list of cities from CityDBTask, headed by a row for the GPS-located
 * city and a "热门" group of popular cities, and hands the user's pick back to the caller. initViews
 * binds the side-bar letter jumps, item clicks and filter text to one SortAdapter over
 * SourceDateList. It then registers a location listener on the shared
 * GlobalContext.mLocationClient and asks for a fix. When the fix arrives, the first entry of
 * SourceDateList is rewritten in place and the adapter is refreshed. Picking a row with a
 * non-negative id stores it in Variables, sets RESULT_OK with cityId and cityName, and closes the
 * screen.
 */
package com.ixrotra.sportguru.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.ixrotra.sportguru.GlobalContext;
import com.ixrotra.sportguru.R;
import com.ixrotra.sportguru.bean.City;
import com.ixrotra.sportguru.dao.database.CityDBTask;
import com.ixrotra.sportguru.support.utils.CharacterParser;
import com.ixrotra.sportguru.support.utils.PinyinComparator;
import com.ixrotra.sportguru.support.widget.ClearEditText;
import com.ixrotra.sportguru.support.widget.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChooseCityActivity extends GenericActivity {
	/**
	 * Full unfiltered list. filterData reads from it, and the location listener edits its first
	 * element in place.
	 */
	private List<City> SourceDateList;
	private ListView sortListView;
	private SideBar sideBar;
	private TextView dialog;
	private SortAdapter adapter;
	private ClearEditText mClearEditText;
	/**
	 * Kept in a field so onDestroy can unregister the same instance it registered.
	 */
	private MyLocationListener mMyLocationListener;
	/**
	 * 汉字转换成拼音的类
	 */
	private CharacterParser characterParser;
	
	/**
	 * 根据拼音来排列ListView里面的数据类
	 */
	private PinyinComparator pinyinComparator;
	
	
	
	/**
	 * Called from GenericActivity.onResume after the top bar is bound and reset, so the title is
	 * set again on every resume.
	 */
	@Override
	protected void initialLayout() {
		titleText.setText(R.string.choose_area);
		titleText.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews and before onResume, because both look views up
		// by id.
		setContentView(R.layout.activity_choosearea);
		initViews();
	}

	@Override
	protected void onDestroy() {
		// The listener is only registered when the client exists. super.onDestroy separately
		// unregisters the activity itself, which the base class also registered.
		if (GlobalContext.mLocationClient != null && mMyLocationListener != null) {
			GlobalContext.mLocationClient.unRegisterLocationListener(mMyLocationListener);
		}
		super.onDestroy();
	}
	/**
	 * Replaces the base class's immediate close on back with a confirmation dialog. It returns
	 * false for every key.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			AlertDialog.Builder builder = new AlertDialog.Builder(this); 
			builder.setTitle("提示");
			builder.setMessage("如果不选择城市，您将退出使用。您确定不选择吗？");
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					ChooseCityActivity.this.finish();
					// Also closes the splash screen through its static instance, so confirming
					// leaves the app's screens behind.
					SplashActivity.instance.finish();
				}
			});
			// The negative button does nothing, so the dialog just closes and the list stays open.
			builder.setNegativeButton("闹着玩的", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
				}
			});
			
			AlertDialog d = builder.create();
			d.show();
		}
		return false;
		
	}

	private void initViews(){
		sideBar = (SideBar)findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(dialog);
		//设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			
			@Override
			public void onTouchingLetterChanged(String s) {
				//该字母首次出现的位置
				int position = adapter.getPositionForSection(s.charAt(0));
				// A first position of 1 scrolls to the very top (setSelection(0)). A result of -1,
				// meaning the letter is absent, leaves the list where it is.
				if(position == 1) {
					sortListView.setSelection(0);
				}
				else if(position != -1){
					sortListView.setSelection(position);
				}
				
			}
		});
		
		sortListView = (ListView)findViewById(R.id.country_lvcountry);
		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// getItem reads the adapter's current list, which may be filtered, so the position
				// matches the row the user actually sees.
				int idValue = ((City)adapter.getItem(position)).getId();
				String nameValue = ((City)adapter.getItem(position)).getName();
				Integer longitudeValue = ((City) adapter.getItem(position)).getLongitude();
				Integer latitudeValue = ((City) adapter.getItem(position)).getLatitude();
				// An id below zero marks the GPS row while locating or after a failed lookup, so
				// that row cannot be chosen.
				if (idValue < 0){
					Toast.makeText(ChooseCityActivity.this, R.string.warning_city_invalid, Toast.LENGTH_SHORT).show();
					return;
				}
				setSelectedCity(idValue, nameValue, longitudeValue, latitudeValue);
			}
		});
		
		mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);
		//根据输入框输入值的改变来过滤搜索要
		mClearEditText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				/*
				 * 当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
				 */
				filterData(s.toString());
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		//实例化汉字转拼音类
		characterParser = CharacterParser.getInstance();
		
		pinyinComparator = new PinyinComparator();
		
		//根据a-z进行排序
		SourceDateList = initData(getResources().getStringArray(R.array.cities));
		// The sorted list itself is handed to the adapter, so later in-place edits to
		// SourceDateList show up on refresh.
		Collections.sort(SourceDateList, pinyinComparator);
		adapter = new SortAdapter(this, SourceDateList);
		sortListView.setAdapter(adapter);
		
		// The listener is created even without a client. In that case nothing is requested and the
		// GPS row keeps its "正在定位..." text.
		mMyLocationListener = new MyLocationListener();
		// 开启百度定位服务，获得用户位置所在城市
		if (GlobalContext.mLocationClient != null) {
			GlobalContext.mLocationClient.registerLocationListener(mMyLocationListener);
			GlobalContext.mLocationClient.start();
			GlobalContext.mLocationClient.requestLocation();
		}

	}
	
	/**
	 * 为ListView填充数据
	 */
	private List<City> initData(String[] date){
		// Builds the list in this order: a GPS placeholder with id -1 and sort letters "GPS定位城市",
		// then popular cities tagged "热门", then every city. A popular city therefore appears
		// twice.
		List<City> mSortList = new ArrayList<City>();
		
		City sortModel = new City();
		sortModel.setId(-1);
		sortModel.setName("正在定位...");
		sortModel.setLongitude(0);
		sortModel.setLatitude(0);
		sortModel.setSortLetters("GPS定位城市");
		mSortList.add(sortModel);
		
		//获取热门城市
		List<City> popularCities = CityDBTask.getPopular();
		// A null or empty popular list adds nothing and leaves no "热门" group.
		if(popularCities != null && popularCities.size() != 0){
			for(int i=0; i<popularCities.size(); i++){
		    	popularCities.get(i).setSortLetters("热门");
		    }
			mSortList.addAll(popularCities);
		}
		
		// 获取所有可选城市
    	List<City> allCities = CityDBTask.getAll();
    	mSortList.addAll(allCities);
		
		return mSortList;
		
	}
	
	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 * @param filterStr
	 */
	private void filterData(String filterStr){
		// An empty filter reuses SourceDateList itself, which is then re-sorted in place.
		// Otherwise a new list keeps a city when its name contains the text, or when
		// characterParser.getSelling of the name starts with it. For example, typing "定位" keeps
		// the "正在定位..." GPS row.
		List<City> filterDateList = new ArrayList<City>();
		
		if(TextUtils.isEmpty(filterStr)){
			filterDateList = SourceDateList;
		}else{
			filterDateList.clear();
			for(City sortModel : SourceDateList){
				String name = sortModel.getName();
				if(name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).startsWith(filterStr.toString())){
					filterDateList.add(sortModel);
				}
			}
		}
		
		// 根据a-z进行排序
		Collections.sort(filterDateList, pinyinComparator);
		// The adapter is pointed at the filtered list, which is why item clicks must read
		// positions through the adapter.
		adapter.updateListView(filterDateList);
	}
	
	/**
	 * 百度地图定位监听器
	 */
	private class MyLocationListener implements BDLocationListener{
		/**
		 * GenericActivity also registers this activity on the same client, so its
		 * onReceiveLocation runs for the same fix. Whichever runs first stops the client.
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
			// This is an alias to SourceDateList, not a copy, so the edits below change the
			// adapter's data directly.
			List<City> cityList = SourceDateList;
			// When no city is found, or the found city has id -1, the first row keeps id -1 and
			// shows a prompt to choose by hand, so clicks on it are still refused.
			if(city == null || city.getId() == -1){
				// 数据库中未找到城市信息，提示手动定位
				cityList.get(0).setId(-1);
				cityList.get(0).setName("定位失败，请手动选择城市");
				cityList.get(0).setLongitude(0);
				cityList.get(0).setLatitude(0);
			}else{
				// 数据库中找到城市信息，记录相关信息到全局变量
				Variables.setGpsLocatedCity(city); 
				cityList.get(0).setId(city.getId());
				cityList.get(0).setName(city.getName());
				cityList.get(0).setLongitude(city.getLongitude());
				cityList.get(0).setLatitude(city.getLatitude());
			}
			// 更新列表
			adapter.updateListView(adapter.getList());
		}
	};
	
	/**
	 * Only id and name go back in the result Intent. The coordinates reach other screens only
	 * through the City stored by Variables.setDefaultCity.
	 */
	private void setSelectedCity(int idValue, String nameValue, Integer longtitude, Integer latitude) {
		City city = new City();
		city.setId(idValue);
		city.setName(nameValue);
		city.setLongitude(longtitude);
		city.setLatitude(latitude);
		Variables.setDefaultCity(city); 
		Intent i = new Intent();
		i.putExtra("cityId", idValue);
		i.putExtra("cityName", nameValue);
		setResult(Activity.RESULT_OK, i);
		closeActivity();
	}
}
