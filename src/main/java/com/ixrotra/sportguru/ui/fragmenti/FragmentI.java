/*
 * Shows the home screen: a banner with the current city, a search entry and a filter button, above
 * a swipeable pager of activity lists with a title strip. onCreateView builds the tab definitions
 * from login state and the user's favourite sports, hands them to FragmentIAdapter on the child
 * fragment manager, and ties the indicator to the pager. onResume then binds the banner views and
 * registers a city-change callback on the hosting MainActivity, which onDestroyView removes again.
 * The host activity must be a MainActivity.
 */
package com.ixrotra.sportguru.ui.fragmenti;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrotra.sportguru.GlobalContext;
import com.ixrotra.sportguru.R;
import com.ixrotra.sportguru.bean.City;
import com.ixrotra.sportguru.bean.HomeFragmentDefinition;
import com.ixrotra.sportguru.bean.SportCategoryWithBubble;
import com.ixrotra.sportguru.bean.UserBean;
import com.ixrotra.sportguru.dao.database.SportDBTask;
import com.ixrotra.sportguru.support.setting.SettingHelper;
import com.ixrotra.sportguru.ui.MainActivity;
import com.ixrotra.sportguru.ui.event.ActivitySearch;
import com.ixrotra.sportguru.ui.event.FiltrateActivity;
import com.viewpagerindicator.TitlePageIndicator;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class FragmentI extends Fragment {
    private static final String TAG = "FragmentI";
    private View view;

    private ImageView bannerImageCity, image_activity_filtrate;
    private TextView bannerTextCity;
    private TextView bannerTextSearch;
    private ViewPager mPager;
    private TitlePageIndicator mIndicator;
    private FragmentIAdapter mAdapter;
    private ViewGroup container;
    /**
     * Filled by initFragments each time the view is created; the adapter keeps its own copy.
     */
    private List<HomeFragmentDefinition> fragmentDefinitionList = null;
    private MainActivity mainActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e("onCreateView", "onCreateView");
        // The cast throws ClassCastException under any other host; the reference is kept for
        // registering and clearing the city callback.
        mainActivity = (MainActivity) getActivity();
        view = inflater.inflate(R.layout.fragment_i, container, false);
        this.container = container;
        // Tab definitions are built once per view creation, so signing in or out changes the tabs
        // only after the view is rebuilt. Using the child fragment manager nests the pages in this
        // fragment's lifecycle.
        mAdapter = new FragmentIAdapter(getChildFragmentManager(), initFragments());
        mPager = (ViewPager) view.findViewById(R.id.pager);
        mPager.setAdapter(mAdapter);

        mIndicator = (TitlePageIndicator) view.findViewById(R.id.indicator);
        // The pager already has its adapter at this point; the indicator reads its page count and
        // titles from it.
        mIndicator.setViewPager(mPager);

        mIndicator.setTextColor(getResources().getColor(R.color.navigation_text_default));
        mIndicator.setSelectedColor(getResources().getColor(R.color.navigation_text_selected));

        // The listener is given to the indicator, which takes the pager's own page-change slot and
        // forwards events to it.
        mIndicator.setOnPageChangeListener(pageChangeListener);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        //显示默认城市
        String defaultCityName = SettingHelper.getSharedPreferences(getActivity(), "defaultCityName", "");
        // Views are looked up from getView() on every resume, so the listeners are set again each
        // time. The city text starts from the stored default name, which is empty when none is
        // saved.
        bannerTextCity = (TextView) getView().findViewById(R.id.banner_text_city);
        bannerTextCity.setText(defaultCityName);
        bannerTextCity.setOnClickListener(switchCityClickListener);

        bannerImageCity = (ImageView) getView().findViewById(R.id.banner_image_arrow);
        bannerImageCity.setOnClickListener(switchCityClickListener);

        bannerTextSearch = (TextView) getView().findViewById(R.id.banner_text_search);
        bannerTextSearch.setOnClickListener(searchClickListener);

        image_activity_filtrate = (ImageView) getView().findViewById(R.id.image_activity_filtrate);
        // Opens the filter screen; overridePendingTransition must follow startActivity to apply to
        // that launch.
        image_activity_filtrate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Activity activity = getActivity();
                Intent intent = new Intent(activity, FiltrateActivity.class);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
            }
        });
        //监听城市更新
        mainActivity.setOnCityChangeListener(new MainActivity.OnCityChangeListener() {
            @Override
            public void onCityChange(City city) {
                // Each resume replaces the previous callback on the activity, so only the latest
                // one updates the banner text.
                FragmentI.this.bannerTextCity.setText(city.getName());
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mainActivity != null) {
            // Clears the callback so the activity stops holding this fragment and no longer writes
            // into views that are gone.
            mainActivity.setOnCityChangeListener(null);
        }
        Log.d(TAG, "---onDestroyView--");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG, "---onPause()--");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d(TAG, "---onStop()--");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "---onDestroy--");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Resets the support library's private child fragment manager field on this instance, so a
        // later attach builds a new manager instead of reusing one tied to the old activity. If
        // the field is not found under that name, the failure is rethrown unchecked.
        try {
            Field childFragmentManager = Fragment.class
                    .getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Shared by the city text and the arrow image, so tapping either one opens the city picker.
     */
    private View.OnClickListener switchCityClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), SwitchCityActivity.class);
            startActivity(intent);
        }
    };

    private View.OnClickListener searchClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), ActivitySearch.class);
            startActivity(intent);
        }
    };

    /**
     * 初始化所有的fragments
     */
    private List<HomeFragmentDefinition> initFragments() {
        // Builds a new list on each call, stores it in the field and returns it. When logged in,
        // the order is the friends tab of type ATTENTION, then one PREFERENCE tab per favourite
        // sport found by SportDBTask, then NEARBY. When logged out, NEARBY is the only tab. Ids
        // count up from 0 in that order: with favourites "3" and "7" and only "3" in the database,
        // the ids are 0 ATTENTION, 1 PREFERENCE, 2 NEARBY.
        fragmentDefinitionList = new ArrayList<HomeFragmentDefinition>();
        int id = 0;
        //是否已经登录
        if (GlobalContext.getInstance().isLoggedIn()) {
            //获得当前的对象
            UserBean userBean = GlobalContext.getInstance().getAccountBean().getInfo();
            addHomeFragmentDefinition(fragmentDefinitionList, id++, HomeFragmentDefinition.HomeFragmentType.ATTENTION, "好友", -1);
            for (int i = 0; i < userBean.getFavorite_sport_ids().size(); i++) {
                // Favourite ids are read as Strings; an id with no local sport record is skipped
                // and does not use up an id.
                SportCategoryWithBubble bean = SportDBTask.get((String) userBean.getFavorite_sport_ids().get(i));
                if (bean != null) {
                    addHomeFragmentDefinition(fragmentDefinitionList, id++, HomeFragmentDefinition.HomeFragmentType.PREFERENCE, bean.getSport_name(),bean.getSport_id());
                }
            }
            // Tabs that are not tied to a sport carry sport_id -1.
            addHomeFragmentDefinition(fragmentDefinitionList, id++, HomeFragmentDefinition.HomeFragmentType.NEARBY, "附近", -1);
        } else {
            addHomeFragmentDefinition(fragmentDefinitionList, id++, HomeFragmentDefinition.HomeFragmentType.NEARBY, "附近", -1);
        }

        return fragmentDefinitionList;
    }

    /**
     * 添加fragment
     */
    private List<HomeFragmentDefinition> addHomeFragmentDefinition(List<HomeFragmentDefinition> definitionList, int id, HomeFragmentDefinition.HomeFragmentType type, String title, int sport_id) {
        // Fills one definition, appends it to the given list and returns that same list.
        HomeFragmentDefinition fragmentDefinition = new HomeFragmentDefinition();
        fragmentDefinition.setId(id);
        fragmentDefinition.setType(type);
        fragmentDefinition.setTitle(title);
        fragmentDefinition.setSport_id(sport_id);
        definitionList.add(fragmentDefinition);
        return definitionList;
    }

    /**
     * OnPageChangeListener
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i2) {
        }

        @Override
        public void onPageSelected(int i) {
        }

        @Override
        public void onPageScrollStateChanged(int i) {
        }
    };

}
