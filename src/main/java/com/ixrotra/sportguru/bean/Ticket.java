/*
 * Holds one ticket type's data and carries it between Android components as a Parcelable.
 * writeToParcel writes the eight scalar fields in a fixed order, then the contact id list as a
 * count followed by an int array. CREATOR reads them back through the setters in exactly that
 * order, so a new field must be written and read at the same position or every later value is read
 * from the wrong bytes.
 */
package com.ixrotra.sportguru.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixrotra.sportguru.support.utils.CommonUtils;

import java.util.List;

public class Ticket implements Parcelable
{
	private int user_id;//int 	

	private int activity_id;// int 	
	
	private int ticket_system_id;// 	int 	

	
	/**
	 * May be null; an empty list is written like a null one, so after a Parcel round trip an empty
	 * list comes back as null.
	 */
	private List<Integer> freq_contact_ids;//Array[int] 	ID List
	
	private String ticket_name;//	String 	

	private double ticket_price;//	Number 	票价 	 

	private int people_per_ticket;//	Number  

	private String ticket_description;//	String 	详细描述

	private int sold_number;
	
	public int getUser_id()
	{
		return user_id;
	}

	public void setUser_id(int user_id)
	{
		this.user_id = user_id;
	}

	public int getActivity_id()
	{
		return activity_id;
	}

	public void setActivity_id(int activity_id)
	{
		this.activity_id = activity_id;
	}

	public int getTicket_system_id()
	{
		return ticket_system_id;
	}

	public void setTicket_system_id(int ticket_system_id)
	{
		this.ticket_system_id = ticket_system_id;
	}

	public List<Integer> getFreq_contact_ids()
	{
		return freq_contact_ids;
	}

	public void setFreq_contact_ids(List<Integer> freq_contact_ids)
	{
		this.freq_contact_ids = freq_contact_ids;
	}

	public String getTicket_name()
	{
		return ticket_name;
	}

	public void setTicket_name(String ticket_name)
	{
		this.ticket_name = ticket_name;
	}

	public double getTicket_price()
	{
		return ticket_price;
	}

	public void setTicket_price(double ticket_price)
	{
		this.ticket_price = ticket_price;
	}

	public int getPeople_per_ticket()
	{
		return people_per_ticket;
	}

	public void setPeople_per_ticket(int people_per_ticket)
	{
		this.people_per_ticket = people_per_ticket;
	}

	public int getSold_number()
	{
		return sold_number;
	}

	public void setSold_number(int sold_number)
	{
		this.sold_number = sold_number;
	}

	public String getTicket_description()
	{
		return ticket_description;
	}

	public void setTicket_description(String ticket_description)
	{
		this.ticket_description = ticket_description;
	}

	@Override
	public int describeContents()
	{
		// Returns 0 because the Parcel holds no special objects such as file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// This order must match the reads in createFromParcel one for one.
		dest.writeInt(user_id);
		dest.writeInt(activity_id);
		dest.writeInt(ticket_system_id);
		dest.writeString(ticket_name);
		dest.writeDouble(ticket_price);
		dest.writeInt(people_per_ticket);
		dest.writeString(ticket_description);
		dest.writeInt(sold_number);
		
		// Null and empty lists both write only a 0 count and no array.
		if(freq_contact_ids != null && freq_contact_ids.size() != 0)
		{
			// The count is written first so the reader can allocate an array of that size;
			// writeIntArray also writes its own length, which readIntArray checks against the
			// allocated array.
			dest.writeInt(freq_contact_ids.size());
			int[] array = CommonUtils.convertListToArray(freq_contact_ids);
			dest.writeIntArray(array);
		}
		else
		{
			dest.writeInt(0);
		}
	}

	public static final Creator<Ticket> CREATOR = new Creator<Ticket>()
	{
		@Override
		public Ticket createFromParcel(Parcel in)
		{
			Ticket object = new Ticket();

			object.setUser_id(in.readInt());
			object.setActivity_id(in.readInt());
			object.setTicket_system_id(in.readInt());
			object.setTicket_name(in.readString());
			object.setTicket_price(in.readDouble());
			object.setPeople_per_ticket(in.readInt());
			object.setTicket_description(in.readString());
			object.setSold_number(in.readInt());
			
			// A count of 0 skips the array read and leaves freq_contact_ids null.
			int size = in.readInt();
			if(size > 0)
			{
				int[] arrayInt = new int[size];
				in.readIntArray(arrayInt);
				object.setFreq_contact_ids(CommonUtils.convertArrayToList(arrayInt));
			}
			
			return object;
		}

		@Override
		public Ticket[] newArray(int size)
		{
			// Required by Creator; returns an array of nulls of the given size.
			return new Ticket[size];
		}
	};
	
	@Override
	public String toString()
	{
		// A null list or string prints as "null" here.
		return "Ticket [user_id=" + user_id + ", activity_id=" + activity_id + ", ticket_system_id=" + ticket_system_id + ", " +
				"ticket_name=" + ticket_name + ", ticket_price=" + ticket_price + ", " +
				"people_per_ticket=" + people_per_ticket + ", ticket_description=" + ticket_description + ", " +
				"sold_number=" + sold_number + ", freq_contact_ids=" + freq_contact_ids + "]";
	}
}
