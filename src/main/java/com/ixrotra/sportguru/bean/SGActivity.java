/*
 * Holds one sports activity as shown to a user and carries it between Android components as a
 * Parcelable. It stores the organizer, place and time, picture lists, sign-up form flags, tickets
 * and the users who registered. Registration data lives in three index-aligned lists of user ids,
 * avatar urls and status codes. putRegister_user keeps those lists aligned, and the counting,
 * avatar and membership queries walk them by index, choosing entries by status code. writeToParcel
 * and CREATOR.createFromParcel must handle the same fields in the same order, with seventeen
 * boolean flags packed last into one array, and any field left out of that sequence comes back at
 * its initial value.
 */
package com.ixrotra.sportguru.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class SGActivity implements Parcelable {

	private String uid;
	private String title;
	private String organizerUserUid;
	private String organizerUserMobile;
	private String organizerUserNickname;
	private float organizerUserScore;
	private int organizerUserScoreTimes;
	private String organizerUserGender;
	private String organizerUserHeadPictureUrl;
	private long organizerUserBirthday;


	private String sportTypeId;
	private String areaId;
	private String stadiumId;
	private int locationLatitude;
	private int locationLongitude;
	private String locationName;
	private String distance;

	private long start;
	private long end;
	private int requiredPeopleCount;
	private String level;
	private String about;
	private String status;
	/**
	 * Starts as an empty list so appendPictureUrl and createFromParcel can add to it without a
	 * null check; createFromParcel fills this very list rather than replacing it.
	 */
	private List<String> pictureUrls = new ArrayList<String>();
	private List<String> original_pic_urls = new ArrayList<String>();

	/**
	 * These three lists are parallel: position i of each describes the same user. For example ids
	 * [7, 9], avatars [a, b] and statuses ["2", "1"] mean user 7 has status "2" with avatar a.
	 * Replacing one list through its setter without the others breaks that pairing, and the status
	 * queries then read the wrong avatar or run past the end.
	 */
	private List<Integer> register_user_ids = new ArrayList<Integer>();
	private List<String> register_user_avatars = new ArrayList<String>();
	private List<String> register_user_statuses = new ArrayList<String>();

	private String easemob_id;

	/**
	 * Starts as an empty string rather than null, so a fresh object writes an empty name to the
	 * parcel.
	 */
	private String organizerClubName = "";

	private float organizerClubScore = 0;
	/**
	 * Starts at -1 and is never read back by createFromParcel, so an object rebuilt from a parcel
	 * reports -1 here.
	 */
	private int focused = -1;
	private List<String> following_thumbnail_urls;

	/**
	 * Stays -1 until set, and like focused it is not carried through the parcel, so a rebuilt copy
	 * reports -1.
	 */
	private int club_id = -1;
	private String club_avatar;
	private boolean club_organized = false;

	/**
	 * The first sixteen of these flags, plus club_organized, travel through the parcel as one
	 * boolean array; es_team_size_required is not in that array, so a rebuilt copy reads false.
	 */
	private boolean es_name;
	private boolean es_age;
	private boolean es_gender;
	private boolean es_phone;
	private boolean es_email;
	private boolean es_certificate_type;
	private boolean es_certificate_id;
	private boolean es_emergency_contact;
	private boolean es_emergency_phone;
	private boolean es_clothes_size;
	private boolean es_team_size;
	private boolean es_team_name;
	private boolean es_team_leader;
	private boolean es_team_contact;
	private boolean es_free;
	private boolean es_verification_required;
	private boolean es_team_size_required;

	/**
	 * Unlike the other lists this starts null, so callers of getTicketList must handle null, and
	 * it is not carried through the parcel.
	 */
	private List<Ticket> ticketList;

	private int advance_of_cancellation = 0;

	private String brand_of_badminton;


	public String getOrganizerClubName() {
		return organizerClubName;
	}

	public void setOrganizerClubName(String organizerClubName) {
		this.organizerClubName = organizerClubName;
	}

	public float getOrganizerClubScore() {
		return organizerClubScore;
	}

	public void setOrganizerClubScore(float organizerClubScore) {
		this.organizerClubScore = organizerClubScore;
	}

	public final String getUid() {
		return uid;
	}

	public final void setUid(String uid) {
		this.uid = uid;
	}

	public String getOrganizerUserMobile() {
		return organizerUserMobile;
	}

	public void setOrganizerUserMobile(String organizerUserMobile) {
		this.organizerUserMobile = organizerUserMobile;
	}


	public final String getTitle() {
		return title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}


	public final String getOrganizerUserUid() {
		return organizerUserUid;
	}

	public final void setOrganizerUserUid(String organizerUserUid) {
		this.organizerUserUid = organizerUserUid;
	}


	public final String getOrganizerUserNickname() {
		return organizerUserNickname;
	}

	public final void setOrganizerUserNickname(String organizerUserNickname) {
		this.organizerUserNickname = organizerUserNickname;
	}


	public final float getOrganizerUserScore() {
		return organizerUserScore;
	}

	public final void setOrganizerUserScore(float organizerUserScore) {
		this.organizerUserScore = organizerUserScore;
	}

	public final int getOrganizerUserScoreTimes() {
		return organizerUserScoreTimes;
	}

	public final void setOrganizerUserScoreTimes(int organizerUserScoreTimes) {
		this.organizerUserScoreTimes = organizerUserScoreTimes;
	}

	public final String getOrganizerUserGender() {
		return organizerUserGender;
	}

	public final void setOrganizerUserGender(String organizerUserGender) {
		this.organizerUserGender = organizerUserGender;
	}

	public final String getOrganizerUserHeadPictureUrl() {
		return organizerUserHeadPictureUrl;
	}

	public final void setOrganizerUserHeadPictureUrl(String organizerUserHeadPictureUrl) {
		this.organizerUserHeadPictureUrl = organizerUserHeadPictureUrl;
	}

	public final String getSportTypeId() {
		return sportTypeId;
	}

	public final void setSportTypeId(String sportTypeId) {
		this.sportTypeId = sportTypeId;
	}

	public final String getAreaId() {
		return areaId;
	}

	public final void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public final String getStadiumId() {
		return stadiumId;
	}

	public final void setStadiumId(String stadiumId) {
		this.stadiumId = stadiumId;
	}

	public final int getLocationLatitude() {
		return locationLatitude;
	}

	public final void setLocationLatitude(int locationLatitude) {
		this.locationLatitude = locationLatitude;
	}

	public final int getLocationLongitude() {
		return locationLongitude;
	}

	public final void setLocationLongitude(int locationLongitude) {
		this.locationLongitude = locationLongitude;
	}

	public final String getLocationName() {
		return locationName;
	}

	public final void setLocationName(String locationName) {
		this.locationName = locationName;
	}

	public final long getStart() {
		return start;
	}

	public final void setStart(long start) {
		this.start = start;
	}

	public final long getEnd() {
		return end;
	}

	public final void setEnd(long end) {
		this.end = end;
	}

	public final String getLevel() {
		return level;
	}

	public final void setLevel(String level) {
		this.level = level;
	}

	public final String getAbout() {
		return about;
	}

	public final void setAbout(String about) {
		this.about = about;
	}

	public final String getStatus() {
		return status;
	}

	public final void setStatus(String status) {
		this.status = status;
	}

	/**
	 * Returns the live list rather than a copy, so edits made by a caller change this activity
	 * directly.
	 */
	public final List<String> getPictureUrls() {
		return pictureUrls;
	}

	public final void setPictureUrls(List<String> pictureUrls) {
		this.pictureUrls = pictureUrls;
	}


	/**
	 *
	 * @param pictureUrl picture url to append
	 */
	public final void appendPictureUrl(String pictureUrl) {
		// Adds to the end of whatever list is currently held. After setPictureUrls(null) this
		// throws NullPointerException, and any list reference obtained earlier from getPictureUrls
		// sees the new entry.
		pictureUrls.add(pictureUrl);
	}

	public int getFocused() {
		return focused;
	}

	public void setFocused(int focused) {
		this.focused = focused;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public long getOrganizerUserBirthday() {
		return organizerUserBirthday;
	}

	public void setOrganizerUserBirthday(long organizerUserBirthday) {
		this.organizerUserBirthday = organizerUserBirthday;
	}

	public int getRequiredPeopleCount() {
		return requiredPeopleCount;
	}

	public void setRequiredPeopleCount(int requiredPeopleCount) {
		this.requiredPeopleCount = requiredPeopleCount;
	}

	public String getEasemob_id() {
		return easemob_id;
	}

	public void setEasemob_id(String easemob_id) {
		this.easemob_id = easemob_id;
	}

	public int getClub_id() {
		return club_id;
	}

	public void setClub_id(int club_id) {
		this.club_id = club_id;
	}

	public boolean isClub_organized() {
		return club_organized;
	}

	public void setClub_organized(boolean club_organized) {
		this.club_organized = club_organized;
	}

	public List<String> getOriginal_pic_urls() {
		return original_pic_urls;
	}

	public void setOriginal_pic_urls(List<String> original_pic_urls) {
		this.original_pic_urls = original_pic_urls;
	}

	public List<Integer> getRegister_user_ids() {
		return register_user_ids;
	}

	public void setRegister_user_ids(List<Integer> register_user_ids) {
		this.register_user_ids = register_user_ids;
	}

	public List<String> getRegister_user_avatars() {
		return register_user_avatars;
	}

	public void setRegister_user_avatars(List<String> register_user_avatars) {
		this.register_user_avatars = register_user_avatars;
	}

	public List<String> getRegister_user_statuses() {
		return register_user_statuses;
	}

	public void setRegister_user_statuses(List<String> register_user_statuses) {
		this.register_user_statuses = register_user_statuses;
	}

	public String getClub_avatar() {
		return club_avatar;
	}

	public void setClub_avatar(String club_avatar) {
		this.club_avatar = club_avatar;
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

	public boolean isEs_gender() {
		return es_gender;
	}

	public void setEs_gender(boolean es_gender) {
		this.es_gender = es_gender;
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

	public boolean isEs_team_size() {
		return es_team_size;
	}

	public void setEs_team_size(boolean es_team_size) {
		this.es_team_size = es_team_size;
	}

	public boolean isEs_team_name() {
		return es_team_name;
	}

	public void setEs_team_name(boolean es_team_name) {
		this.es_team_name = es_team_name;
	}

	public boolean isEs_team_leader() {
		return es_team_leader;
	}

	public void setEs_team_leader(boolean es_team_leader) {
		this.es_team_leader = es_team_leader;
	}

	public boolean isEs_team_contact() {
		return es_team_contact;
	}

	public void setEs_team_contact(boolean es_team_contact) {
		this.es_team_contact = es_team_contact;
	}

	public boolean isEs_free() {
		return es_free;
	}

	public void setEs_free(boolean es_free) {
		this.es_free = es_free;
	}

	public boolean isEs_verification_required() {
		return es_verification_required;
	}

	public void setEs_verification_required(boolean es_verification_required) {
		this.es_verification_required = es_verification_required;
	}

	public boolean isEs_team_size_required() {
		return es_team_size_required;
	}

	public void setEs_team_size_required(boolean es_team_size_required) {
		this.es_team_size_required = es_team_size_required;
	}

	public List<Ticket> getTicketList() {
		return ticketList;
	}

	public void setTicketList(List<Ticket> ticketList) {
		this.ticketList = ticketList;
	}

	public int getAdvance_of_cancellation() {
		return advance_of_cancellation;
	}

	public void setAdvance_of_cancellation(int advance_of_cancellation) {
		this.advance_of_cancellation = advance_of_cancellation;
	}

	/**
	 * Counts entries whose status is "2", "5" or "7"; for statuses ["2", "1", "7", "4"] the result
	 * is 2. Each status entry must be non-null, or equals throws NullPointerException.
	 */
	public int getRegisteredUserCount() {
		int result = 0;
		for (int i = 0; i < register_user_statuses.size(); i ++) {
			if (register_user_statuses.get(i).equals("2") || register_user_statuses.get(i).equals("5") || register_user_statuses.get(i).equals("7")) result++;
		}
		return result;
	}

	/**
	 * Takes avatar i for every status i that getRegisteredUserCount would count, so the result's
	 * size equals that count and keeps list order. The avatar list must be at least as long as the
	 * status list, or get throws IndexOutOfBoundsException.
	 */
	public List<String> getRegisteredUserAvatar() {
		List<String> result = new ArrayList<>();
		for (int i = 0; i < register_user_statuses.size(); i ++) {
			if (register_user_statuses.get(i).equals("2") || register_user_statuses.get(i).equals("5") || register_user_statuses.get(i).equals("7")) result.add(register_user_avatars.get(i));
		}
		return  result;
	}

	/**
	 * Counts status "1" only, the same code isWaitingForReview checks for a single user.
	 */
	public int getSubmittedUserCount() {
		int result = 0;
		for (int i = 0; i < register_user_statuses.size(); i ++) {
			if (register_user_statuses.get(i).equals("1")) result++;
		}
		return result;
	}

	/**
	 * Uses the same selection as getSubmittedUserCount, mapping each matching position to its
	 * avatar.
	 */
	public List<String> getSubmittedUserAvatar() {
		List<String> result = new ArrayList<>();
		for (int i = 0; i < register_user_statuses.size(); i ++) {
			if (register_user_statuses.get(i).equals("1")) result.add(register_user_avatars.get(i));
		}
		return  result;
	}

	/**
	 * Counts status "2" only, a subset of what getRegisteredUserCount counts; statuses ["2", "5",
	 * "7"] give 1 here but 3 there.
	 */
	public int getConfirmedUserCount() {
		int result = 0;
		for (int i = 0; i < register_user_statuses.size(); i ++) {
			if (register_user_statuses.get(i).equals("2")) result++;
		}
		return result;
	}

	/**
	 * Returns the avatars at positions with status "2", so its size always equals
	 * getConfirmedUserCount.
	 */
	public List<String> getConfirmedUserAvatar() {
		List<String> result = new ArrayList<>();
		for (int i = 0; i < register_user_statuses.size(); i ++) {
			if (register_user_statuses.get(i).equals("2")) {
				result.add(register_user_avatars.get(i));
			}
		}
		return  result;
	}

	/**
	 * Inserts or updates one user. A known id keeps its position and gets the new avatar and
	 * status, while an unknown id is appended to all three lists together so they stay aligned.
	 * With ids [7, 9], a call for 9 overwrites index 1, and a call for 12 makes the ids [7, 9,
	 * 12].
	 */
	public void putRegister_user(int user_id, String avatar_url, String registration_status) {
		int index = -1;
		for (int i = 0; i < register_user_ids.size(); i ++) {
			// The stored Integer is unboxed for this comparison, so ids match by value rather than
			// by object identity; a null element would throw here.
			if (user_id == register_user_ids.get(i)) {
				index = i;
				break;
			}
		}
		if (index > -1) {   //found
			register_user_avatars.set(index, avatar_url);
			register_user_statuses.set(index, registration_status);
		} else {
			register_user_ids.add(user_id);
			register_user_avatars.add(avatar_url);
			register_user_statuses.add(registration_status);
		}
	}

	/**
	 * True when the given id string equals the organizer's uid. A null user_id gives false, but a
	 * null organizerUserUid throws NullPointerException.
	 */
	public boolean isAdministrator(String user_id) {
		return this.organizerUserUid.equals(user_id);
	}

	/**
	 * Ids are stored as ints but compared as strings through String.valueOf, so id 42 matches "42"
	 * but not "042" or " 42". A match counts only with status "2", "5" or "7", the same codes
	 * getRegisteredUserCount uses, and the loop stops at the first hit.
	 */
	public boolean isMember(String user_id) {
		boolean isMember = false;
		for (int i = 0; i < register_user_ids.size(); i ++) {
			String registerUserID = String.valueOf(register_user_ids.get(i));
			if (registerUserID.equals(user_id) && (register_user_statuses.get(i).equals("2") || register_user_statuses.get(i).equals("5") || register_user_statuses.get(i).equals("7"))) {
				isMember = true;
				break;
			}
		}
		return isMember;
	}

	/**
	 * Matches ids the same way as isMember, but requires status "1".
	 */
	public boolean isWaitingForReview(String user_id) {
		boolean isWaitingForReview = false;
		for (int i = 0; i < register_user_ids.size(); i ++) {
			String registerUserID = String.valueOf(register_user_ids.get(i));
			if (registerUserID.equals(user_id) && register_user_statuses.get(i).equals("1")) {
				isWaitingForReview = true;
				break;
			}
		}
		return isWaitingForReview;
	}

	/**
	 * Matches ids the same way as isMember, but requires status "4". The Log.e calls only emit
	 * diagnostics and do not affect the result.
	 */
	public boolean isInvited(String user_id) {
		boolean isInvited = false;
		for (int i = 0; i < register_user_ids.size(); i ++) {
			Log.e("register_user_ids.size()", "" + String.valueOf(register_user_ids.get(0)));
			Log.e("register_user_ids.size()", "" + register_user_statuses.get(i));
			String registerUserID = String.valueOf(register_user_ids.get(i));
			if (registerUserID.equals(user_id) && register_user_statuses.get(i).equals("4") ) {
				isInvited = true;
				Log.e("register_user_ids.size()", "" + register_user_statuses.get(i));
				break;
			}
		}
		return isInvited;
	}

    /**
     * None of the written fields is a file descriptor, so no special content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each write here has a matching read in createFromParcel at the same position. Adding,
        // removing or reordering one side without the other shifts every later value onto the
        // wrong field.
        dest.writeString(uid);
        dest.writeString(title);
        dest.writeString(organizerUserUid);
        dest.writeString(organizerUserMobile);
        dest.writeString(organizerUserNickname);
        dest.writeFloat(organizerUserScore);
        dest.writeInt(organizerUserScoreTimes);
        dest.writeString(organizerUserGender);
        dest.writeString(organizerUserHeadPictureUrl);
        dest.writeString(sportTypeId);
        dest.writeString(areaId);
        dest.writeString(stadiumId);
        dest.writeInt(locationLatitude);
        dest.writeInt(locationLongitude);
        dest.writeString(locationName);
        dest.writeLong(start);
        dest.writeLong(end);
        dest.writeString(level);
        dest.writeString(about);
        dest.writeString(status);
        // writeStringList writes the size and then each string; the reader adds them to the fresh
        // object's empty pictureUrls.
        dest.writeStringList(pictureUrls);
		dest.writeString(easemob_id);
		dest.writeInt(requiredPeopleCount);
		dest.writeString(organizerClubName);
			dest.writeFloat(organizerClubScore);
		dest.writeInt(advance_of_cancellation);
		dest.writeString(brand_of_badminton);
		dest.writeString(distance);

		// Event settings and club flag, in the order createFromParcel reads them back
		boolean[] flags_boolean = new boolean[17];

		flags_boolean[0] = es_name;
		flags_boolean[1] = es_age;
		flags_boolean[2] = es_gender;
		flags_boolean[3] = es_phone;
		flags_boolean[4] = es_email;
		flags_boolean[5] = es_certificate_type;
		flags_boolean[6] = es_certificate_id;
		flags_boolean[7] = es_emergency_contact;
		flags_boolean[8] = es_emergency_phone;
		flags_boolean[9] = es_clothes_size;
		flags_boolean[10] = es_team_size;
		flags_boolean[11] = es_team_name;
		flags_boolean[12] = es_team_leader;
		flags_boolean[13] = es_team_contact;
		flags_boolean[14] = es_free;
		flags_boolean[15] = es_verification_required;
		flags_boolean[16] = club_organized;


		// createFromParcel allocates an array of the same length 17. Android's readBooleanArray
		// throws when the stored length differs, so changing the flag count needs both sides
		// updated together.
		dest.writeBooleanArray(flags_boolean);

    }

    /**
     * Android looks this creator up by the name CREATOR to rebuild instances, and to size arrays
     * of them, from a parcel.
     */
    public static final Parcelable.Creator<SGActivity> CREATOR = new Parcelable.Creator<SGActivity>() {

        @Override
        public SGActivity createFromParcel(Parcel source) {

            // Starting from the no-argument constructor means every field not read below keeps its
            // declared initial value: empty lists, club_id and focused at -1, ticketList and
            // following_thumbnail_urls null.
            SGActivity activity = new SGActivity();
            activity.uid = source.readString();
            activity.title = source.readString();
            activity.organizerUserUid = source.readString();
            activity.organizerUserMobile = source.readString();
            activity.organizerUserNickname = source.readString();
            activity.organizerUserScore = source.readFloat();
            activity.organizerUserScoreTimes = source.readInt();
            activity.organizerUserGender = source.readString();
            activity.organizerUserHeadPictureUrl = source.readString();
            activity.sportTypeId = source.readString();
            activity.areaId = source.readString();
            activity.stadiumId = source.readString();
            activity.locationLatitude = source.readInt();
            activity.locationLongitude = source.readInt();
            activity.locationName = source.readString();
            activity.start = source.readLong();
            activity.end = source.readLong();
            activity.level = source.readString();
            activity.about = source.readString();
            activity.status = source.readString();
            // Fills the list created by the field initializer instead of assigning a new one, so
            // the result stays a mutable ArrayList.
            source.readStringList(activity.pictureUrls);
		activity.easemob_id = source.readString();
		activity.requiredPeopleCount = source.readInt();
		activity.organizerClubName = source.readString();
			activity.organizerClubScore = source.readFloat();
		activity.advance_of_cancellation = source.readInt();
		activity.brand_of_badminton = source.readString();
		activity.distance = source.readString();

		// The length must equal that of the array written in writeToParcel for readBooleanArray to
		// succeed.
		boolean[] flags_boolean = new boolean[17];
		source.readBooleanArray(flags_boolean);

		activity.es_name = flags_boolean[0];
		activity.es_age = flags_boolean[1];
		activity.es_gender = flags_boolean[2];
		activity.es_phone = flags_boolean[3];
		activity.es_email = flags_boolean[4];
		activity.es_certificate_type = flags_boolean[5];
		activity.es_certificate_id = flags_boolean[6];
		activity.es_emergency_contact = flags_boolean[7];
		activity.es_emergency_phone = flags_boolean[8];
		activity.es_clothes_size = flags_boolean[9];
		activity.es_team_size = flags_boolean[10];
		activity.es_team_name = flags_boolean[11];
		activity.es_team_leader = flags_boolean[12];
		activity.es_team_contact = flags_boolean[13];
		activity.es_free = flags_boolean[14];
		activity.es_verification_required = flags_boolean[15];
		activity.club_organized = flags_boolean[16];

            return activity;
        }

        @Override
        public SGActivity[] newArray(int size) {
            // Returns an array of nulls that Parcel fills when reading typed arrays of this class.
            return new SGActivity[size];
        }

    };

	/**
	 * Starts null and is not carried through the parcel, so callers must handle null.
	 */
	public List<String> getFollowing_thumbnail_urls() {
		return following_thumbnail_urls;
	}

	public void setFollowing_thumbnail_urls(List<String> following_thumbnail_urls) {
		this.following_thumbnail_urls = following_thumbnail_urls;
	}

	/**
	 * Unlike the following list, this value is written and read back in the parcel, between
	 * advance_of_cancellation and distance.
	 */
	public String getBrand_of_badminton() {
		return brand_of_badminton;
	}

	public void setBrand_of_badminton(String brand_of_badminton) {
		this.brand_of_badminton = brand_of_badminton;
	}


}
