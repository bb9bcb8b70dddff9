/*
 * Holds a store's fields both as an ORMLite row in the store table and as a Parcelable, so it can
 * be saved locally and passed between screens in intent extras. The parcel constructor reads the
 * fields in exactly the order writeToParcel writes them. save inserts or updates this row through
 * the helper's DAO.
 */
package com.mitavel.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.mitavel.android.db.DatabaseHelper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * A store of the loyalty program, as the API sends it. The row saved last is the shopper's store.
 */
@DatabaseTable(tableName = "store")
public class Store implements Parcelable {

    /**
     * On a new object this is 0, so createOrUpdate inserts the row and fills in the generated id;
     * a nonzero id updates the row with that id.
     */
    @DatabaseField(generatedId = true)
    public int id;
    @DatabaseField
    private int storeNumber;
    @DatabaseField
    private String storeName;
    @DatabaseField
    private String programName;
    @DatabaseField
    private String cardNumberText;
    @DatabaseField
    private String logo;
    /**
     * Stored as a serialized value, which is why the field is the Serializable ArrayList rather
     * than List.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<String> colors;

    public Store() {
    }

    /**
     * Must read the fields in the same order writeToParcel writes them; changing one side without
     * the other shifts every later field.
     */
    protected Store(Parcel in) {
        id = in.readInt();
        storeNumber = in.readInt();
        storeName = in.readString();
        programName = in.readString();
        cardNumberText = in.readString();
        logo = in.readString();
        // If a null list was written, this gives null back.
        colors = in.createStringArrayList();
    }

    public static final Creator<Store> CREATOR = new Creator<Store>() {
        @Override
        public Store createFromParcel(Parcel in) {
            return new Store(in);
        }

        @Override
        public Store[] newArray(int size) {
            return new Store[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(storeNumber);
        dest.writeString(storeName);
        dest.writeString(programName);
        dest.writeString(cardNumberText);
        dest.writeString(logo);
        dest.writeStringList(colors);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void save(DatabaseHelper helper) {
        try {
            Dao<Store, Integer> dao = helper.getDao(Store.class);
            dao.createOrUpdate(this);
        } catch (SQLException e) {
            // SQL errors are rethrown unchecked, so callers see a RuntimeException that wraps the
            // SQLException.
            throw new RuntimeException(e);
        }
    }

    public int getStoreNumber() {
        return storeNumber;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getProgramName() {
        return programName;
    }

    public String getCardNumberText() {
        return cardNumberText;
    }

    public String getLogo() {
        return logo;
    }

    public List<String> getColors() {
        return colors;
    }
}
