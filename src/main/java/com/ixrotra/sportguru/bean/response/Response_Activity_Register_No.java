/*
 * Carries the registration settings of one activity as a mutable bean. It holds identity and
 * display data, a price and a free flag, team size settings, the registered user count, the
 * current user's registered flag and a set of es_ flags, each read and written through its own
 * getter and setter with no checks. No field has an initialiser, so strings and lists start null,
 * numbers at 0 and every flag at false until a setter runs. toString prints every field for
 * logging.
 */
package com.ixrotra.sportguru.bean.response;

import java.util.List;

/**
 * 获取报名表设置
 *
 */
public class Response_Activity_Register_No {

	/**
	 * A primitive with no initialiser, so an unset id reads as 0 rather than null.
	 */
	private int id;

	private String title;

	/**
	 * Starts null rather than empty, so a reader must check for null before iterating; the setter
	 * stores the given list reference as is.
	 */
	private List<String> posterListThumbnail;

	/**
	 * Filled separately from posterListThumbnail; nothing here keeps the two lists the same length
	 * or in the same order.
	 */
	private List<String> posterListLarge;

	/**
	 * A free-form string; no set of allowed values is enforced here.
	 */
	private String status;

	/**
	 * Set independently of free, so any price can be stored alongside either value of that flag.
	 */
	private double price;
	
	private boolean es_team_size_required;

	/**
	 * No bound is applied, and it stays 0 unless set, whatever es_team_size_required holds.
	 */
	private int team_size_maximum;

	/**
	 * Stored as the caller gives it, not counted from any list in this bean.
	 */
	private int registeredUserCount;

	private boolean free;

	// 当前用户的报名状态
	private boolean registered;

	// 是否需要姓名：1-是，0-不是
	private boolean es_name;

	// 是否需要年龄：1-是，0-不是
	private boolean es_age;

	// 是否需要性别：1-是，0-不是
	private boolean es_sex;

	// 是否需要手机号：1-是，0-不是
	private boolean es_phone;

	// 是否需要邮箱：1-是，0-不是
	private boolean es_email;
	/**
	 * Like the flags above, these five default to false and each has its own is/set pair.
	 */
	private boolean es_certificate_type;
	private boolean es_certificate_id;
	private boolean es_emergency_contact;
	private boolean es_emergency_phone;
	private boolean es_clothes_size;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public List<String> getPosterListThumbnail() {
		return posterListThumbnail;
	}

	public void setPosterListThumbnail(List<String> posterListThumbnail) {
		this.posterListThumbnail = posterListThumbnail;
	}

	public List<String> getPosterListLarge() {
		return posterListLarge;
	}

	public void setPosterListLarge(List<String> posterListLarge) {
		this.posterListLarge = posterListLarge;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	/**
	 * JavaBeans introspection turns this is-prefixed getter into the property name
	 * es_team_size_required.
	 */
	public boolean isEs_team_size_required() {
		return es_team_size_required;
	}

	public void setEs_team_size_required(boolean es_team_size_required) {
		this.es_team_size_required = es_team_size_required;
	}

	public int getTeam_size_maximum() {
		return team_size_maximum;
	}

	public void setTeam_size_maximum(int team_size_maximum) {
		this.team_size_maximum = team_size_maximum;
	}

	public int getRegisteredUserCount() {
		return registeredUserCount;
	}

	public void setRegisteredUserCount(int registeredUserCount) {
		this.registeredUserCount = registeredUserCount;
	}

	public boolean isFree() {
		return free;
	}

	public void setFree(boolean free) {
		this.free = free;
	}

	public boolean isRegistered() {
		return registered;
	}

	public void setRegistered(boolean registered) {
		this.registered = registered;
	}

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

	@Override
	public String toString() {
		// Prints every field in declaration order through string concatenation, so an unset title
		// appears as title=null and an unset poster list as posterListThumbnail=null.
		return "Response_Activity_Register_No [id=" + id + ", title=" + title + ", posterListThumbnail="
				+ posterListThumbnail + ", posterListLarge=" + posterListLarge + ", status=" + status + ", price="
				+ price + ", es_team_size_required=" + es_team_size_required + ", team_size_maximum="
				+ team_size_maximum + ", registeredUserCount=" + registeredUserCount + ", free=" + free
				+ ", registered=" + registered + ", es_name=" + es_name + ", es_age=" + es_age + ", es_sex=" + es_sex
				+ ", es_phone=" + es_phone + ", es_email=" + es_email + ", es_certificate_type=" + es_certificate_type
				+ ", es_certificate_id=" + es_certificate_id + ", es_emergency_contact=" + es_emergency_contact
				+ ", es_emergency_phone=" + es_emergency_phone + ", es_clothes_size=" + es_clothes_size + "]";
	}

}
