package com.ixrotra.sportguru.bean;

/**
 * Plain holder with no checks and no Parcel support. Setters store values as given; unset fields
 * stay null or 0.
 */
public class Software_detail {

	private String recommended;
	private String published;
	private String suffix;
	/**
	 * Held as an int, so sizes above 2147483647 cannot be stored.
	 */
	private int file_size;
	private String md5;
	private String file;
	private String updates;
	private String version;
	/**
	 * The version text and this int are separate fields; nothing here keeps them consistent with
	 * each other.
	 */
	private int version_int;
	private int max_sdk_level;
	private int min_sdk_level;
	private String os;
	private int software_uid;
	private long uid;

	/**
	 * @return the recommended
	 */
	public String getRecommended() {
		return this.recommended;
	}

	/**
	 * @param recommended
	 *            the recommended to set
	 */
	public void setRecommended(String recommended) {
		this.recommended = recommended;
	}

	/**
	 * @return the published
	 */
	public String getPublished() {
		return this.published;
	}

	/**
	 * @param published
	 *            the published to set
	 */
	public void setPublished(String published) {
		this.published = published;
	}

	/**
	 * @return the suffix
	 */
	public String getSuffix() {
		return this.suffix;
	}

	/**
	 * @param suffix
	 *            the suffix to set
	 */
	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}

	/**
	 * @return the file_size
	 */
	public int getFile_size() {
		return this.file_size;
	}

	/**
	 * @param file_size
	 *            the file_size to set
	 */
	public void setFile_size(int file_size) {
		this.file_size = file_size;
	}

	/**
	 * @return the md5
	 */
	public String getMd5() {
		return this.md5;
	}

	/**
	 * @param md5
	 *            the md5 to set
	 */
	public void setMd5(String md5) {
		this.md5 = md5;
	}

	/**
	 * @return the file
	 */
	public String getFile() {
		return this.file;
	}

	/**
	 * @param file
	 *            the file to set
	 */
	public void setFile(String file) {
		this.file = file;
	}

	/**
	 * @return the updates
	 */
	public String getUpdates() {
		return this.updates;
	}

	/**
	 * @param updates
	 *            the updates to set
	 */
	public void setUpdates(String updates) {
		this.updates = updates;
	}

	/**
	 * @return the version
	 */
	public String getVersion() {
		return this.version;
	}

	/**
	 * @param version
	 *            the version to set
	 */
	public void setVersion(String version) {
		this.version = version;
	}

	/**
	 * @return the version_int
	 */
	public int getVersion_int() {
		return this.version_int;
	}

	/**
	 * @param version_int
	 *            the version_int to set
	 */
	public void setVersion_int(int version_int) {
		this.version_int = version_int;
	}

	/**
	 * @return the max_sdk_level
	 */
	public int getMax_sdk_level() {
		return this.max_sdk_level;
	}

	/**
	 * @param max_sdk_level
	 *            the max_sdk_level to set
	 */
	public void setMax_sdk_level(int max_sdk_level) {
		this.max_sdk_level = max_sdk_level;
	}

	/**
	 * @return the min_sdk_level
	 */
	public int getMin_sdk_level() {
		return this.min_sdk_level;
	}

	/**
	 * @param min_sdk_level
	 *            the min_sdk_level to set
	 */
	public void setMin_sdk_level(int min_sdk_level) {
		this.min_sdk_level = min_sdk_level;
	}

	/**
	 * @return the os
	 */
	public String getOs() {
		return this.os;
	}

	/**
	 * @param os
	 *            the os to set
	 */
	public void setOs(String os) {
		this.os = os;
	}

	/**
	 * @return the software_uid
	 */
	public int getSoftware_uid() {
		return this.software_uid;
	}

	/**
	 * @param software_uid
	 *            the software_uid to set
	 */
	public void setSoftware_uid(int software_uid) {
		this.software_uid = software_uid;
	}

	/**
	 * @return the uid
	 */
	public long getUid() {
		return this.uid;
	}

	/**
	 * @param uid
	 *            the uid to set
	 */
	public void setUid(long uid) {
		this.uid = uid;
	}

	/**
	 * Prints every field, md5 and file included. A newly added field appears only if it is added
	 * here by hand.
	 */
	@Override
	public String toString() {
		return "Software_detail [recommended=" + this.recommended
				+ ", published=" + this.published + ", suffix=" + this.suffix
				+ ", file_size=" + this.file_size + ", md5=" + this.md5
				+ ", file=" + this.file + ", updates=" + this.updates
				+ ", version=" + this.version + ", version_int="
				+ this.version_int + ", max_sdk_level=" + this.max_sdk_level
				+ ", min_sdk_level=" + this.min_sdk_level + ", os=" + this.os
				+ ", software_uid=" + this.software_uid + ", uid=" + this.uid
				+ "]";
	}

}
