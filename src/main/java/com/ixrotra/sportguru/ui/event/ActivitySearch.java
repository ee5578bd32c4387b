/*
 * Search screen for activities: a keyword box, a list of past keywords and a list of every sport
 * name. Each path opens ActivitySearchResult with a Bundle whose "action" is either "byKeyword"
 * with a "keyword" string or "byCategory" with an int "sport_id". initialLayout looks up its views
 * in the layout set in onCreate, so that layout must be in place before it runs. Only keywords
 * typed and submitted are written to search history.
 */
package com.ixrotra.sportguru.ui.event;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrotra.sportguru.R;
import com.ixrotra.sportguru.bean.SportCategoryWithBubble;
import com.ixrotra.sportguru.dao.database.EventSearchHistoryDBTask;
import com.ixrotra.sportguru.dao.database.SportDBTask;
import com.ixrotra.sportguru.support.utils.AndroidUtils;
import com.ixrotra.sportguru.ui.GenericActivity;

import java.util.List;

public class ActivitySearch extends GenericActivity {

	private TextView textViewSearch;
	private EditText editTextSearch;
	private ListView listViewHistory;
	private ListView listViewCategory;
	
	private LinearLayout layoutHistory;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Sets the layout whose ids initialLayout later resolves with findViewById.
		setContentView(R.layout.activity_activity_search);
	}

	@Override
	protected void initialLayout() {
		titleText.setText(R.string.title_activity_activity_search);
		titleText.setVisibility(View.VISIBLE);
		leftBtn.setBackgroundResource(R.drawable.backward);
		leftBtn.setVisibility(View.VISIBLE);
		leftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				closeActivity();
			}
		});
		
		textViewSearch = (TextView) findViewById(R.id.text_search);
		
		editTextSearch = (EditText) findViewById(R.id.edit_search);
		editTextSearch.setHint(R.string.edit_search_type_0);
		
		listViewHistory =  (ListView) findViewById(R.id.list_history);
		
		layoutHistory = (LinearLayout) findViewById(R.id.layout_history);
		
		listViewCategory =  (ListView) findViewById(R.id.list_category);
		
		
		textViewSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Reads the current input; an empty keyword shows a toast and returns without
				// saving or navigating.
				String keyword = AndroidUtils.readText(editTextSearch);
				
				if (TextUtils.isEmpty(keyword)) {
					Toast.makeText(ActivitySearch.this,  "请输入查询关键词", Toast.LENGTH_SHORT).show();
					return;
				}
				
				// 增加查询历史
				EventSearchHistoryDBTask.add(keyword);
				
				Bundle bundle = new Bundle();
				bundle.putString("action", "byKeyword");
				bundle.putString("keyword", keyword);
				// The history list is built only in initialLayout, so a keyword saved here is not
				// shown in it until the list is rebuilt.
				startActivity(ActivitySearchResult.class, bundle, false);

			}
		});
		
		List<String> historyList = EventSearchHistoryDBTask.getKeywords();
		// With no saved keywords the whole history section is hidden and no adapter or click
		// handler is attached.
		if (historyList.size() == 0) {
			layoutHistory.setVisibility(View.GONE);
		} else {
			layoutHistory.setVisibility(View.VISIBLE);
			
			String[] histories = (String[]) historyList.toArray(new String[historyList.size()]);
			ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, R.layout.activity_activity_search_history_item, histories);
			listViewHistory.setAdapter(arrayAdapter);
			
			listViewHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Re-runs a past keyword search; it does not add the keyword to history again.
					String keyword = (String) parent.getAdapter().getItem(position);
					
					Bundle bundle = new Bundle();
					bundle.putString("action", "byKeyword");
					bundle.putString("keyword", keyword);
					startActivity(ActivitySearchResult.class, bundle, false);
				}
			});

			// Sized after the adapter is set, because the height is computed from the adapter's
			// rows.
			setListViewHeightBasedOnChildren(listViewHistory);
		}

		// Every sport name from the local table becomes one row, reusing the history row layout.
		List<String> sportNameList = SportDBTask.getAllNames();
		String[] sportNames = (String[]) sportNameList.toArray(new String[sportNameList.size()]);
		ArrayAdapter<String> sportAdapter = new ArrayAdapter<String>(this, R.layout.activity_activity_search_history_item, sportNames);

		listViewCategory.setAdapter(sportAdapter);
		listViewCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String sportName = (String) parent.getAdapter().getItem(position);
			
				// The tapped name is mapped back to its category so its numeric sport_id can be
				// sent; if no category matches, a toast is shown instead of navigating.
				SportCategoryWithBubble sportCategory = SportDBTask.getByName(sportName);
				if (sportCategory == null) {
					Toast.makeText(ActivitySearch.this,  "请选中运动项目", Toast.LENGTH_SHORT).show();
					return;
				}
				
				Bundle bundle = new Bundle();
				bundle.putString("action", "byCategory");
				bundle.putInt("sport_id", sportCategory.getSport_id());
				startActivity(ActivitySearchResult.class, bundle, false);
				
			}
		});
	}
	
	/**
	 * Sets the list's height to the full height of all its rows so it does not scroll internally.
	 * Each row is built with no recycled view and measured with unspecified size, then the
	 * dividers between rows are added. For example, 3 rows of 40 px with a 2 px divider give 120 +
	 * 2 × 2 = 124 px. An adapterless list is left unchanged.
	 */
	public  void setListViewHeightBasedOnChildren(ListView listView) {  
	    ListAdapter listAdapter = listView.getAdapter();   
	    if (listAdapter == null) {  
	        return;  
	    }

	    int totalHeight = 0;  
	    final int count = listAdapter.getCount();
	    for (int i = 0; i < count; i++) {  
	        View listItem = listAdapter.getView(i, null, listView);  
	        listItem.measure(0, 0);  
	        totalHeight += listItem.getMeasuredHeight();  
	    }

	    ViewGroup.LayoutParams params = listView.getLayoutParams();  
	    params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));  
	    listView.setLayoutParams(params);  
	}  

}
