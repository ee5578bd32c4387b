/*
 * Holds the data for registering a user for an activity, including the payment channel, total
 * amount and ticket list, and carries part of it between Android components as a Parcelable.
 * writeToParcel writes six fields, and CREATOR reads them back in the same order. tickets and
 * require_personal_infomation are not written, so an object read from a Parcel has tickets null
 * and the flag false whatever the sender held.
 */
package com.ixrotra.sportguru.bean.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixrotra.sportguru.bean.Ticket;

import java.util.List;

public class Request_Activity_Register implements Parcelable
{
	private int user_id;		//int 	
	private String token;		//String
	private int activity_id;	// Number 	
	private String register_status;
	private String pay_channel;		//String 	
	
	
	private double pay_total_amount;		//Number
	/**
	 * Not written to the Parcel; it is kept only on the instance it was set on.
	 */
	private List<Ticket> tickets;		//Array[Object] 	List of Tickets
	/**
	 * Defaults to false and is not written to the Parcel.
	 */
	private boolean require_personal_infomation = false;
	
	
	
	public int getUser_id()
	{
		return user_id;
	}

	public void setUser_id(int user_id)
	{
		this.user_id = user_id;
	}

	public String getToken()
	{
		return token;
	}

	public void setToken(String token)
	{
		this.token = token;
	}

	public int getActivity_id()
	{
		return activity_id;
	}

	public void setActivity_id(int activity_id)
	{
		this.activity_id = activity_id;
	}

	public String getRegister_status()
	{
		return register_status;
	}

	public void setRegister_status(String register_status)
	{
		this.register_status = register_status;
	}

	public String getPay_channel()
	{
		return pay_channel;
	}

	public void setPay_channel(String pay_channel)
	{
		this.pay_channel = pay_channel;
	}

	public double getPay_total_amount()
	{
		return pay_total_amount;
	}

	public void setPay_total_amount(double pay_total_amount)
	{
		this.pay_total_amount = pay_total_amount;
	}

	
	public List<Ticket> getTickets()
	{
		return tickets;
	}

	public void setTickets(List<Ticket> tickets)
	{
		this.tickets = tickets;
	}
	
	public boolean isRequire_personal_infomation()
	{
		return require_personal_infomation;
	}

	public void setRequire_personal_infomation(boolean require_personal_infomation)
	{
		this.require_personal_infomation = require_personal_infomation;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) 
	{
		// The field order here (user_id, token, activity_id, pay_channel, pay_total_amount,
		// register_status) must match the reads in createFromParcel.
		dest.writeInt(user_id);
		dest.writeString(token);
		dest.writeInt(activity_id);
		dest.writeString(pay_channel);
		dest.writeDouble(pay_total_amount);
		dest.writeString(register_status);
	}
	
	public static final Creator<Request_Activity_Register> CREATOR = new Creator<Request_Activity_Register>() {

		@Override
		public Request_Activity_Register createFromParcel(Parcel in) 
		{
			// Uses the no-argument constructor and setters, so fields that are not read keep their
			// defaults.
			Request_Activity_Register object = new Request_Activity_Register();
			
			object.setUser_id(in.readInt());
			object.setToken(in.readString());
			object.setActivity_id(in.readInt());
			object.setPay_channel(in.readString());
			object.setPay_total_amount(in.readDouble());
			object.setRegister_status(in.readString());
			
			return object;
		}

		@Override
		public Request_Activity_Register[] newArray(int size) {
			// Required by Creator; returns an array of nulls of the given size.
			return new Request_Activity_Register[size];
		}
		
	};
		
}
