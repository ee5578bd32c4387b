package com.ixrotra.sportguru.bean;

/**
 * Holder for one sport category entry with its images; not Parcelable, so it cannot be passed in a
 * Parcel as is.
 */
public class SportCategoryWithBubble {
	
	private int sport_id;
	private String sport_name;
	private int sport_count;
	/**
	 * Stored as an int rather than a boolean; this class gives its values no meaning.
	 */
	private int favorited;
	private boolean actived;

	/**
	 * The four image fields are independent; none is derived from another.
	 */
	private String sport_image_default;
	private String sport_image_actived;
	private String favorited_sport_image_default;
	private String favorited_sport_image_actived;
	
	/**
	 * actived starts true, unlike the false a boolean field gets by default. Code that needs a
	 * fresh instance to be inactive must call setActived(false).
	 */
	public SportCategoryWithBubble(){
		actived = true;
	}
	/**
	 * @return the sport_id
	 */
	public int getSport_id() {
		return sport_id;
	}
	/**
	 * @param sport_id the sport_id to set
	 */
	public void setSport_id(int sport_id) {
		this.sport_id = sport_id;
	}
	/**
	 * @return the sport_name
	 */
	public String getSport_name() {
		return sport_name;
	}
	/**
	 * @param sport_name the sport_name to set
	 */
	public void setSport_name(String sport_name) {
		this.sport_name = sport_name;
	}
	/**
	 * @return the sport_count
	 */
	public int getSport_count() {
		return sport_count;
	}
	/**
	 * @param sport_count the sport_count to set
	 */
	public void setSport_count(int sport_count) {
		this.sport_count = sport_count;
	}
	/**
	 * @return the favorited
	 */
	public int getFavorited() {
		return favorited;
	}
	/**
	 * @param favorited the favorited to set
	 */
	public void setFavorited(int favorited) {
		this.favorited = favorited;
	}
	/**
	 * @return the sport_image_default
	 */
	public String getSport_image_default() {
		return sport_image_default;
	}
	/**
	 * @param sport_image_default the sport_image_default to set
	 */
	public void setSport_image_default(String sport_image_default) {
		this.sport_image_default = sport_image_default;
	}
	/**
	 * @return the sport_image_actived
	 */
	public String getSport_image_actived() {
		return sport_image_actived;
	}
	/**
	 * @param sport_image_actived the sport_image_actived to set
	 */
	public void setSport_image_actived(String sport_image_actived) {
		this.sport_image_actived = sport_image_actived;
	}
	/**
	 * @return the favorited_sport_image_default
	 */
	public String getFavorited_sport_image_default() {
		return favorited_sport_image_default;
	}
	/**
	 * @param favorited_sport_image_default the favorited_sport_image_default to set
	 */
	public void setFavorited_sport_image_default(
			String favorited_sport_image_default) {
		this.favorited_sport_image_default = favorited_sport_image_default;
	}
	/**
	 * @return the favorited_sport_image_actived
	 */
	public String getFavorited_sport_image_actived() {
		return favorited_sport_image_actived;
	}
	/**
	 * @param favorited_sport_image_actived the favorited_sport_image_actived to set
	 */
	public void setFavorited_sport_image_actived(
			String favorited_sport_image_actived) {
		this.favorited_sport_image_actived = favorited_sport_image_actived;
	}
	/**
	 * @return the actived
	 */
	public boolean isActived() {
		return actived;
	}
	/**
	 * @param actived the actived to set
	 */
	public void setActived(boolean actived) {
		this.actived = actived;
	}
	/**
	 * Lists all fields in declaration order; new fields must be added by hand.
	 */
	@Override
	public String toString() {
		return "SportCategoryWithBubble [sport_id=" + sport_id + ", sport_name="
				+ sport_name + ", sport_count=" + sport_count + ", favorited="
				+ favorited + ", actived=" + actived + ", sport_image_default="
				+ sport_image_default + ", sport_image_actived="
				+ sport_image_actived + ", favorited_sport_image_default="
				+ favorited_sport_image_default
				+ ", favorited_sport_image_actived="
				+ favorited_sport_image_actived + "]";
	}
	
}
