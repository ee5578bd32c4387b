/*
 * Hosts two pager tabs, a club tab and then a user tab, under a top bar whose colours depend on
 * the stored isOrganizerView preference. Each onResume rebuilds the bar through initView, attaches
 * the pager and indicator through initPagerView, and restores the last selected tab from
 * mPosition. The definition list and adapter are built only on the first resume and reused after
 * that. The filter button passes the current tab index to NearbyFiltrateActivity, and onDestroy
 * writes -1 to both nearby filter preferences.
 */
package com.ixrotra.sportguru.ui.setting.nearby;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrotra.sportguru.GlobalContext;
import com.ixrotra.sportguru.R;
import com.ixrotra.sportguru.bean.NearbyFragmentDefinition;
import com.ixrotra.sportguru.support.setting.SettingHelper;
import com.viewpagerindicator.TitlePageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 附近的人
 */
public class NearbyActivity extends FragmentActivity {

    private TextView top_bar_title;


    private ImageButton left_btn, right_btn;

    private ViewPager pager_nearby;

    private TitlePageIndicator indicator_nearby;
    private List<NearbyFragmentDefinition> definitionList = null;
    private NearbyActivityAdapter mAdapter = null;
    private static final String TAG = "NearbyActivity";

    /**
     * Index of the selected tab, 0 for clubs and 1 for users as built in initFragments. The page
     * listener keeps it current, onResume restores it, and the filter button sends it as
     * filtrate_type.
     */
    private int mPosition = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nearby);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // initView must run first, because initPagerView uses the pager and indicator that it
        // looks up.
        initView();
        initPagerView();
        pager_nearby.setCurrentItem(mPosition);
    }

    private LinearLayout topBar;

    private void initView() {
        topBar = (LinearLayout) findViewById(R.id.top_bar);

        left_btn = (ImageButton) findViewById(R.id.left_btn);
        top_bar_title = (TextView) findViewById(R.id.top_bar_title);
        right_btn = (ImageButton) findViewById(R.id.right_btn);

        // Called only after all four top bar views are found above, since the colour method writes
        // to each of them and would throw on a null field. The preference defaults to false, which
        // selects the user colours.
        setOrganizerTopbarTextColor(SettingHelper.getSharedPreferences(GlobalContext.getInstance(), "isOrganizerView", false));

        left_btn.setVisibility(View.VISIBLE);
        right_btn.setVisibility(View.VISIBLE);

        ViewGroup.LayoutParams para = right_btn.getLayoutParams();
        // COMPLEX_UNIT_PX leaves the value unchanged, so the width starts as 60.
        para.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 60, getResources().getDisplayMetrics());

        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        float density = metric.density;

        // Scales by density and then halves, truncating to int before the division. Density 2.0
        // gives 120 / 2 = 60, 3.0 gives 90, 1.5 gives 45, and 0.75 gives 45 / 2 = 22. The height
        // copies the width, so the button is square.
        para.width = (int) (para.width * density) / 2;
        para.height = para.width;
        right_btn.setLayoutParams(para);


        top_bar_title.setVisibility(View.VISIBLE);
        top_bar_title.setText(getResources().getString(R.string.title_activity_nearby));

        left_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);

            }
        });

        right_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(NearbyActivity.this, NearbyFiltrateActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("filtrate_type", mPosition);
                intent.putExtras(bundle);
                startActivity(intent);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            }
        });
        pager_nearby = (ViewPager) findViewById(R.id.pager_nearby);
        indicator_nearby = (TitlePageIndicator) findViewById(R.id.indicator_nearby);
    }

    private void setOrganizerTopbarTextColor(Boolean isOrganizerView) {
        if (isOrganizerView) {
            topBar.setBackgroundResource(R.color.banner_background_manager);
            top_bar_title.setTextColor(getResources().getColor(R.color.white));
            left_btn.setBackgroundResource(R.drawable.button_back_white);
            right_btn.setBackgroundResource(R.drawable.filtrate_white);
        } else {
            topBar.setBackgroundResource(R.color.banner_background_user);
            top_bar_title.setTextColor(getResources().getColor(R.color.text_color_i));
            left_btn.setBackgroundResource(R.drawable.backward);
            right_btn.setBackgroundResource(R.drawable.filtrate);
        }
    }

    private void initPagerView() {
        if (definitionList == null) {
            definitionList = initFragments();
        }

        // The adapter is created once and then set again on each resume, so the fragments cached
        // inside it carry over between resumes.
        if (mAdapter == null) mAdapter = new NearbyActivityAdapter(getSupportFragmentManager(), definitionList);

        pager_nearby.setAdapter(mAdapter);

        indicator_nearby.setBackgroundColor(getResources().getColor(R.color.gray_iiii));
        indicator_nearby.setTextColor(getResources().getColor(R.color.navigation_text_default));
        indicator_nearby.setSelectedColor(getResources().getColor(R.color.navigation_text_selected));
        indicator_nearby.setViewPager(pager_nearby);

        // Set on the indicator rather than the pager, because setViewPager makes the indicator the
        // pager's own page change listener, and the indicator passes selection events on to this
        // one.
        indicator_nearby.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mPosition = position;
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    private List<NearbyFragmentDefinition> initFragments() {
        List<NearbyFragmentDefinition> fragmentDefinitionList = new ArrayList<NearbyFragmentDefinition>();
        // The post-increment gives the club definition id 0 and the user definition id 1, matching
        // their list positions and the indices stored in mPosition.
        int id = 0;
        addNearbyFragmentDefinition(fragmentDefinitionList, id++, NearbyFragmentDefinition.NearbyFragmentType.NEARBY_CLUB, "俱乐部");
        addNearbyFragmentDefinition(fragmentDefinitionList, id++, NearbyFragmentDefinition.NearbyFragmentType.NEARBY_USERBEAN, "用户");

        return fragmentDefinitionList;
    }

    private List<NearbyFragmentDefinition> addNearbyFragmentDefinition(List<NearbyFragmentDefinition> fragmentDefinitionList, int id, NearbyFragmentDefinition.NearbyFragmentType type, String title) {

        NearbyFragmentDefinition definition = new NearbyFragmentDefinition();
        definition.setId(id);
        definition.setType(type);
        definition.setTitle(title);
        fragmentDefinitionList.add(definition);

        return fragmentDefinitionList;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SettingHelper.setEditor(getApplicationContext(), "filtrateNearbyClub", -1);
        SettingHelper.setEditor(getApplicationContext(), "filtrateNearbyUser", -1);
    }
}
