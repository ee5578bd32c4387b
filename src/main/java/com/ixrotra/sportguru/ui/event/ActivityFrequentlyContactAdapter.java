/*
 * Backs the contact list. Each row shows a contact's name and, depending on whether every field
 * required by ActivityFrequentlyContact's static flags is filled, either a checkbox or a warning
 * icon with a prompt. Checked state lives in isCheckMap, keyed by row position: refresh and clear
 * reset it to false, each checkbox's listener writes to it, and the activity reads it to collect
 * the selection. The list is held by reference, so the activity adds to the same list and then
 * calls refresh.
 */
package com.ixrotra.sportguru.ui.event;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrotra.sportguru.R;
import com.ixrotra.sportguru.bean.FreqContact;
import com.ixrotra.sportguru.support.utils.CommonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * @Declaration: 界面：常用联系人的界面 类： 适配器
 * 
 */

public class ActivityFrequentlyContactAdapter extends BaseAdapter {

	/* 上下文 */
	private Context context;
	/* 所有联系人 */
	public List<FreqContact> freqContactlist;
	/**
	 * Maps each row position to its checked state; it is filled by initIsCheck for the current
	 * list size and extended by getView and the checkbox listeners.
	 */
	private Map<Integer, Boolean> isCheckMap = new HashMap<Integer,Boolean>(); 

	/** 构造函数 上下文 和 常用联系人集合 */
	public ActivityFrequentlyContactAdapter(Context context,
			List<FreqContact> freqContactlist) {
		this.context = context;
		this.freqContactlist = freqContactlist;
		initIsCheck(false);
	}
	// 将每个Item的复选框初始化为不选中
	private void initIsCheck(boolean flag) {
	  	for (int i = 0; i < freqContactlist.size(); i++) {
	  		isCheckMap.put(i, false);
	  	}
	  }
	
	public Map<Integer, Boolean> getIsCheckMap() {
		return isCheckMap;
	}
	public void setIsCheckMap(Map<Integer, Boolean> isCheckMap) {
		this.isCheckMap = isCheckMap;
	}
	/* 以下是继承Adapter的方法 */
	@Override
	public int getCount() {
		// A null list counts as empty.
		return null == freqContactlist ? 0 : freqContactlist.size();
	}

