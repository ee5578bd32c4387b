/*
 * Pairs a list of FreqContact entries and a total count with ten es_ booleans, all exposed through
 * plain getters and setters. The list starts as an empty ArrayList and the count as 0, so a fresh
 * instance reports no contacts without any null check. toString prints all twelve fields on one
 * line.
 */
package com.ixrotra.sportguru.bean.response;

import com.ixrotra.sportguru.bean.FreqContact;

import java.util.ArrayList;
import java.util.List;

public class Response_Activity_Freq_Contact {

	/**
	 * getContacts returns this list itself, not a copy, so adding to the returned list changes
	 * this object. setContacts replaces the list outright and accepts null, after which
	 * getContacts returns null.
	 */
	private List<FreqContact> contacts = new ArrayList<FreqContact>();

	/**
	 * total_number is stored apart from contacts and is never derived from contacts.size(); for
	 * example, two contacts with total_number 25 is a state this class holds as given.
	 */
	private int total_number = 0;

	/**
	 * The ten es_ flags all default to false and are independent of each other;
	 * Response_Activity_Register_Need carries the same ten names.
	 */
	private boolean es_name;

	private boolean es_age;

	private boolean es_sex;

	private boolean es_phone;

	private boolean es_email;

	private boolean es_certificate_type;

	private boolean es_certificate_id;

	private boolean es_emergency_contact;

	private boolean es_emergency_phone;

	private boolean es_clothes_size;

	public boolean isEs_name() {
		return es_name;
	}

	public void setEs_name(boolean es_name) {
		this.es_name = es_name;
	}

	public boolean isEs_age() {
		return es_age;
	}

	public void setEs_age(boolean es_age) {
		this.es_age = es_age;
	}

	public boolean isEs_sex() {
		return es_sex;
	}

	public void setEs_sex(boolean es_sex) {
		this.es_sex = es_sex;
	}

	public boolean isEs_phone() {
		return es_phone;
	}

	public void setEs_phone(boolean es_phone) {
		this.es_phone = es_phone;
	}

	public boolean isEs_email() {
		return es_email;
	}

	public void setEs_email(boolean es_email) {
		this.es_email = es_email;
	}

	public boolean isEs_certificate_type() {
		return es_certificate_type;
	}

	public void setEs_certificate_type(boolean es_certificate_type) {
		this.es_certificate_type = es_certificate_type;
	}

	public boolean isEs_certificate_id() {
		return es_certificate_id;
	}

	public void setEs_certificate_id(boolean es_certificate_id) {
		this.es_certificate_id = es_certificate_id;
	}

	public boolean isEs_emergency_contact() {
		return es_emergency_contact;
	}

	public void setEs_emergency_contact(boolean es_emergency_contact) {
		this.es_emergency_contact = es_emergency_contact;
	}

	public boolean isEs_emergency_phone() {
		return es_emergency_phone;
	}

	public void setEs_emergency_phone(boolean es_emergency_phone) {
		this.es_emergency_phone = es_emergency_phone;
	}

	public boolean isEs_clothes_size() {
		return es_clothes_size;
	}

	public void setEs_clothes_size(boolean es_clothes_size) {
		this.es_clothes_size = es_clothes_size;
	}

	public List<FreqContact> getContacts() {
		return contacts;
	}

	public void setContacts(List<FreqContact> contacts) {
		this.contacts = contacts;
	}

	public int getTotal_number() {
		return total_number;
	}

	public void setTotal_number(int total_number) {
		this.total_number = total_number;
	}

	/**
	 * Concatenates every field in turn; contacts prints through List.toString, which calls each
	 * FreqContact's own toString, so the output grows with the list.
	 */
	@Override
	public String toString() {
		return "Response_Activity_Freq_Contact [contacts=" + contacts + ", total_number=" + total_number
				+ ", es_name=" + es_name + ", es_age=" + es_age + ", es_sex=" + es_sex + ", es_phone=" + es_phone
				+ ", es_email=" + es_email + ", es_certificate_type=" + es_certificate_type + ", es_certificate_id="
				+ es_certificate_id + ", es_emergency_contact=" + es_emergency_contact + ", es_emergency_phone="
				+ es_emergency_phone + ", es_clothes_size=" + es_clothes_size + "]";
	}

}
