/*
 * Holds a large set of display fields (poster lists, schedule, location, organizer and club data,
 * tickets, share text and seven boolean flags) and lets Android pass them between components as a
 * Parcelable. writeToParcel flattens every field into the parcel in a fixed order and packs the
 * seven booleans into one trailing boolean array. CREATOR.createFromParcel reads them back in
 * exactly that order into a fresh instance. Two private helpers convert the Integer list of
 * registered user ids to an int array on the way out and back to an ArrayList on the way in.
 * Adding, removing or moving a field means changing both methods together.
 */
package com.ixrotra.sportguru.bean.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixrotra.sportguru.bean.Ticket;

import java.util.ArrayList;
import java.util.List;

public class Response_Activity_Homepage implements Parcelable {

	private int id;

	/**
	 * Both poster lists are written with writeStringList and rebuilt with createStringArrayList.
	 * After a round trip each is a new ArrayList, or null if it was null when written.
	 */
	private List<String> posterListThumbnail;

	private List<String> posterListLarge;

	private String title;

	private String sportName;

	private String status;

	/**
	 * start and end are longs passed through writeLong and readLong unchanged; nothing here checks
	 * that end is not before start.
	 */
	private long start;

	private long end;

	private int stadiumId;

	private String locationName;

	private String locationAddress;

	/**
	 * Longitude and latitude are stored as ints, not floating point, and pass through writeInt and
	 * readInt unchanged.
	 */
	private int locationLongitude;

	private int locationLatitude;

	private String requirementLevel;

	private boolean es_team_size_required;

	private int team_size_maximum;

	private String brand_of_baminton;

	private String about;

	/**
	 * registeredUserCount is a separate number from the sizes of registeredUserIds and
	 * registeredUserAvatars. Nothing here keeps them equal, and each is parceled on its own.
	 */
	private int registeredUserCount;

	/**
	 * Must be non-null when writeToParcel runs, because getIntArray calls size() on it. After
	 * createFromParcel it is always a new ArrayList, empty when no ids were written.
	 */
	private List<Integer> registeredUserIds;

	private List<String> registeredUserAvatars;

	private int organizerId;

	private String organizerNickname;

	private String organizerAvatar;

	private String organizerGender;

	private String organizerPhoneNumber;

	private long organizerBirthday;

	private int organizedTimes;

	private float organizedScore;

	private boolean clubOrganized;

	private int clubId;

	private String clubName;

	private String clubContactNumber;

	private String clubAvatar;

	private int clubOrganizedTimes;

	private float clubOrganizedScore;

	private boolean free;

	private int advance_of_cancellation;

	private boolean manager;

	private boolean registered;

	private boolean focused;

	/**
	 * Written with writeTypedList and read with createTypedArrayList(Ticket.CREATOR), so Ticket
	 * must be Parcelable. Its own write and read must agree, or every field after the list is
	 * misread.
	 */
	private List<Ticket> ticketList;

	private boolean need_personal_data;

	private String share_title;

	private String share_text;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * Like the other list getters, this returns the stored list itself, so a caller that changes
	 * it changes this object.
	 */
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

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSportName() {
		return sportName;
	}

