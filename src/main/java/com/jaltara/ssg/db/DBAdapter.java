/*
 * Keeps one process-wide handle to the app's SQLite database. getInstance builds the single
 * adapter lazily under a class lock. open() asks the helper for a writable database and stores it
 * so getDB() can return it, and close() closes it through the helper. getDB() returns null until
 * open() has run once, which is why every query helper calls open() first. The nested helper
 * creates the settings and village tables when the database is first made, and drops and recreates
 * both on a version change, so stored rows do not survive an upgrade.
 */
package com.jaltara.ssg.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jaltara.ssg.tables.SETTINGS_TBL;
import com.jaltara.ssg.tables.VILLAGE_TBL;

public class DBAdapter {
    static final String DB_NAME = "SWACCHSURVEKSHANGRAMEEN";
    /**
     * Version handed to SQLiteOpenHelper; raising it makes the framework call onUpgrade on the
     * next open of an older database.
     */
    private static int dbVersion = 1;

    private final DatabaseHelper dbHelper;

    private static DBAdapter adapter;

    private SQLiteDatabase dbObject;

    public SQLiteDatabase getDB() {
        return dbObject;
    }

    private DBAdapter(Context context) {
        dbHelper = new DatabaseHelper(context);
    }

    /**
     * Method to get Instance of the DBAdapter
     *
     * @param context Context
     * @return instance of the DBAdapter
     */
    public static DBAdapter getInstance(Context context) {
        // The class lock stops two threads from each building an adapter; only the context from
        // the first call reaches the helper.
        synchronized (DBAdapter.class) {
            if (adapter == null) {
                adapter = new DBAdapter(context);
            }
            return adapter;
        }

    }

    public DBAdapter open() throws SQLException {
        // SQLiteOpenHelper keeps the opened database, so repeated open() calls reuse it rather
        // than reopening the file.
        dbObject = dbHelper.getWritableDatabase();
        return this;
    }

    public void close() {
        // After this, dbObject still points at the closed database until open() is called again.
        dbHelper.close();
    }

    private static class DatabaseHelper extends SQLiteOpenHelper {


        DatabaseHelper(Context context) {
            super(context, DB_NAME, null, dbVersion);
        }

        @Override
        public void onCreate(SQLiteDatabase _db) {
            // Inside this call create table
            _db.execSQL(SETTINGS_TBL.createTable());
            _db.execSQL(VILLAGE_TBL.createTable());
        }

        @Override
        public void onUpgrade(SQLiteDatabase _db, int oldVersion,
                              int newVersion) {
            dbVersion = newVersion;
            // Both tables are dropped before onCreate runs so its CREATE statements do not meet
            // existing tables.
            _db.execSQL(SETTINGS_TBL.dropTable());
            _db.execSQL(VILLAGE_TBL.dropTable());
            onCreate(_db);

        }


    }

}
