/*
 * Holds one record's id, title, poster lists, status, price, team-size and registration values,
 * plus ten es_ booleans, all behind plain getters and setters with no logic between them. Beyond
 * field access, its only behavior is toString, which prints every field in declaration order.
 * Unlike Response_Activity_Homepage, it is not Parcelable and has no serialization code of its
 * own, so passing it between Android components needs some other mechanism.
 */
package com.ixrotra.sportguru.bean.response;

import java.util.List;

public class Response_Activity_Register_Need {

	private int id;

	private String title;

	/**
	 * The list getters return the stored lists themselves, not copies. Both lists start null until
	 * a setter assigns them, so callers that iterate them must handle null.
	 */
	private List<String> posterListThumbnail;

	private List<String> posterListLarge;

	private String status;

	/**
	 * Nothing here links price to free; both are set independently, so free can be true while
	 * price is nonzero, or false while price is 0.0.
	 */
	private double price;

	/**
	 * es_team_size_required and team_size_maximum are independent; team_size_maximum keeps its
	 * value, 0 by default, whether the flag is true or false.
	 */
	private boolean es_team_size_required;

	private int team_size_maximum;

	/**
	 * registeredUserCount is held as given; it is never compared with team_size_maximum or with
	 * any other field, so a count above the maximum is stored unchanged.
	 */
	private int registeredUserCount;

	private boolean free;

	private boolean registered;

	/**
	 * The ten es_ flags are set to false explicitly, which matches the Java default for boolean
	 * fields, so a flag left unset and one set to false look the same. Each has its own getter and
	 * setter, and no method reads them together.
	 */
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

	/**
	 * Builds one line of name=value pairs for all twenty fields. The poster lists print through
	 * List.toString, so a null list shows as null and an empty one as [], for example
	 * posterListThumbnail=[]. The double price prints with Double.toString, so 20 appears as 20.0.
	 */
	@Override
	public String toString() {
		return "Response_Activity_Register_Need [id=" + id + ", title=" + title + ", posterListThumbnail="
				+ posterListThumbnail + ", posterListLarge=" + posterListLarge + ", status=" + status + ", price="
				+ price + ", es_team_size_required=" + es_team_size_required + ", team_size_maximum="
				+ team_size_maximum + ", registeredUserCount=" + registeredUserCount + ", free=" + free
				+ ", registered=" + registered + ", es_name=" + es_name + ", es_age=" + es_age + ", es_sex=" + es_sex
				+ ", es_phone=" + es_phone + ", es_email=" + es_email + ", es_certificate_type=" + es_certificate_type
				+ ", es_certificate_id=" + es_certificate_id + ", es_emergency_contact=" + es_emergency_contact
				+ ", es_emergency_phone=" + es_emergency_phone + ", es_clothes_size=" + es_clothes_size + "]";
	}

}