	public void setSportName(String sportName) {
		this.sportName = sportName;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public long getStart() {
		return start;
	}

	public void setStart(long start) {
		this.start = start;
	}

	public long getEnd() {
		return end;
	}

	public void setEnd(long end) {
		this.end = end;
	}

	public int getStadiumId() {
		return stadiumId;
	}

	public void setStadiumId(int stadiumId) {
		this.stadiumId = stadiumId;
	}

	public String getLocationName() {
		return locationName;
	}

	public void setLocationName(String locationName) {
		this.locationName = locationName;
	}

	public String getLocationAddress() {
		return locationAddress;
	}

	public void setLocationAddress(String locationAddress) {
		this.locationAddress = locationAddress;
	}

	public int getLocationLongitude() {
		return locationLongitude;
	}

	public void setLocationLongitude(int locationLongitude) {
		this.locationLongitude = locationLongitude;
	}

	public int getLocationLatitude() {
		return locationLatitude;
	}

	public void setLocationLatitude(int locationLatitude) {
		this.locationLatitude = locationLatitude;
	}

	public String getRequirementLevel() {
		return requirementLevel;
	}

	public List<Ticket> getTicketList() {
		return ticketList;
	}

	public void setTicketList(List<Ticket> ticketList) {
		this.ticketList = ticketList;
	}

	public void setRequirementLevel(String requirementLevel) {
		this.requirementLevel = requirementLevel;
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

	public String getBrand_of_baminton() {
		return brand_of_baminton;
	}

	public void setBrand_of_baminton(String brand_of_baminton) {
		this.brand_of_baminton = brand_of_baminton;
	}

	public String getAbout() {
		return about;
	}

	public void setAbout(String about) {
		this.about = about;
	}

	public List<Integer> getRegisteredUserIds() {
		return registeredUserIds;
	}

	public void setRegisteredUserIds(List<Integer> registeredUserIds) {
		this.registeredUserIds = registeredUserIds;
	}

	public List<String> getRegisteredUserAvatars() {
		return registeredUserAvatars;
	}

	public void setRegisteredUserAvatars(List<String> registeredUserAvatars) {
		this.registeredUserAvatars = registeredUserAvatars;
	}

	public int getOrganizerId() {
		return organizerId;
	}

	public void setOrganizerId(int organizerId) {
		this.organizerId = organizerId;
	}

	public String getOrganizerNickname() {
		return organizerNickname;
	}

	public void setOrganizerNickname(String organizerNickname) {
		this.organizerNickname = organizerNickname;
	}

	public String getOrganizerAvatar() {
		return organizerAvatar;
	}

	public void setOrganizerAvatar(String organizerAvatar) {
		this.organizerAvatar = organizerAvatar;
	}

	public String getOrganizerGender() {
		return organizerGender;
	}

	public void setOrganizerGender(String organizerGender) {
		this.organizerGender = organizerGender;
	}

	public String getOrganizerPhoneNumber() {
		return organizerPhoneNumber;
	}

	public void setOrganizerPhoneNumber(String organizerPhoneNumber) {
		this.organizerPhoneNumber = organizerPhoneNumber;
	}

	public long getOrganizerBirthday() {
		return organizerBirthday;
	}

	public void setOrganizerBirthday(long organizerBirthday) {
		this.organizerBirthday = organizerBirthday;
	}

	public int getOrganizedTimes() {
		return organizedTimes;
	}

	public void setOrganizedTimes(int organizedTimes) {
		this.organizedTimes = organizedTimes;
	}

	public float getOrganizedScore() {
		return organizedScore;
	}

	public void setOrganizedScore(float organizedScore) {
		this.organizedScore = organizedScore;
	}

	public boolean isClubOrganized() {
		return clubOrganized;
	}

	public void setClubOrganized(boolean clubOrganized) {
		this.clubOrganized = clubOrganized;
	}

	public int getClubId() {
		return clubId;
	}

	public void setClubId(int clubId) {
		this.clubId = clubId;
	}

	public String getClubName() {
		return clubName;
	}

	public void setClubName(String clubName) {
		this.clubName = clubName;
	}

	public String getClubContactNumber() {
		return clubContactNumber;
	}

	public void setClubContactNumber(String clubContactNumber) {
		this.clubContactNumber = clubContactNumber;
	}

	public String getClubAvatar() {
		return clubAvatar;
	}

	public void setClubAvatar(String clubAvatar) {
		this.clubAvatar = clubAvatar;
	}

	public int getClubOrganizedTimes() {
		return clubOrganizedTimes;
	}

	public void setClubOrganizedTimes(int clubOrganizedTimes) {
		this.clubOrganizedTimes = clubOrganizedTimes;
	}

	public float getClubOrganizedScore() {
		return clubOrganizedScore;
	}

	public void setClubOrganizedScore(float clubOrganizedScore) {
		this.clubOrganizedScore = clubOrganizedScore;
	}

	public boolean isFree() {
		return free;
	}

	public void setFree(boolean free) {
		this.free = free;
	}

	public boolean isManager() {
		return manager;
	}

	public void setManager(boolean manager) {
		this.manager = manager;
	}

	public boolean isRegistered() {
		return registered;
	}

	public void setRegistered(boolean registered) {
		this.registered = registered;
	}

	public boolean isFocused() {
		return focused;
	}

	public void setFocused(boolean focused) {
		this.focused = focused;
	}

	public int getRegisteredUserCount() {
		return registeredUserCount;
	}

	public void setRegisteredUserCount(int registeredUserCount) {
		this.registeredUserCount = registeredUserCount;
	}

	public int getAdvance_of_cancellation() {
		return advance_of_cancellation;
	}

	public void setAdvance_of_cancellation(int advance_of_cancellation) {
		this.advance_of_cancellation = advance_of_cancellation;
	}

	/**
	 * Returns 0 because no field here is a file descriptor, so the parcel carries no special
	 * contents.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes fields strictly in the order createFromParcel reads them. Parcel values carry no
	 * names, so swapping two writes of the same type silently swaps their values, and swapping
	 * writes of different types misreads everything after them.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeStringList(posterListThumbnail);
		dest.writeStringList(posterListLarge);
		dest.writeString(title);
		dest.writeString(sportName);
		dest.writeString(status);
		dest.writeLong(start);
		dest.writeLong(end);
		dest.writeInt(stadiumId);
		dest.writeString(locationName);
		dest.writeString(locationAddress);
		dest.writeInt(locationLongitude);
		dest.writeInt(locationLatitude);
		dest.writeString(requirementLevel);
		// es_team_size_required is not written here next to team_size_maximum; it travels at index
		// 0 of the boolean array at the end.
		dest.writeInt(team_size_maximum);
		dest.writeString(about);
		dest.writeInt(registeredUserCount);
		// getIntArray unboxes the Integer list into an int[] because Parcel writes primitive
		// arrays directly: first the array length, then each value.
		dest.writeIntArray(getIntArray(registeredUserIds));
		dest.writeStringList(registeredUserAvatars);
		dest.writeInt(organizerId);
		dest.writeString(organizerNickname);
		dest.writeString(organizerAvatar);
		dest.writeString(organizerGender);
		dest.writeString(organizerPhoneNumber);
		dest.writeLong(organizerBirthday);
		dest.writeInt(organizedTimes);
		dest.writeFloat(organizedScore);
		dest.writeInt(clubId);
		dest.writeString(clubName);
		dest.writeString(clubContactNumber);
		dest.writeString(clubAvatar);
		dest.writeInt(clubOrganizedTimes);
		dest.writeFloat(clubOrganizedScore);
		dest.writeInt(advance_of_cancellation);
		dest.writeString(brand_of_baminton);
		// A null ticketList is written as length -1 and comes back null; a non-null list comes
		// back as a new ArrayList.
		dest.writeTypedList(ticketList);
		dest.writeString(share_title);
		dest.writeString(share_text);
		// The seven flags are packed into one boolean array instead of seven separate writes. The
		// index of each flag is fixed. For example, index 2 is free on both sides.
		boolean event_settings[] = new boolean[7];
		event_settings[0] = es_team_size_required;
		event_settings[1] = clubOrganized;
		event_settings[2] = free;
		event_settings[3] = manager;
		event_settings[4] = registered;
		event_settings[5] = focused;
		event_settings[6] = need_personal_data;
		// Parcel stores the array length first. readBooleanArray fails unless the reader's array
		// has exactly this length, so an eighth flag means growing both arrays to 8.
		dest.writeBooleanArray(event_settings);
	}

	/**
	 * Copies element by element, unboxing each Integer; for [5, 9] it returns {5, 9}. A null list
	 * throws NullPointerException at size(), and a null element throws when it is unboxed.
	 */
	private int[] getIntArray(List<Integer> intList) {
		int[] intArray = new int[intList.size()];
		for (int i = 0; i < intList.size(); i++) {
			intArray[i] = intList.get(i);
		}
		return intArray;
	}

	/**
	 * Android finds this public static final field named CREATOR by reflection when it rebuilds
	 * instances of this class from a Parcel.
	 */
	public static final Parcelable.Creator<Response_Activity_Homepage> CREATOR = new Parcelable.Creator<Response_Activity_Homepage>() {
		@Override
		public Response_Activity_Homepage createFromParcel(Parcel source) {
			// Starts from the default constructor, so any field not read below keeps its Java
			// default. Because the anonymous class is nested here, it can assign the private
			// fields directly.
			Response_Activity_Homepage activity = new Response_Activity_Homepage();
			activity.id = source.readInt();
			activity.posterListThumbnail = source.createStringArrayList();
			activity.posterListLarge = source.createStringArrayList();
			activity.title = source.readString();
			activity.sportName = source.readString();
			activity.status = source.readString();
			activity.start = source.readLong();
			activity.end = source.readLong();
			activity.stadiumId = source.readInt();
			activity.locationName = source.readString();
			activity.locationAddress = source.readString();
			activity.locationLongitude = source.readInt();
			activity.locationLatitude = source.readInt();
			activity.requirementLevel = source.readString();
			activity.team_size_maximum = source.readInt();
			activity.about = source.readString();
			// The count is read before the id array, matching the write order; it is not checked
			// against the array length.
			activity.registeredUserCount = source.readInt();
			// createIntArray reads the length written by writeIntArray and then that many ints.
			// getIntArray always produces an array, so this value is non-null here and getIntList
			// can loop over it.
			int[] intArray = source.createIntArray();
			activity.registeredUserIds = getIntList(intArray);
			activity.registeredUserAvatars = source.createStringArrayList();
			activity.organizerId = source.readInt();
			activity.organizerNickname = source.readString();
			activity.organizerAvatar = source.readString();
			activity.organizerGender = source.readString();
			activity.organizerPhoneNumber = source.readString();
			activity.organizerBirthday = source.readLong();
			activity.organizedTimes = source.readInt();
			activity.organizedScore = source.readFloat();
			activity.clubId = source.readInt();
			activity.clubName = source.readString();
			activity.clubContactNumber = source.readString();
			activity.clubAvatar = source.readString();
			activity.clubOrganizedTimes = source.readInt();
			activity.clubOrganizedScore = source.readFloat();
			activity.advance_of_cancellation = source.readInt();
			activity.brand_of_baminton = source.readString();
			// Ticket.CREATOR rebuilds each element and must consume exactly what Ticket wrote;
			// otherwise share_title and share_text below read the wrong bytes.
			activity.ticketList = source.createTypedArrayList(Ticket.CREATOR);
			activity.share_title = source.readString();
			activity.share_text = source.readString();
			// Must be sized 7 to match the written length, or readBooleanArray throws.
			boolean event_settings[] = new boolean[7];
			source.readBooleanArray(event_settings);
			// The mapping mirrors writeToParcel: 0 is es_team_size_required, 1 clubOrganized, 2
			// free, 3 manager, 4 registered, 5 focused, 6 need_personal_data.
			activity.es_team_size_required = event_settings[0];
			activity.clubOrganized = event_settings[1];
			activity.free = event_settings[2];
			activity.manager = event_settings[3];
			activity.registered = event_settings[4];
			activity.focused = event_settings[5];
			activity.need_personal_data = event_settings[6];
			return activity;
		}

		// Lets Parcel allocate typed arrays of this class; the caller supplies the size, and every
		// slot starts null.
		@Override
		public Response_Activity_Homepage[] newArray(int size) {
			return new Response_Activity_Homepage[size];
		}

	};

	/**
	 * Boxes each int into a new ArrayList, keeping the order: {5, 9} becomes [5, 9], and an empty
	 * array gives an empty list, so the result is never null.
	 */
	private static List<Integer> getIntList(int[] intArray) {
		List<Integer> intList = new ArrayList<Integer>();
		for (int i = 0; i < intArray.length; i++) {
			intList.add(intArray[i]);
		}
		return intList;
	}

	/**
	 * need_personal_data has no parcel slot of its own; it rides at index 6 of the boolean array.
	 */
	public boolean isNeed_personal_data() {
		return need_personal_data;
	}

	public void setNeed_personal_data(boolean need_personal_data) {
		this.need_personal_data = need_personal_data;
	}

	/**
	 * share_title and share_text are the last two values written before the flag array and are
	 * read back from the same position.
	 */
	public String getShare_title() {
		return share_title;
	}

	public void setShare_title(String share_title) {
		this.share_title = share_title;
	}

	public String getShare_text() {
		return share_text;
	}

	public void setShare_text(String share_text) {
		this.share_text = share_text;
	}

}
