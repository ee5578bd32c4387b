/*
 * Lets the user pick a sort order and a price filter for the event list, and saves both as
 * settings. onCreate loads the stored sort_rule and filter_price, initView checks the matching
 * radio buttons, the shared group listener updates the two int fields as the selection changes,
 * and the confirm button writes both fields back before finishing. Those two fields are the only
 * state passed between these steps.
 */
package com.ixrotra.sportguru.ui.event;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ixrotra.sportguru.GlobalContext;
import com.ixrotra.sportguru.R;
import com.ixrotra.sportguru.support.setting.SettingHelper;
import com.ixrotra.sportguru.ui.GenericActivity;

// 选择配置界面
public class FiltrateActivity extends GenericActivity implements
		RadioGroup.OnCheckedChangeListener, View.OnClickListener {

	// 排序的button
	private RadioGroup radiogroup_choose;
	private RadioGroup radiogroup_choose_pay;

	// 排序 和排序的button
	private RadioButton radiobutton_activity_filtrate_star,
			radiobutton_activity_filtrate_distance,
			radiobutton_activity_filtrate_date;

	private RadioButton radiobutton_activity_filtrate_free,
			radiobutton_activity_filtrate_pay;

	private Button button_activity_filtrate;
	/**
	 * onCheckedChanged writes 0 for the date button, 1 for distance and 2 for the star button. The
	 * field starts at 1, the same value passed as the fallback when the setting is read.
	 */
	private int sort_rule = 1; // 1,距离最近 ， 0 ，时间最近
	/**
	 * Also used directly as the child index of radiogroup_choose_pay in initView, so the codes 0,
	 * 1 and 2 must match the order of that group's children.
	 */
	private int filter_price = 0; // 0，所有 ，1，免费 ，2，付费

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_filtrate);

		// Replaces the field defaults with the stored choices; the third argument of each read
		// repeats the field's initial value.
		sort_rule = SettingHelper.getSharedPreferences(
				GlobalContext.getInstance(), "sort_rule", 1);
		filter_price = SettingHelper.getSharedPreferences(
				GlobalContext.getInstance(), "filter_price", 0);
	}

	@Override
	protected void initialLayout() {

		// Order matters: initView finds the widgets and checks the saved buttons before
		// initListener attaches the change listeners, so those first setChecked calls do not run
		// onCheckedChanged.
		initTitleBar();
		initView();
		initListener();
	}

	private void initTitleBar() {
		titleText.setText(getResources().getString(
				R.string.title_activity_filtrate));
		titleText.setVisibility(View.VISIBLE);
		leftBtn.setBackgroundResource(R.drawable.backward);
		leftBtn.setVisibility(View.VISIBLE);
		leftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				closeActivity();
			}
		});
	}

	private void initView() {

		radiogroup_choose = (RadioGroup) findViewById(R.id.radiogroup_choose);
		radiogroup_choose_pay = (RadioGroup) findViewById(R.id.radiogroup_choose_pay);

		radiobutton_activity_filtrate_star = (RadioButton) findViewById(R.id.radiobutton_activity_filtrate_star);
		radiobutton_activity_filtrate_distance = (RadioButton) findViewById(R.id.radiobutton_activity_filtrate_distance);
		radiobutton_activity_filtrate_date = (RadioButton) findViewById(R.id.radiobutton_activity_filtrate_date);

		radiobutton_activity_filtrate_free = (RadioButton) findViewById(R.id.radiobutton_activity_filtrate_free);
		radiobutton_activity_filtrate_pay = (RadioButton) findViewById(R.id.radiobutton_activity_filtrate_pay);

		button_activity_filtrate = (Button) findViewById(R.id.button_activity_filtrate);

		// initialize the radiobutton by saved data
		if (sort_rule == 0) {
			((RadioButton) radiogroup_choose.getChildAt(1)).setChecked(true);
		} else if (sort_rule == 1) {
			((RadioButton) radiogroup_choose.getChildAt(0)).setChecked(true);
		} else if (sort_rule == 2) {
			((RadioButton) radiogroup_choose.getChildAt(2)).setChecked(true);
		}
		((RadioButton) radiogroup_choose_pay.getChildAt(filter_price))
				.setChecked(true);

	}

	private void initListener() {
		radiogroup_choose.setOnCheckedChangeListener(this);
		radiogroup_choose_pay.setOnCheckedChangeListener(this);

		button_activity_filtrate.setOnClickListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Both groups share this listener, so the group's id decides which field to update. A
		// checked id outside the listed buttons leaves the field unchanged.
		switch (group.getId()) {
		case R.id.radiogroup_choose:
			int buttonId = radiogroup_choose.getCheckedRadioButtonId();

			if (buttonId == R.id.radiobutton_activity_filtrate_date) {
				sort_rule = 0;
			} else if (buttonId == R.id.radiobutton_activity_filtrate_distance) {
				sort_rule = 1;
			} else if (buttonId == R.id.radiobutton_activity_filtrate_star) {
				sort_rule = 2;
			}
			break;

		case R.id.radiogroup_choose_pay:
			int radiobuttonId = radiogroup_choose_pay.getCheckedRadioButtonId();

			if (radiobuttonId == R.id.radiobutton_activity_filtrate_all) {
				filter_price = 0;
			} else if (radiobuttonId == R.id.radiobutton_activity_filtrate_free) {
				filter_price = 1;
			} else if (radiobuttonId == R.id.radiobutton_activity_filtrate_pay) {
				filter_price = 2;
			}

			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View arg0) {

		// In this class, only this handler writes the two settings; the title bar's back button
		// calls closeActivity instead.
		SettingHelper.setEditor(GlobalContext.getInstance(), "sort_rule",
				sort_rule);
		SettingHelper.setEditor(GlobalContext.getInstance(), "filter_price",
				filter_price);

		finish();
	}

}
