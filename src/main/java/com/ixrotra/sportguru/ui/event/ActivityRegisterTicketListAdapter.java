/*
 * Adapter for an event's tickets that highlights one selected row. Each row shows the price, name,
 * description and sold count. addOrReplace swaps in an updated ticket at the same index, matched
 * by ticket system id, or appends it when no ticket matches. setCheck_position changes the
 * selection and redraws, and getView paints each row from that position.
 */
package com.ixrotra.sportguru.ui.event;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrotra.sportguru.R;
import com.ixrotra.sportguru.bean.Ticket;

import java.util.List;

public class ActivityRegisterTicketListAdapter extends ArrayAdapter<Ticket>  {
	private int resoucesId;
	private Context context;
	/**
	 * -1 means no row is selected.
	 */
	private int check_position=-1;
	public int getCheck_position() {
		return check_position;
	}
	public void setCheck_position(int check_position) {
		this.check_position = check_position;
		// All visible rows are redrawn, so the old selection loses its highlight.
		notifyDataSetChanged();
	}

	/**
	 * Reassigned on each getView call, so it only holds the holder of the row being bound.
	 */
	private ViewHolder mHolder=null;

	
	public ActivityRegisterTicketListAdapter(Context context,
			int textViewResourceId,List<Ticket> objects,int position) {
		super(context, textViewResourceId, objects);
		this.context=context;
		this.resoucesId=textViewResourceId;
		this.check_position=position;
	}
	private class ViewHolder {
		private TextView textViewPrice, textViewName, textViewDescription;
		private TextView textViewRegisteredCount;
		private RelativeLayout relative_ticket_list;
		private TextView text_register;
		
	}
	/**
	 * Replaces the first ticket with the same system id at its index, otherwise appends. For
	 * example, with [A(1), B(2)], an updated B with id 2 is found at index 1, removed and inserted
	 * back at index 1.
	 */
	public void addOrReplace(Ticket ticket) {	
		int position = -1;
		for(int i = 0;i<this.getCount();i++){
			Log.e(String.valueOf(ticket.getSold_number()),String.valueOf(ticket.getTicket_system_id()));
			Ticket ticket_i = (Ticket)this.getItem(i);
			if(ticket.getTicket_system_id()==ticket_i.getTicket_system_id()){
				position=i;
				break;
			}
		}
		if(position>-1){
			this.remove(this.getItem(position));
		    this.insert(ticket, position);
		}
		else{
			this.add(ticket);
			
		}
		
	}
	

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(resoucesId, parent, false);
			mHolder.relative_ticket_list=(RelativeLayout)convertView.findViewById(R.id.relative_ticket_list);
			mHolder.text_register=(TextView)convertView.findViewById(R.id.text_register);
			mHolder.textViewPrice = (TextView) convertView.findViewById(R.id.text_ticket_price);
			mHolder.textViewName = (TextView) convertView.findViewById(R.id.text_ticket_name);
			mHolder.textViewDescription = (TextView) convertView.findViewById(R.id.text_ticket_description);
			mHolder.textViewRegisteredCount = (TextView) convertView.findViewById(R.id.text_register_number);
			convertView.setTag(mHolder);
		} else {
			mHolder=(ViewHolder)convertView.getTag();
		}
		
		
		
		// Colors are applied on every bind because recycled rows keep the previous row's colors.
		changcolor(check_position,position,mHolder);
		
		
		Ticket ticket=this.getItem(position);
		
		// A price of 0 shows the free label; otherwise the number is followed by the currency
		// unit, for example 30 shows "30元".
		if(ticket.getTicket_price()==0){
			mHolder.textViewPrice.setText("免费");
		}else{
			mHolder.textViewPrice.setText(String.valueOf(ticket.getTicket_price())+"元");
		}
		mHolder.textViewName.setText(ticket.getTicket_name());
		mHolder.textViewDescription.setText(ticket.getTicket_description());
		mHolder.textViewRegisteredCount.setText(String.valueOf(ticket.getSold_number()));

		return convertView;
	}
	//改变选定的项目颜色
	private void changcolor(int check_position,int position,ViewHolder mHolder){
		//最开始全部初始化的颜色
		if(check_position==-1){
			// With no selection every row gets the green label. Once a position is set, only that
			// row is orange and all the others are gray.
			mHolder.relative_ticket_list.setBackgroundResource(R.drawable.button_background_false_corner);
			mHolder.text_register.setBackgroundResource(R.color.green);
		    
		   
		}
		
		//当确定颜色时
		else if(check_position!=-1&&check_position==position){
			mHolder.relative_ticket_list.setBackgroundResource(R.drawable.button_background_true);
			mHolder.text_register.setBackgroundResource(R.color.orange);
		}
		//不为当前选中位置的颜色。
		else if(check_position!=-1&&check_position!=position){
			mHolder.relative_ticket_list.setBackgroundResource(R.drawable.button_background_false_corner);
			mHolder.text_register.setBackgroundResource(R.color.gray);

		}
		

	}
}
