/*
 * Carries a contact's personal profile (names, phone numbers, identity documents, clothing size,
 * birthday) plus a boolean flag, and lets it pass between Android components as a Parcelable.
 * writeToParcel flattens the fields in a fixed order, and CREATOR rebuilds an instance by reading
 * them back in that same order through the setters, so the two must always be changed together.
 * toString prints every field except the boolean flag.
 */
package com.ixrotra.sportguru.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class FreqContact implements Parcelable {

    private String emergency_phone;
    private String emergency_contact;
    private String email;
    private String realname;
    private String military_id;
    private String passport;
    private String identification_card;
    private String clothes_size;
    private String gender;
    private String birthday;
    private String register_time;
    private String nickname;
    private String mobile;
    private int id;
    /**
     * Defaults to false. It travels through the parcel but is left out of toString.
     */
    private boolean self; // 该item是否是代表自己

    public String getEmergency_phone() {
        return emergency_phone;
    }

    public void setEmergency_phone(String emergency_phone) {
        this.emergency_phone = emergency_phone;
    }

    public String getEmergency_contact() {
        return emergency_contact;
    }

    public void setEmergency_contact(String emergency_contact) {
        this.emergency_contact = emergency_contact;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getMilitary_id() {
        return military_id;
    }

    public void setMilitary_id(String military_id) {
        this.military_id = military_id;
    }

    public String getPassport() {
        return passport;
    }

    public void setPassport(String passport) {
        this.passport = passport;
    }

    public String getIdentification_card() {
        return identification_card;
    }

    public void setIdentification_card(String identification_card) {
        this.identification_card = identification_card;
    }

    public String getClothes_size() {
        return clothes_size;
    }

    public void setClothes_size(String clothes_size) {
        this.clothes_size = clothes_size;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getRegister_time() {
        return register_time;
    }

    public void setRegister_time(String register_time) {
        this.register_time = register_time;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "FreqContact [emergency_phone=" + emergency_phone
                + ", emergency_contact=" + emergency_contact + ", email="
                + email + ", realname=" + realname + ", military_id="
                + military_id + ", passport=" + passport
                + ", identification_card=" + identification_card
                + ", clothes_size=" + clothes_size + ", gender=" + gender
                + ", birthday=" + birthday + ", register_time=" + register_time
                + ", nickname=" + nickname + ", mobile=" + mobile + ", id="
                + id + "]";
    }

    @Override
    public int describeContents() {
        // Returns 0 because nothing written here is a file descriptor or other special object.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The id goes first as an int, and every string follows in a fixed order. Parcel keeps no
        // field names, so createFromParcel must read exactly the same sequence. Inserting a field
        // in one place but not the other shifts every later value into the wrong setter.
        dest.writeInt(id);
        // writeString accepts null, so unset fields come back as null after the round trip.
        dest.writeString(mobile);
        dest.writeString(nickname);
        dest.writeString(register_time);
        dest.writeString(birthday);
        dest.writeString(gender);
        dest.writeString(clothes_size);
        dest.writeString(identification_card);
        dest.writeString(passport);
        dest.writeString(military_id);
        dest.writeString(realname);
        dest.writeString(email);
        dest.writeString(emergency_contact);
        dest.writeString(emergency_phone);
        // Written as a one-element array via writeBooleanArray, which records the length before
        // the values. The reader must therefore supply an array of that same length.
        dest.writeBooleanArray(new boolean[]{self});
    }

    public static final Parcelable.Creator<FreqContact> CREATOR = new Parcelable.Creator<FreqContact>() {
        public FreqContact createFromParcel(Parcel in) {
            // Fills the object through the public setters in the order writeToParcel used. For
            // example, the first int read becomes id and the next string becomes mobile.
            FreqContact freqContact = new FreqContact();
            freqContact.setId(in.readInt());
            freqContact.setMobile(in.readString());
            freqContact.setNickname(in.readString());
            freqContact.setRegister_time(in.readString());
            freqContact.setBirthday(in.readString());
            freqContact.setGender(in.readString());
            freqContact.setClothes_size(in.readString());
            freqContact.setIdentification_card(in.readString());
            freqContact.setPassport(in.readString());
            freqContact.setMilitary_id(in.readString());
            freqContact.setRealname(in.readString());
            freqContact.setEmail(in.readString());
            freqContact.setEmergency_contact(in.readString());
            freqContact.setEmergency_phone(in.readString());
            // Sized to 1 to match the written array. readBooleanArray fills the caller's array and
            // fails if the recorded length differs.
            boolean[] fb = new boolean[1];
            in.readBooleanArray(fb);
            freqContact.setSelf(fb[0]);
            return freqContact;
        }

        // Required by the Creator contract for building typed arrays of this class. It returns an
        // array of nulls of the requested size.
        public FreqContact[] newArray(int size) {
            return new FreqContact[size];
        }
    };

    public boolean isSelf() {
        return self;
    }

    public void setSelf(boolean self) {
        this.self = self;
    }
}