	@Override
	public FreqContact getItem(int position) {
		return freqContactlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	//刷新
	public void refresh(List<FreqContact> freqContactlist) {
		this.freqContactlist = freqContactlist;
		initIsCheck(false);
		notifyDataSetChanged();
	}
	public void clear(List<FreqContact> freqContactlist) {
		this.freqContactlist = freqContactlist;
		for (int i = 0; i < freqContactlist.size(); i++) {
			this.freqContactlist.remove(i);
		}
		// Empties the list passed in, which is the activity's own list, so both the activity and
		// the adapter see it emptied.
		this.freqContactlist.clear();
		initIsCheck(false);
		notifyDataSetChanged();
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (null == convertView) {
			// 和ViewHolder结合提高效率
			viewHolder = new ViewHolder();
			// 先实例化获得view对象
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_frequently_contact_listitem, parent, false);
			assert convertView != null;
			viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox_frequently_content);
			viewHolder.imageView_warn = (ImageView) convertView.findViewById(R.id.imageview_frequently_warn);
			viewHolder.textViewName = (TextView) convertView.findViewById(R.id.textview_frequently_name);
			viewHolder.textview_frequently_prompt = (TextView) convertView.findViewById(R.id.textview_frequently_prompt);
			convertView.setTag(viewHolder);
		} else {
			// 根据tag取回view对象
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Each enabled flag requires its field to be filled, and the checks stop at the first
		// missing one.
		FreqContact freqContact = getItem(position);
		boolean isPass = true;   //判断必填信息是否完整
		if(isPass && ActivityFrequentlyContact.es_name && CommonUtils.isEmpty(freqContact.getRealname()))
			isPass = false;
		// A birthday of "0" counts as missing.
		if(isPass && ActivityFrequentlyContact.es_age && (CommonUtils.isEmpty(freqContact.getBirthday())||freqContact.getBirthday().equals("0")))
			isPass = false;
		if(isPass && ActivityFrequentlyContact.es_sex && CommonUtils.isEmpty(freqContact.getGender()))
			isPass = false;
		if(isPass && ActivityFrequentlyContact.es_phone && CommonUtils.isEmpty(freqContact.getMobile()))
			isPass = false;
		if(isPass && ActivityFrequentlyContact.es_email && CommonUtils.isEmpty(freqContact.getEmail()))
			isPass = false; 
		// The certificate requirement is met by any one of the ID card, passport or military ID.
		if(isPass && ActivityFrequentlyContact.es_certificate_type && CommonUtils.isEmpty(freqContact.getIdentification_card())
                && CommonUtils.isEmpty(freqContact.getPassport()) && CommonUtils.isEmpty(freqContact.getMilitary_id()))
			isPass = false;
		if(isPass && ActivityFrequentlyContact.es_emergency_contact && CommonUtils.isEmpty(freqContact.getEmergency_contact()))
			isPass = false;
		if(isPass && ActivityFrequentlyContact.es_emergency_phone && CommonUtils.isEmpty(freqContact.getEmergency_phone()))
			isPass = false;
		if(isPass && ActivityFrequentlyContact.es_clothes_size && CommonUtils.isEmpty(freqContact.getClothes_size()))
			isPass = false;
		// Which control is visible and clickable here is what the activity's onItemClick uses to
		// choose between editing the contact and toggling the checkbox.
		if(isPass)
		{
			viewHolder.checkBox.setVisibility(View.VISIBLE);
			viewHolder.imageView_warn.setVisibility(View.GONE);
			viewHolder.textview_frequently_prompt.setVisibility(View.GONE);
			viewHolder.checkBox.setClickable(true);
			viewHolder.imageView_warn.setClickable(false);
		}
		else
		{	
			viewHolder.checkBox.setVisibility(View.GONE);
			viewHolder.imageView_warn.setVisibility(View.VISIBLE);
			viewHolder.textview_frequently_prompt.setVisibility(View.VISIBLE);
			viewHolder.textview_frequently_prompt.setText("请完善用户信息");
			viewHolder.checkBox.setClickable(false);
			viewHolder.imageView_warn.setClickable(true);
			// Gives incomplete rows a map entry so the setChecked call below reads a value.
			if(isCheckMap.get(position) == null )
	   			isCheckMap.put(position, false);
		}
		// 存入viewHolder用于获取当前item的位置
		viewHolder.checkBox.setTag(position);
		viewHolder.textViewName.setText(freqContact.getRealname());
		// Clearing the listener first stops setChecked from firing the old listener of a recycled
		// view, which would write this state under another row's position.
		viewHolder.checkBox.setOnCheckedChangeListener(null);
		viewHolder.checkBox.setChecked(isCheckMap.get((Integer) viewHolder.checkBox.getTag()));
		setonOnClick(viewHolder, position);
		return convertView;
	}
	private void setonOnClick(
			final ViewHolder viewHolder,final int position) {
		viewHolder.checkBox
		.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					isCheckMap.put(position, isChecked);
			}
		});
		// Shows the same prompt when the warning icon itself is tapped.
		viewHolder.imageView_warn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(context, "请完善用户信息！", Toast.LENGTH_SHORT).show();
			}
		});
	}
	
    /**
     * Stored as the row view's tag; the activity's onItemClick reads these views to decide how to
     * handle a tap.
     */
    public static class ViewHolder {
        public CheckBox checkBox;
        public ImageView imageView_warn;
        public TextView textview_frequently_prompt;
        public TextView textViewName;
    }
}
