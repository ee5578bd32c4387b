/*
 * Lets the user pick a city from a list loaded from CityDBTask, sorted with PinyinComparator and
 * shown through SortAdapter, with a SideBar to jump to a letter section and a ClearEditText to
 * filter by name. The first list entry is a placeholder that MyLocationListener rewrites in place
 * once the shared GlobalContext.mLocationClient reports a position. Tapping a city with a
 * non-negative id returns its id and name as the activity result. Unless the launching intent set
 * "choose" to true, the pick is also stored as the default city in Variables and the
 * "citySwitchEnabled" setting is set to false. The listener is registered in initViews and removed
 * in onDestroy.
 */
package com.ixrotra.sportguru.ui.fragmenti;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.ixrotra.sportguru.support.setting.SettingHelper;
import com.ixrotra.sportguru.support.utils.CharacterParser;
import com.ixrotra.sportguru.support.utils.PinyinComparator;
import com.ixrotra.sportguru.support.widget.ClearEditText;
import com.ixrotra.sportguru.support.widget.SideBar;
import com.ixrotra.sportguru.ui.GenericActivity;
import com.ixrotra.sportguru.ui.SortAdapter;
import com.ixrotra.sportguru.ui.Variables;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SwitchCityActivity extends GenericActivity {

    private static final String TAG = SwitchCityActivity.class.getSimpleName();
    /**
     * When true, a pick is only returned to the caller. When false, which is also the value when
     * the intent has no extras, the pick also becomes the default city.
     */
    private boolean choose = false;
    private ClearEditText mClearEditText;
    /**
     * 邊欄視圖
     */
    private SideBar sideBar;
    /**
     * 顯示字母的TextView
     */
    private TextView dialog;
    /**
     * ListView
     */
    private ListView sortListView;
    /**
     * 適配器
     */
    private SortAdapter adapter;

    /**
     * The full, unfiltered list built by initData. filterData searches it, and the location
     * callback edits its element 0 in place.
     */
    private List<City> SourceDateList;

    /**
     * 根據拼音來排列ListView裡面的數據類
     */
    private PinyinComparator pinyinComparator;
    private CharacterParser characterParser;
    /**
     * Kept in a field so that onDestroy unregisters the same instance that initViews registered.
     */
    private MyLocationListener mMyLocationListener;

    /**
     * titleText and leftBtn come from GenericActivity; the back button closes this activity
     * without setting a result.
     */
    @Override
    protected void initialLayout() {
        titleText.setText(R.string.switch_area);
        titleText.setVisibility(View.VISIBLE);

        leftBtn.setBackgroundResource(R.drawable.backward);
        leftBtn.setVisibility(View.VISIBLE);
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeActivity();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choosearea);

        // Extras are null when the activity is started with a plain intent, so choose then stays
        // false.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            choose = bundle.getBoolean("choose", false);
        }

        initViews();
    }

    private void initViews() {

        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialog);

        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // The adapter maps the letter's first char to the first row of that section, or to
                // -1 when no row has it. A result of 1 scrolls to row 0 instead, which brings the
                // GPS row at the top into view. A result of -1 leaves the list where it is.
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position == 1) {
                    sortListView.setSelection(0);
                } else if (position != -1) {
                    sortListView.setSelection(position);
                }
            }
        });

        // The sidebar callback above reads sortListView and adapter only when it is touched, and
        // by then initViews has assigned both.
        sortListView = (ListView) findViewById(R.id.country_lvcountry);
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions index the adapter's current list, which may be a filtered subset
                // rather than SourceDateList.
                int cityId = ((City) adapter.getItem(position)).getId();
                String cityName = ((City) adapter.getItem(position)).getName();
                Integer longitude = ((City) adapter.getItem(position)).getLongitude();
                Integer latitude = ((City) adapter.getItem(position)).getLatitude();
                // A negative id marks the GPS placeholder, both while locating and after a failed
                // lookup, so tapping it shows a warning instead of selecting it.
                if (cityId < 0) {
                    Toast.makeText(SwitchCityActivity.this, R.string.warning_city_invalid, Toast.LENGTH_SHORT).show();
                } else {
                    setSelectedCity(cityId, cityName, longitude, latitude);
                }
            }
        });

        mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);

        mClearEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //當輸入框裡面的值改變時，根據輸入的值來搜索對應的列表。
                filterData(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();

        // The resulting order is the GPS placeholder, then popular cities, then all cities; the
        // string array argument is passed in here.
        SourceDateList = initData(getResources().getStringArray(R.array.cities));

        //** sort SourceDateList by Pinyin **
        Collections.sort(SourceDateList, pinyinComparator);
        adapter = new SortAdapter(this, SourceDateList);
        sortListView.setAdapter(adapter);

        mMyLocationListener = new MyLocationListener();
        // Without a location client no fix ever arrives, and row 0 keeps its placeholder name and
        // id -1.
        if (GlobalContext.mLocationClient != null) {
            GlobalContext.mLocationClient.registerLocationListener(mMyLocationListener);
            GlobalContext.mLocationClient.start();
            GlobalContext.mLocationClient.requestLocation();
        }
    }

    /**
     * Generate initial data
     * The first item is for GPS location
     * then the popular cities
     * then all cities
     */
    private List<City> initData(String[] cities) {
        // The placeholder has id -1 and coordinates 0. Its sort letters put it under a GPS header,
        // and the popular cities get their own header through the loop below.
        List<City> mSortList = new ArrayList<City>();

        // first item for GPS location
        City sortModel1 = new City();
        sortModel1.setId(-1);
        sortModel1.setName("正在定位...");
        sortModel1.setLongitude(0);
        sortModel1.setLatitude(0);
        sortModel1.setSortLetters("GPS定位城市");
        mSortList.add(sortModel1);

        // second for hot cities
        List<City> popularCities = CityDBTask.getPopular();
        if (popularCities != null && popularCities.size() != 0) {
            for (int i = 0; i < popularCities.size(); i++) {
                popularCities.get(i).setSortLetters("热门");
            }
        }

        mSortList.addAll(popularCities);

        // third for the rest cities
        List<City> allCities = CityDBTask.getAll();
        mSortList.addAll(allCities);

        return mSortList;

    }


    /**
     * 根據輸入框的內容過濾數據，並顯示在List中
     *
     * @param filterStr
     */
    private void filterData(String filterStr) {
        // An empty filter restores the whole source list. Otherwise a city is kept when its name
        // contains the text or when characterParser.getSelling of the name starts with it.
        List<City> filterDateList = new ArrayList<City>();

        if (TextUtils.isEmpty(filterStr)) {
            // This is the same list object as SourceDateList, so the sort below reorders the
            // source list itself.
            filterDateList = SourceDateList;
        } else {
            filterDateList.clear();
            for (City sortModel : SourceDateList) {
                String name = sortModel.getName();
                if (name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).startsWith(filterStr.toString())) {
                    filterDateList.add(sortModel);
                }
            }
        }
        // 根據a-z進行排序
        Collections.sort(filterDateList, pinyinComparator);
        // The adapter now holds the filtered list, and row taps index into that list.
        adapter.updateListView(filterDateList);
    }

    /**
     * The City built here is only stored in Variables. The result intent carries just cityId and
     * cityName, not the coordinates.
     */
    private void setSelectedCity(int cityId, String cityName, Integer longitude, Integer latitude) {
        City city = new City();
        city.setId(cityId);
        city.setName(cityName);
        city.setLongitude(longitude);
        city.setLatitude(latitude);

        Intent data = new Intent();
        data.putExtra("cityId", cityId);
        data.putExtra("cityName", cityName);

        if (!choose) {
            Variables.setDefaultCity(city);
            SettingHelper.setEditor(this, "citySwitchEnabled", false);
        }

        // The result must be set before the activity closes for the caller to receive RESULT_OK
        // and the extras.
        setResult(RESULT_OK, data);
        closeActivity();
    }

    @Override
    protected void onDestroy() {
        if (GlobalContext.mLocationClient != null && mMyLocationListener != null) {
            GlobalContext.mLocationClient.unRegisterLocationListener(mMyLocationListener);
        }
        super.onDestroy();
    }

    private class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {

            // The client stops after the first fix, so each opening of this screen updates row 0
            // at most once.
            GlobalContext.mLocationClient.stop();

            // Set gps point
            int lat = (int) (location.getLatitude() * 1E6);
            int lon = (int) (location.getLongitude() * 1E6);
            GeoPoint point = new GeoPoint(lat, lon);
            Variables.setGpsLocatedPoint(point);

            // Set gps poi
            String cityName = location.getCity();

            // A null result or id -1 means the reported city name has no database match. Row 0
            // then shows a failure text and keeps id -1, so tapping it still triggers the warning.
            City city = CityDBTask.getByName(cityName);

            List<City> cityList = SourceDateList;

            if (city == null || city.getId() == -1) {
                cityList.get(0).setId(-1);
                cityList.get(0).setName("定位失败，请手动选择城市");
                cityList.get(0).setLongitude(0);
                cityList.get(0).setLatitude(0);
            } else {
                // Only a matched city becomes the GPS-located city; the GPS point above is stored
                // either way.
                Variables.setGpsLocatedCity(city);
                cityList.get(0).setId(city.getId());
                cityList.get(0).setName(city.getName());
                cityList.get(0).setLongitude(city.getLongitude());
                cityList.get(0).setLatitude(city.getLatitude());
            }

            // Passes the adapter's own current list back in so that the edited row is redrawn.
            adapter.updateListView(adapter.getList());
        }
    }

}
