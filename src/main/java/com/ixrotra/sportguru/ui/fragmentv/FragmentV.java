/*
 * Hosts the schedule screen: a top bar with a fixed title above a ViewPager of three calendar
 * lists, labelled by a TitlePageIndicator. onCreateView builds the page definitions with
 * initFragments and gives them to FragmentVAdapter on the child fragment manager. It then binds
 * the indicator to the pager and picks the title colour from the stored isOrganizerView
 * preference. onDetach clears the child fragment manager field by reflection after the base detach
 * has run.
 */
package com.ixrotra.sportguru.ui.fragmentv;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrotra.sportguru.GlobalContext;
import com.ixrotra.sportguru.R;
import com.ixrotra.sportguru.bean.CalendarFragmentDefinition;
import com.ixrotra.sportguru.support.setting.SettingHelper;
import com.viewpagerindicator.TitlePageIndicator;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class FragmentV extends Fragment {

    private LinearLayout topBar;
    private TextView titleText;
    private TextView leftBtnText;
    private TextView rightBtnText;
    private ViewPager mPager;
    private FragmentVAdapter mAdapter;
    private TitlePageIndicator mIndicator;
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // inflate view
        ContextThemeWrapper ctw = new ContextThemeWrapper(getActivity(), R.style.CustomTabPageIndicator);
        // Inflating through a clone wrapped in CustomTabPageIndicator makes the views in
        // fragment_v, the indicator included, resolve style attributes from that theme rather than
        // the activity's.
        LayoutInflater localInflater = inflater.cloneInContext(ctw);
        this.view = localInflater.inflate(R.layout.fragment_v, container, false);

        // init top bar
        topBar = (LinearLayout) view.findViewById(R.id.top_bar);
        // The bar background is fixed here; only the title colour below depends on the preference.
        topBar.setBackgroundResource(R.color.banner_background_manager);

        // setup top bar
        titleText = (TextView) view.findViewById(R.id.top_bar_title);
        titleText.setVisibility(View.VISIBLE);
        titleText.setText("日程");

        // init fragments
        final List<CalendarFragmentDefinition> fragmentDefinitionList = initFragments();

        // prepare pager
        this.mAdapter = new FragmentVAdapter(getChildFragmentManager(), fragmentDefinitionList);

        mPager = (ViewPager)view.findViewById(R.id.pager);

        mPager.setAdapter(mAdapter);

        mIndicator = (TitlePageIndicator)view.findViewById(R.id.indicator);

        int defaultTextColor = getResources().getColor(R.color.navigation_text_default);
        int selectedTextColor = getResources().getColor(R.color.navigation_text_selected);
        mIndicator.setTextColor(defaultTextColor);
        mIndicator.setSelectedColor(selectedTextColor);

        // setViewPager comes after setAdapter because the indicator requires the pager to already
        // have an adapter to read page titles from.
        mIndicator.setViewPager(mPager);

        // When the preference was never stored it reads as false, which gives the text_color_i
        // title.
        boolean isSelectedOrganizerView = SettingHelper.getSharedPreferences(GlobalContext.getInstance(),
                "isOrganizerView", Boolean.FALSE);

        this.setOrganizerTopbarTextColor(isSelectedOrganizerView);

        return this.view;
    }

    private void setOrganizerTopbarTextColor(boolean isSelectedOrganizerView) {

        // true makes the title white, and false gives it text_color_i.
        if (isSelectedOrganizerView) {
            titleText.setTextColor(FragmentV.this.getResources().getColor(R.color.white));
        } else {
            titleText.setTextColor(FragmentV.this.getResources().getColor(R.color.text_color_i));
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Reaches the private mChildFragmentManager field of the support Fragment class. If
            // the field is missing or inaccessible, the checked exception is rethrown unchecked
            // and detaching crashes.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            // With the field null, a later getChildFragmentManager call builds a new manager
            // rather than reusing the one tied to the old host.
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private List<CalendarFragmentDefinition> initFragments() {

        List<CalendarFragmentDefinition> fragmentDefinitionList = new ArrayList<CalendarFragmentDefinition>();

        // Ids run 0, 1, 2 in insertion order, so each definition's id equals its list index, which
        // is the pager position: upcoming, ongoing, then passed.
        int id = 0;

        // LAUNCHED_UPCOMING
        this.addCalendarFragmentDefinition(fragmentDefinitionList, id, CalendarFragmentDefinition.CalendarFragmentType.LAUNCHED_UPCOMING, "未开始");

        // LAUNCHED_ONGOING
        id++;
        this.addCalendarFragmentDefinition(fragmentDefinitionList, id, CalendarFragmentDefinition.CalendarFragmentType.LAUNCHED_ONGOING, "运动中");

        // LAUNCHED_PASSED
        id++;
        this.addCalendarFragmentDefinition(fragmentDefinitionList, id, CalendarFragmentDefinition.CalendarFragmentType.LAUNCHED_PASSED, "已结束");

        return fragmentDefinitionList;
    }

    /**
     * Appends one definition to the given list and returns that same list; initFragments ignores
     * the return value and relies on the mutation.
     */
    private List<CalendarFragmentDefinition> addCalendarFragmentDefinition(List<CalendarFragmentDefinition> definitionList, int id, CalendarFragmentDefinition.CalendarFragmentType type, String title) {

        CalendarFragmentDefinition definition = new CalendarFragmentDefinition();
        definition.setId(id);
        definition.setType(type);
        definition.setTitle(title);

        definitionList.add(definition);
        return definitionList;
    }
}
