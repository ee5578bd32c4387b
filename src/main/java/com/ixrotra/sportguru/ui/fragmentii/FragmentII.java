/*
 * Builds the calendar screen: it inflates its layout with a themed inflater, sets the top bar
 * title, and fills a ViewPager with calendar pages described by five definitions from
 * initFragments. The pages are served through FragmentIIAdapter on the child fragment manager, and
 * a TitlePageIndicator is bound to the pager with fixed text colors. The title color follows the
 * stored isOrganizerView setting. onDetach uses reflection to null the support Fragment's private
 * mChildFragmentManager field.
 */
package com.ixrotra.sportguru.ui.fragmentii;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrotra.sportguru.GlobalContext;
import com.ixrotra.sportguru.R;
import com.ixrotra.sportguru.bean.CalendarFragmentDefinition;
import com.ixrotra.sportguru.support.setting.SettingHelper;
import com.viewpagerindicator.TitlePageIndicator;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class FragmentII extends Fragment {
    private TitlePageIndicator mIndicator;
    private FragmentIIAdapter mAdapter;
    private ViewPager mPager;
    private View view;
    private TextView titleText;
    private TextView leftBtnText;
    private TextView rightBtnText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // inflate with a themed context so the indicator style applies
        Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.CustomTabPageIndicator);
        // cloneInContext keeps the inflater's setup but uses the themed context; attachToRoot is
        // false because the returned view is attached by the fragment framework.
        view = inflater.cloneInContext(contextThemeWrapper).inflate(R.layout.fragment_ii, container, false);

        titleText = (TextView) view.findViewById(R.id.top_bar_title);
        titleText.setVisibility(View.VISIBLE);
        titleText.setText("日程");

        List<CalendarFragmentDefinition> fragmentDefinitionList = initFragments();

        // The child fragment manager is used because the pages are fragments nested inside this
        // one; onDetach later resets it.
        mAdapter = new FragmentIIAdapter(getChildFragmentManager(), fragmentDefinitionList);
        mPager = (ViewPager) view.findViewById(R.id.pager);
        mPager.setAdapter(mAdapter);
        mIndicator = (TitlePageIndicator) view.findViewById(R.id.indicator);
        mIndicator.setTextColor(getResources().getColor(R.color.navigation_text_default));
        mIndicator.setSelectedColor(getResources().getColor(R.color.navigation_text_selected));
        // setViewPager comes after setAdapter, since the indicator library rejects a pager without
        // an adapter.
        mIndicator.setViewPager(mPager);
        // The setting is read once per onCreateView, with false as the fallback argument, so a
        // later change shows only when the view is rebuilt.
        setOrganizerTopbarTextColor(SettingHelper.getSharedPreferences(GlobalContext.getInstance(), "isOrganizerView",false));
        return view;
    }

    /**
     * Only the title text is recolored; the indicator colors set in onCreateView are not affected.
     */
    private void setOrganizerTopbarTextColor(boolean isOrganizerView) {
        if(isOrganizerView) {
            titleText.setTextColor(getResources().getColor(R.color.white));
        } else {
            titleText.setTextColor(getResources().getColor(R.color.text_color_i));
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // clear the child fragment manager so a stale one isn't reused after detach
        try {
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private List<CalendarFragmentDefinition> initFragments() {
        List<CalendarFragmentDefinition> fragmentDefinitionList = new ArrayList<>();
        // Ids run 0 to 4 in the order the definitions are added, and that list order is what the
        // adapter receives: upcoming, collected, commenting, ing, passed.
        int id = 0;
        addCalendarFragmentDefinition(fragmentDefinitionList, id, CalendarFragmentDefinition.CalendarFragmentType.JOINED_UPCOMING, "未开始");
        id++;
        addCalendarFragmentDefinition(fragmentDefinitionList, id, CalendarFragmentDefinition.CalendarFragmentType.JOINED_COLLECTED, "已收藏");
        id++;
        addCalendarFragmentDefinition(fragmentDefinitionList, id, CalendarFragmentDefinition.CalendarFragmentType.JOINED_COMMENTING, "待评价");
        id++;
        addCalendarFragmentDefinition(fragmentDefinitionList, id, CalendarFragmentDefinition.CalendarFragmentType.JOINED_ING, "运动中");
        id++;
        addCalendarFragmentDefinition(fragmentDefinitionList, id, CalendarFragmentDefinition.CalendarFragmentType.JOINED_PASSED, "已结束");
        return fragmentDefinitionList;
    }

    /**
     * Appends to the given list in place and returns the same list; initFragments ignores the
     * return value and relies on the mutation.
     */
    private List<CalendarFragmentDefinition> addCalendarFragmentDefinition(List<CalendarFragmentDefinition> definitionList, int id, CalendarFragmentDefinition.CalendarFragmentType type, String title) {
        CalendarFragmentDefinition item = new CalendarFragmentDefinition();
        item.setId(id);
        item.setType(type);
        item.setTitle(title);
        definitionList.add(item);
        return definitionList;
    }
}
