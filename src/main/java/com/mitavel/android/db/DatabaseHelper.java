/*
 * Opens the app's SQLite database through OrmLite and manages its tables for the User and Store
 * entities listed in sTables. It also gives out DAOs and fetches the row that was saved last.
 */
package com.mitavel.android.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.mitavel.android.model.Store;
import com.mitavel.android.model.User;

import java.sql.SQLException;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "mitavel.db";
    private static final int DATABASE_VERSION = 1;

    /**
     * Each class listed here gets a table on first open and loses it on upgrade, so a new entity
     * must be added here to get a table.
     */
    private static final Class[] sTables = new Class[]{
           User.class,
           Store.class
    };

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            for (Class table : sTables) {
                TableUtils.createTable(connectionSource, table);
            }
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // Any version bump drops every listed table and recreates it empty, so saved users and
        // stores are lost.
        try {
            for (Class table : sTables) {
                // The true flag ignores errors on dropping, for example when a table does not
                // exist yet.
                TableUtils.dropTable(connectionSource, table, true);
            }
            onCreate(database, connectionSource);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }
    
    /**
     * Wraps OrmLite's typed getDao for callers that only hold a raw Class; the result is cast
     * unchecked to an Integer id type.
     */
    public Dao<?, Integer> getDaoForObject(Class c) throws SQLException {
        //noinspection unchecked
        return getDao(c);
    }

    /**
     * The row of the given table that was saved last, or null when the table is empty.
     */
    public <T> T queryForLastSaved(Class<T> c) {
        try {
            Dao<T, ?> dao = getDao(c);
            // The entity must have a column named "id". Sorting it descending and taking the first
            // row returns the highest id.
            return dao.queryBuilder().orderBy("id", false).queryForFirst();
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }
}
