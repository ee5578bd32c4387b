/*
 * Holds one person's record tied to a user id: name, age, sex, phone, email, a type and number
 * pair, emergency contact details and clothing size. Equality and hashing depend only on
 * person_name, so hash-based collections treat two records with the same name as one entry
 * regardless of ids. It is Parcelable: writeToParcel writes the fields in one fixed order and
 * CREATOR rebuilds the record by reading them back in that order.
 */
package com.ixrotra.sportguru.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MyRecordsOfPerson implements Parcelable {
    private int user_id;
    private int person_id;
    private String person_name;
    private int person_age;
    private String person_sex;
    private String person_phone;
    private String person_email;
    private String person_type;
    private String person_number;
    private String person_emergency_contact;
    private String person_emergency_phone;
    private String person_cloths_size;

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getPerson_id() {
        return person_id;
    }

    public void setPerson_id(int person_id) {
        this.person_id = person_id;
    }

    public String getPerson_name() {
        return person_name;
    }

    public void setPerson_name(String person_name) {
        this.person_name = person_name;
    }

    public int getPerson_age() {
        return person_age;
    }

    public void setPerson_age(int person_age) {
        this.person_age = person_age;
    }

    public String getPerson_sex() {
        return person_sex;
    }

    public void setPerson_sex(String person_sex) {
        this.person_sex = person_sex;
    }

    public String getPerson_phone() {
        return person_phone;
    }

    public void setPerson_phone(String person_phone) {
        this.person_phone = person_phone;
    }

    public String getPerson_email() {
        return person_email;
    }

    public void setPerson_email(String person_email) {
        this.person_email = person_email;
    }

    public String getPerson_type() {
        return person_type;
    }

    public void setPerson_type(String person_type) {
        this.person_type = person_type;
    }

    public String getPerson_number() {
        return person_number;
    }

    public void setPerson_number(String person_number) {
        this.person_number = person_number;
    }

    public String getPerson_emergency_contact() {
        return person_emergency_contact;
    }

    public void setPerson_emergency_contact(String person_emergency_contact) {
        this.person_emergency_contact = person_emergency_contact;
    }

    public String getPerson_emergency_phone() {
        return person_emergency_phone;
    }

    public void setPerson_emergency_phone(String person_emergency_phone) {
        this.person_emergency_phone = person_emergency_phone;
    }

    public String getPerson_cloths_size() {
        return person_cloths_size;
    }

    public void setPerson_cloths_size(String person_cloths_size) {
        this.person_cloths_size = person_cloths_size;
    }

    @Override
    public boolean equals(Object o) {
        // Compares names alone, so records with person_id 1 and 2 but the same name are equal.
        // Because instanceof is used, an instance of a subclass can match too.
        if (o instanceof MyRecordsOfPerson) {
            MyRecordsOfPerson newMyRecordsOfPerson = (MyRecordsOfPerson) o;
            // Calls equals on this object's name, so person_name must be set here. The other
            // record's name may be null, in which case the two simply compare unequal.
            return this.person_name.equals(newMyRecordsOfPerson.getPerson_name());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Uses the same single field as equals, so equal records always get equal hash codes. Like
        // equals, it needs a non-null person_name.
        int result = getPerson_name().hashCode();
        return result;
    }

    @Override
    public int describeContents() {
        // Returns 0 since only ints and strings are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes three ints and nine strings, interleaved in declaration order. Ints and strings
        // share one stream, so the reader must alternate readInt and readString exactly as here;
        // for example, age is the fourth value and is read as an int.
        dest.writeInt(user_id);
        dest.writeInt(person_id);
        dest.writeString(person_name);
        dest.writeInt(person_age);
        dest.writeString(person_sex);
        dest.writeString(person_phone);
        dest.writeString(person_email);
        dest.writeString(person_type);
        dest.writeString(person_number);
        dest.writeString(person_emergency_contact);
        dest.writeString(person_emergency_phone);
        dest.writeString(person_cloths_size);
    }

    public static final Parcelable.Creator<MyRecordsOfPerson> CREATOR = new Parcelable.Creator<MyRecordsOfPerson>() {
        public MyRecordsOfPerson createFromParcel(Parcel in) {
            // Rebuilds the record through the setters in writeToParcel's order. Since equals and
            // hashCode use only person_name, a record restored here compares equal to the original
            // whenever that name was set.
            MyRecordsOfPerson myRecordsOfPerson = new MyRecordsOfPerson();
            myRecordsOfPerson.setUser_id(in.readInt());
            myRecordsOfPerson.setPerson_id(in.readInt());
            myRecordsOfPerson.setPerson_name(in.readString());
            myRecordsOfPerson.setPerson_age(in.readInt());
            myRecordsOfPerson.setPerson_sex(in.readString());
            myRecordsOfPerson.setPerson_phone(in.readString());
            myRecordsOfPerson.setPerson_email(in.readString());
            myRecordsOfPerson.setPerson_type(in.readString());
            myRecordsOfPerson.setPerson_number(in.readString());
            myRecordsOfPerson.setPerson_emergency_contact(in.readString());
            myRecordsOfPerson.setPerson_emergency_phone(in.readString());
            myRecordsOfPerson.setPerson_cloths_size(in.readString());
            return myRecordsOfPerson;
        }

        // Part of the Creator contract. It returns a null-filled array of the requested size.
        public MyRecordsOfPerson[] newArray(int size) {
            return new MyRecordsOfPerson[size];
        }
    };
}
