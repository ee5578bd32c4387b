/*
 * Lets the user pick a sport to filter either the nearby clubs or the nearby users, and stores the
 * choice in settings. filtrate_type, read from the launching intent, decides which of the two
 * preference keys is written and which label the title uses. The list shows a fixed 全部 entry
 * followed by every sport name from SportDBTask. NearbyFragmentBase.onResume reads the same keys
 * back and reloads its list from page 0 when the stored value has changed.
 */
package com.ixrotra.sportguru.ui.setting.nearby;

import android.os.Bundle;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.ixrotra.sportguru.R;
import com.ixrotra.sportguru.bean.SportCategoryWithBubble;
import com.ixrotra.sportguru.dao.database.SportDBTask;
import com.ixrotra.sportguru.support.setting.SettingHelper;
import com.ixrotra.sportguru.ui.GenericActivity;

import java.util.ArrayList;
import java.util.List;

public class NearbyFiltrateActivity extends GenericActivity {
	
	/**
	 * Stays 0 (clubs) when the intent has no extras.
	 */
	private int filtrate_type = 0;//筛选类型（0:俱乐部，1:运动人）
	
	private ListView list_nearby_filtrate;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nearby_filtrate);
		Bundle b = getIntent().getExtras();
		if (b != null) {
			filtrate_type = b.getInt("filtrate_type");
		}
	}

	@Override
	protected void initialLayout() {
		// The club label is the default; type 1 swaps in a string resource.
		String type_name = "俱乐部";
		if (filtrate_type == 1) {
			type_name = getResources().getString(R.string.text_clubhome_attention);
		}
		titleText.setText(String.format(getResources().getString(R.string.title_activity_nearby_filtrate), type_name));
		titleText.setVisibility(View.VISIBLE);
		leftBtn.setBackgroundResource(R.drawable.backward);
		leftBtn.setVisibility(View.VISIBLE);
		leftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeActivity();
			}
		});
		initListView();
	}
	
	private void initListView() {
		list_nearby_filtrate = (ListView) findViewById(R.id.list_nearby_filtrate);
		List<String> sportNameList = new ArrayList<String>();
		// The first row is the clear-filter entry, so sport names start at position 1.
		sportNameList.add("全部");
		sportNameList.addAll(SportDBTask.getAllNames());
		String[] array = sportNameList.toArray(new String[sportNameList.size()]);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.activity_activity_search_history_item, array);
		list_nearby_filtrate.setAdapter(adapter);
		
		list_nearby_filtrate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String name = (String) ((Adapter) parent.getAdapter()).getItem(position);
				if (name.equals("全部")) {
					if (filtrate_type == 0) {//取消俱乐部筛选
						// -1 is the same no-filter value the fragments start with, so the next
						// resume loads unfiltered.
						SettingHelper.setEditor(getApplicationContext(), "filtrateNearbyClub", -1);
					} else {//取消运动人筛选
						SettingHelper.setEditor(getApplicationContext(), "filtrateNearbyUser", -1);
					}
					closeActivity();
				} else {
					String sport_name = (String) ((Adapter) parent.getAdapter()).getItem(position);
					SportCategoryWithBubble scb = SportDBTask.getByName(sport_name);
					// A name with no matching sport keeps the activity open and leaves the stored
					// filter unchanged.
					if (scb == null) {
						Toast.makeText(NearbyFiltrateActivity.this, "请选中运动项目", Toast.LENGTH_SHORT).show();
					} else {
						if (filtrate_type == 0) {//设置筛选俱乐部
							SettingHelper.setEditor(getApplicationContext(), "filtrateNearbyClub", scb.getSport_id());
						} else {//设置筛选运动人
							SettingHelper.setEditor(getApplicationContext(), "filtrateNearbyUser", scb.getSport_id());
						}
						closeActivity();
					}
				}
			}
		});
	}
}
