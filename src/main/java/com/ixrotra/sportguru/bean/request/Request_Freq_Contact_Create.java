/*
 * Request body for saving a frequent contact: the requesting user and token, then the contact's
 * names, gender, birthday, phone, email, identity documents, emergency contact and clothes size.
 * Every field is set-only, and Request_Freq_Contact_Update adds an id on top.
 */
package com.ixrotra.sportguru.bean.request;

public class Request_Freq_Contact_Create {

	private int user_id;
	private String token;
	private String realname;
	private String nickname;
	private String gender;
	/**
	 * birthday is a long that stays 0 if never set, while every String field here stays null until
	 * set.
	 */
	private long birthday;
	private String mobile;
	private String email;
	/**
	 * The three document fields sit side by side, and this class does not require any of them to
	 * be set.
	 */
	private String identification_card;
	private String passport;
	private String military_id;
	private String emergency_contact;
	private String emergency_phone;
	private String clothes_size;

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setBirthday(long birthday) {
		this.birthday = birthday;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setIdentification_card(String identification_card) {
		this.identification_card = identification_card;
	}

	public void setPassport(String passport) {
		this.passport = passport;
	}

	public void setMilitary_id(String military_id) {
		this.military_id = military_id;
	}

	public void setEmergency_contact(String emergency_contact) {
		this.emergency_contact = emergency_contact;
	}

	public void setEmergency_phone(String emergency_phone) {
		this.emergency_phone = emergency_phone;
	}

	public void setClothes_size(String clothes_size) {
		this.clothes_size = clothes_size;
	}
}
