/*
 * Holds the customer's fields both as an ORMLite row in the user table and as a Parcelable, so the
 * logged-in user can be saved locally and passed between screens. The parcel constructor and
 * writeToParcel must handle the same fields in the same order, with each boolean sent as one byte.
 * save inserts or updates the row through the helper's DAO and wraps SQL errors in
 * RuntimeException.
 */
package com.mitavel.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.mitavel.android.db.DatabaseHelper;

import java.sql.SQLException;

/**
 * A customer, as the API sends it. id is the local row id; the row saved last is the logged-in
 * user.
 */
@DatabaseTable(tableName = "user")
public class User implements Parcelable {

    /**
     * 0 until the object is first saved, when ORMLite fills in the generated value.
     */
    @DatabaseField(generatedId = true)
    public int id;
    @DatabaseField
    private int customerID;
    @DatabaseField
    private String cardNumber;
    @DatabaseField
    private String firstName;
    @DatabaseField
    private String lastName;
    @DatabaseField
    private String salutation;
    @DatabaseField
    private int points;
    @DatabaseField
    private int pointsToNextReward;
    @DatabaseField
    private String pointsAsOfDate;
    @DatabaseField
    private String nextRewardText;
    @DatabaseField
    private boolean rewards;
    @DatabaseField
    private boolean frequency;
    @DatabaseField
    private String customerServicePhoneNumber;

    public User() {
    }

    /**
     * Reads fields in writeToParcel's order; if a field were added between points and
     * pointsToNextReward on one side only, every later field would read the wrong value.
     */
    protected User(Parcel in) {
        id = in.readInt();
        customerID = in.readInt();
        cardNumber = in.readString();
        firstName = in.readString();
        lastName = in.readString();
        salutation = in.readString();
        points = in.readInt();
        pointsToNextReward = in.readInt();
        pointsAsOfDate = in.readString();
        nextRewardText = in.readString();
        // writeToParcel writes 1 for true and 0 for false, and any nonzero byte reads back as
        // true.
        rewards = in.readByte() != 0;
        frequency = in.readByte() != 0;
        customerServicePhoneNumber = in.readString();
    }

    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must mirror the parcel constructor field for field.
        dest.writeInt(id);
        dest.writeInt(customerID);
        dest.writeString(cardNumber);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(salutation);
        dest.writeInt(points);
        dest.writeInt(pointsToNextReward);
        dest.writeString(pointsAsOfDate);
        dest.writeString(nextRewardText);
        dest.writeByte((byte) (rewards ? 1 : 0));
        dest.writeByte((byte) (frequency ? 1 : 0));
        dest.writeString(customerServicePhoneNumber);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void save(DatabaseHelper helper) {
        try {
            Dao<User, Integer> dao = helper.getDao(User.class);
            // An id of 0 inserts a new row and sets the id; any other id updates the row with that
            // id.
            dao.createOrUpdate(this);
        } catch (SQLException e) {
            // Callers get an unchecked RuntimeException that wraps the SQLException.
            throw new RuntimeException(e);
        }
    }

    public int getCustomerID() {
        return customerID;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getSalutation() {
        return salutation;
    }

    public int getPoints() {
        return points;
    }

    public int getPointsToNextReward() {
        return pointsToNextReward;
    }

    public String getPointsAsOfDate() {
        return pointsAsOfDate;
    }

    public String getNextRewardText() {
        return nextRewardText;
    }

    public boolean isRewards() {
        return rewards;
    }

    public boolean isFrequency() {
        return frequency;
    }

    public String getCustomerServicePhoneNumber() {
        return customerServicePhoneNumber;
    }
}
