/*
 * Holds the settings table's name and column names and builds the SQL that creates and drops it;
 * every setting is stored as TEXT, so numbers and flags go in and come out as strings.
 */
package com.jaltara.ssg.tables;

/**
 * Name/value table behind InsertQueries.setSetting and SelectQueries.getSetting.
 */
public class SETTINGS_TBL {

    public static final String TABLE_NAME = "settings";
    public static final String STB_STNGS_NM = "name";
    public static final String STB_STNGS_VAL = "value";

    private SETTINGS_TBL() {
    }

    public static String createTable() {
        // Neither column has a key or UNIQUE constraint, so keeping one row per name is up to the
        // code that writes settings.
        return "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" + STB_STNGS_NM + " TEXT, "
                + STB_STNGS_VAL + " TEXT)";
    }

    public static String dropTable() {
        return "DROP TABLE IF EXISTS " + TABLE_NAME;
    }
}
