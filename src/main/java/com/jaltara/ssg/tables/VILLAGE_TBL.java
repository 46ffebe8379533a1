package com.jaltara.ssg.tables;

/**
 * Location table: one row a district. The picker lists the distinct village values as states and
 * their sub_district values as districts.
 */
public class VILLAGE_TBL {

    public static final String TABLE_NAME = "village";
    public static final String VILLAGE_ID = "village_id";
    public static final String VILLAGE = "village";
    public static final String STATE_ID = "state_id";
    public static final String DISTRICT = "district";
    public static final String CLUSTER = "cluster";
    public static final String SUB_DISTRICT = "sub_district";
    public static final String LOC_CODE = "loc_code";

    private VILLAGE_TBL() {
    }

    public static String createTable() {
        return "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" + VILLAGE_ID + " INTEGER, "
                + VILLAGE + " TEXT, " + STATE_ID + " INTEGER, " + DISTRICT + " TEXT, "
                + CLUSTER + " TEXT, " + SUB_DISTRICT + " TEXT, " + LOC_CODE + " INTEGER)";
    }

    public static String dropTable() {
        return "DROP TABLE IF EXISTS " + TABLE_NAME;
    }
}
