/*
 * Adapter for a city list that is already ordered by sort letters. It shows a group heading above
 * the first city of each run of equal sort letters. updateListView swaps in a new list and
 * redraws. getPositionForSection finds where a group starts, so a caller can scroll to it.
 */
package com.ixrotra.sportguru.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixrotra.sportguru.R;
import com.ixrotra.sportguru.bean.City;

import java.util.List;

/**
 * 城市列表：按排序字母分组，每组第一行显示组名（GPS定位城市、热门、A-Z）。
 */
public class SortAdapter extends BaseAdapter {
	private List<City> list = null;
	private Context mContext;

	public SortAdapter(Context mContext, List<City> list) {
		this.mContext = mContext;
		this.list = list;
	}

	/**
	 * 当ListView数据发生变化时，调用此方法来更新ListView
	 */
	public void updateListView(List<City> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	public List<City> getList() {
		return list;
	}

	@Override
	public int getCount() {
		return this.list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup arg2) {
		ViewHolder viewHolder = null;
		final City mContent = list.get(position);
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.item_sort_city, null);
			viewHolder.tvLetter = (TextView) view.findViewById(R.id.text_sort_letter);
			viewHolder.tvTitle = (TextView) view.findViewById(R.id.text_sort_city_name);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		// 组内第一行显示组名
		String letters = mContent.getSortLetters();
		// A row heads its group when it is the first row or its letters differ from the row above.
		// For example, letters "热", "热", "A" put headings on rows 0 and 2. This relies on the list
		// being grouped: equal letters split apart would get two headings.
		if (position == 0 || !sameGroup(list.get(position - 1).getSortLetters(), letters)) {
			viewHolder.tvLetter.setVisibility(View.VISIBLE);
			viewHolder.tvLetter.setText(letters);
		} else {
			viewHolder.tvLetter.setVisibility(View.GONE);
		}
		viewHolder.tvTitle.setText(mContent.getName());
		return view;
	}

	private boolean sameGroup(String a, String b) {
		// Two null letters count as the same group, so consecutive rows without letters get one
		// heading.
		return a == null ? b == null : a.equals(b);
	}

	final static class ViewHolder {
		TextView tvLetter;
		TextView tvTitle;
	}

	/**
	 * 返回某一组第一次出现的位置，没有则返回-1。字母组只匹配单个字母的组名，
	 * 所以"GPS定位城市"不会被当成G组；汉字（如"热"）匹配以它开头的组名。
	 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			String letters = list.get(i).getSortLetters();
			if (letters == null || letters.length() == 0) {
				continue;
			}
			// Codes below 128 are ASCII, such as 'A' (65). They match only a one-character group
			// name, ignoring case, so a group named "a" is found for 'A'.
			if (section < 128) {
				if (letters.length() == 1 && Character.toUpperCase(letters.charAt(0)) == section) {
					return i;
				}
			} else if (letters.charAt(0) == section) {
				return i;
			}
		}
		// Returns -1 when no group matches or when every row lacks letters.
		return -1;
	}
}
