/*
 * Collects the fields of a request that creates an activity, filled through setters and read
 * through getters. Start and end times can be held as List<Long> or passed as long[]: the array
 * setters refill the held list in place, and the array getters copy it into a new array. The ten
 * es_ flags can be set one by one or all together with setPersonalDataAll. reset returns most
 * fields to blank values so one instance can be reused for another request.
 */
package com.ixrotra.sportguru.bean.request;

import java.util.ArrayList;
import java.util.List;

public class Request_Activity_Create
{
	private int user_id;
	private String token;
	/**
	 * club_id, sport_id, city_id and stadium_id start at -1, the same value reset writes back.
	 */
	private int club_id = -1;
	private boolean club_organized = false;
	private String title;
	private int sport_id = -1;
	private int city_id = -1;
	private int stadium_id = -1;
	/**
	 * Both time lists stay null until a setter runs, and reset does not touch them.
	 */
	private List<Long> list_start_at;
	private List<Long> list_end_at;
	/**
	 * Longitude and latitude are held as ints and default to 0.
	 */
	private int longitude = 0;
	private int latitude = 0;
	private String address;
	private String level;
	private double man_price = 0.0;
	private double woman_price = 0.0;
	private int people;
	private String about;
	private String status;
	/**
	 * Starts as an empty list so addPicture and reset work without a prior setPictures call.
	 */
	private List<String> pictures = new ArrayList<String>();
	private String brand_of_baminton;
	private boolean es_name = false;
	private boolean es_age = false;
	private boolean es_sex = false;
	private boolean es_phone = false;
	private boolean es_email = false;
	private boolean es_certificate_type = false;
	private boolean es_certificate_id = false;
	private boolean es_emergency_contact = false;
	private boolean es_emergency_phone = false;
	private boolean es_clothes_size = false;
	private int advance_of_cancellation = 0;
	
	/**
	 * Strings become "" rather than null, and user_id becomes -1 even though the field starts at
	 * 0. list_start_at, list_end_at, brand_of_baminton and advance_of_cancellation keep their
	 * values.
	 */
	public void reset()
	{
		user_id = -1;
		token = "";
		club_id = -1;
		club_organized = false;
		title = "";
		sport_id = -1;
		city_id = -1;
		stadium_id = -1;
		longitude = 0;
		latitude = 0;
		address = "";
		level = "";
		man_price = 0.0;
		woman_price = 0.0;
		people = 0;
		about = "";
		status = "";
		
		// Empties the held list in place rather than replacing it, so a list passed in through
		// setPictures is emptied for its other holders too.
		pictures.clear();
		
		es_name = false;
		es_age = false;
		es_sex = false;
		es_phone = false;
		es_email = false;
		es_certificate_type = false;
		es_certificate_id = false;
		es_emergency_contact = false;
		es_emergency_phone = false;
		es_clothes_size = false;
	}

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

	public int getClub_id()
	{
		return club_id;
	}

	public void setClub_id(int club_id)
	{
		this.club_id = club_id;
	}

	public boolean isClub_organized()
	{
		return club_organized;
	}

	public void setClub_organized(boolean club_organized)
	{
		this.club_organized = club_organized;
	}

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public int getSport_id()
	{
		return sport_id;
	}

	public void setSport_id(int sport_id)
	{
		this.sport_id = sport_id;
	}

	public int getCity_id()
	{
		return city_id;
	}

	public void setCity_id(int city_id)
	{
		this.city_id = city_id;
	}

	public int getStadium_id()
	{
		return stadium_id;
	}

	public void setStadium_id(int stadium_id)
	{
		this.stadium_id = stadium_id;
	}

	public List<Long> getList_start_at()
	{
		return list_start_at;
	}
	
	/**
	 * Copies the list into a new array, for example [1000, 2000] gives {1000, 2000}. Both a null
	 * list and an empty list give null, so callers must check for null. A null element would throw
	 * NullPointerException when unboxed.
	 */
	public long[] getArray_start_at()
	{
		if(list_start_at == null || list_start_at.size() <= 0)
		{
			return null;
		}
		
		long[] ls = new long[list_start_at.size()];
		for(int i = 0 ; i < list_start_at.size() ; i++)
		{
			ls[i] = list_start_at.get(i);
		}
		
		return ls;
	}

	public void setList_start_at(List<Long> list_start_at)
	{
		this.list_start_at = list_start_at;
	}
	
	/**
	 * Reuses the held list: if it came from setList_start_at(List), that caller's list is cleared
	 * and refilled too. A null array still leaves an empty list, so getList_start_at then returns
	 * [] while getArray_start_at returns null.
	 */
	public void setList_start_at(long[] list_start_at)
	{
		if(this.list_start_at == null)
		{
			this.list_start_at = new ArrayList<Long>();
		}
		else
		{
			this.list_start_at.clear();
		}
		
		if(list_start_at == null)
		{
			return;
		}

		// For example {5, 7} leaves the list as [5, 7], boxed one element at a time.
		for(int i = 0 ; i < list_start_at.length ; i++)
		{
			this.list_start_at.add(list_start_at[i]);
		}
	}

	public List<Long> getList_end_at()
	{
		return list_end_at;
	}
	
