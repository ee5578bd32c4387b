/*
 * Array adapter that shows each Stadium's name and address in a row built from the layout passed
 * to the constructor. That layout must contain text_stadium_name and text_stadium_address. A view
 * holder kept in the row's tag avoids repeating the view lookups when rows are recycled.
 */
package com.ixrotra.sportguru.ui.event;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ixrotra.sportguru.R;
import com.ixrotra.sportguru.bean.Stadium;

import java.util.List;

public class ActivityCreateSetLocationAdapter extends ArrayAdapter<Stadium> {
	private int resourceId;
	private Context context;

	public ActivityCreateSetLocationAdapter(Context context, int textViewResourceId,
			List<Stadium> objects) {
		super(context, textViewResourceId, objects);
		this.context = context;
		// The layout id is kept because getView inflates rows itself instead of using the base
		// class's single-text binding.
		this.resourceId = textViewResourceId;
	}

	private class ViewHolder {
		private TextView textViewName, textViewAddress;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(resourceId, parent, false);
			mHolder.textViewName = (TextView) convertView.findViewById(R.id.text_stadium_name);
			mHolder.textViewAddress = (TextView) convertView.findViewById(R.id.text_stadium_address);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}

		Stadium stadium = this.getItem(position);
		mHolder.textViewName.setText(stadium.getName());
		mHolder.textViewAddress.setText(stadium.getAddress());
		return convertView;
	}
}
