/*
 * Adapter for registered contacts that shows each contact's name and phone with a delete icon.
 * addAllContacts merges new contacts by id, and the delete icon removes a row in place. Each
 * change is followed by notifyDataSetChanged, so the list redraws.
 */
package com.ixrotra.sportguru.ui.event;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrotra.sportguru.R;
import com.ixrotra.sportguru.bean.FreqContact;

import java.util.List;

public class ActivityRegisterContactListAdapter extends ArrayAdapter<FreqContact>{
	/**
	 * Layout inflated for each new row.
	 */
	private int resourceId;
	private Context context;
	
	
	public ActivityRegisterContactListAdapter(Context context, int textViewResourceId,
			List<FreqContact> objects) {
		super(context, textViewResourceId, objects);
		this.context=context;
		this.resourceId=textViewResourceId;
		
	}
	/**
	 * Cached as the row's tag, so recycled rows skip the findViewById lookups.
	 */
	private class ViewHolder {
		private TextView textView_freqcontact_name,textView_freqcontact_phone;
		private ImageView imageview_delete;
		
		
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(resourceId, parent,false);
			mHolder.imageview_delete = (ImageView)convertView.findViewById(R.id.imageview_delete);
			mHolder.textView_freqcontact_name=(TextView)convertView.findViewById(R.id.textview_frequently_name);
			mHolder.textView_freqcontact_phone=(TextView)convertView.findViewById(R.id.textview_frequently_phone);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		
		FreqContact contact=this.getItem(position);
		mHolder.textView_freqcontact_name.setText(contact.getRealname());
		mHolder.textView_freqcontact_phone.setText(contact.getMobile());
		// Rebound on every call because a recycled row can show a different position.
		setOnClick(mHolder,position);
		return convertView;
	}
	
	/**
	 * Checks each incoming contact against the current items by id. Because added contacts count
	 * in later checks, duplicates inside the incoming list are dropped too. For example, existing
	 * [1] plus incoming [1, 2, 2] gives [1, 2].
	 */
	public void addAllContacts(List<FreqContact> contacts){
		for(FreqContact contact:contacts){
			
			boolean exist=false;
			for(int i=0;i<this.getCount();i++){
				if(this.getItem(i).getId()==contact.getId()){
					exist=true;
					break;
				}
				
			}
			if(!exist)
			this.add(contact);
		}
		
	}
	private void setOnClick(ViewHolder mHolder,final int position){
		//从列表中删除联系人
		mHolder.imageview_delete.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				
				// Uses the position captured at bind time, which matches the row since each
				// getView rebinds the listener.
				ActivityRegisterContactListAdapter.this.remove(ActivityRegisterContactListAdapter.this.getItem(position));
				ActivityRegisterContactListAdapter.this.notifyDataSetChanged();
			}
			 
		 });
	}
}