	/**
	 * Same as getArray_start_at: null for a null or empty list, otherwise a new array with the
	 * same order.
	 */
	public long[] getArray_end_at()
	{
		if(list_end_at == null || list_end_at.size() <= 0)
		{
			return null;
		}
		
		long[] ls = new long[list_end_at.size()];
		for(int i = 0 ; i < list_end_at.size() ; i++)
		{
			ls[i] = list_end_at.get(i);
		}
		
		return ls;
	}

	public void setList_end_at(List<Long> list_end_at)
	{
		this.list_end_at = list_end_at;
	}
	
	/**
	 * Same rules as the long[] start setter: it clears the held list in place, and a null array
	 * leaves an empty list rather than null.
	 */
	public void setList_end_at(long[] list_end_at)
	{
		if(this.list_end_at == null)
		{
			this.list_end_at = new ArrayList<Long>();
		}
		else
		{
			this.list_end_at.clear();
		}
		
		if(list_end_at == null)
		{
			return;
		}

		for(int i = 0 ; i < list_end_at.length ; i++)
		{
			this.list_end_at.add(list_end_at[i]);
		}
	}

	public int getLongitude()
	{
		return longitude;
	}

	public void setLongitude(int longitude)
	{
		this.longitude = longitude;
	}

	public int getLatitude()
	{
		return latitude;
	}

	public void setLatitude(int latitude)
	{
		this.latitude = latitude;
	}

	public String getAddress()
	{
		return address;
	}

	public void setAddress(String address)
	{
		this.address = address;
	}

	public String getLevel()
	{
		return level;
	}

	public void setLevel(String level)
	{
		this.level = level;
	}

	public double getMan_price()
	{
		return man_price;
	}

	public void setMan_price(double man_price)
	{
		this.man_price = man_price;
	}

	public double getWoman_price()
	{
		return woman_price;
	}

	public void setWoman_price(double woman_price)
	{
		this.woman_price = woman_price;
	}

	public int getPeople()
	{
		return people;
	}

	public void setPeople(int people)
	{
		this.people = people;
	}

	public String getAbout()
	{
		return about;
	}

	public void setAbout(String about)
	{
		this.about = about;
	}

	public String getStatus()
	{
		return status;
	}

	public void setStatus(String status)
	{
		this.status = status;
	}

	public boolean isEs_name()
	{
		return es_name;
	}

	public void setEs_name(boolean es_name)
	{
		this.es_name = es_name;
	}

	public boolean isEs_age()
	{
		return es_age;
	}

	public void setEs_age(boolean es_age)
	{
		this.es_age = es_age;
	}

	public boolean isEs_sex()
	{
		return es_sex;
	}

	public void setEs_sex(boolean es_sex)
	{
		this.es_sex = es_sex;
	}

	public boolean isEs_phone()
	{
		return es_phone;
	}

	public void setEs_phone(boolean es_phone)
	{
		this.es_phone = es_phone;
	}

	public boolean isEs_email()
	{
		return es_email;
	}

	public void setEs_email(boolean es_email)
	{
		this.es_email = es_email;
	}

	public boolean isEs_certificate_type()
	{
		return es_certificate_type;
	}

	public void setEs_certificate_type(boolean es_certificate_type)
	{
		this.es_certificate_type = es_certificate_type;
	}

	public boolean isEs_certificate_id()
	{
		return es_certificate_id;
	}

	public void setEs_certificate_id(boolean es_certificate_id)
	{
		this.es_certificate_id = es_certificate_id;
	}

	public boolean isEs_emergency_contact()
	{
		return es_emergency_contact;
	}

	public void setEs_emergency_contact(boolean es_emergency_contact)
	{
		this.es_emergency_contact = es_emergency_contact;
	}

	public boolean isEs_emergency_phone()
	{
		return es_emergency_phone;
	}

	public void setEs_emergency_phone(boolean es_emergency_phone)
	{
		this.es_emergency_phone = es_emergency_phone;
	}

	public boolean isEs_clothes_size()
	{
		return es_clothes_size;
	}

	public void setEs_clothes_size(boolean es_clothes_size)
	{
		this.es_clothes_size = es_clothes_size;
	}

	public List<String> getPictures()
	{
		return pictures;
	}

	public void setPictures(List<String> pictures)
	{
		this.pictures = pictures;
	}
	
	/**
	 * Appends to whichever list pictures currently holds, including one installed by setPictures.
	 */
	public void addPicture(String base64Encoded)
	{
		pictures.add(base64Encoded);
	}
	
	/**
	 * Sets all ten es_ flags to the same value; use the single setters to mix them.
	 */
	public void setPersonalDataAll(boolean b)
	{
		es_name = b;
		es_age = b;
		es_sex = b;
		es_phone = b;
		es_email = b;
		es_certificate_type = b;
		es_certificate_id = b;
		es_emergency_contact = b;
		es_emergency_phone = b;
		es_clothes_size = b;
	}

	public String getBrand_of_baminton()
	{
		return brand_of_baminton;
	}

	public void setBrand_of_baminton(String brand_of_baminton)
	{
		this.brand_of_baminton = brand_of_baminton;
	}

	public int getAdvance_of_cancellation()
	{
		return advance_of_cancellation;
	}

	/**
	 * reset leaves this value unchanged, so it carries over when the instance is reused.
	 */
	public void setAdvance_of_cancellation(int advance_of_cancellation)
	{
		this.advance_of_cancellation = advance_of_cancellation;
	}
}
