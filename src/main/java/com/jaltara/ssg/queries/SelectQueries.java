/*
 * Read-side helpers for the settings and village tables, all going through the shared DBAdapter.
 * Each method calls open() before getDB(), runs one query, and copies the cursor into a string, a
 * list of strings, a list of VillageEntity or a boolean. Each then closes the cursor and leaves
 * the database open. Every method is static synchronized, so calls through this class run one at a
 * time on its class lock. getSetting also writes: a name with no row gets one with an empty value,
 * and InsertQueries.setSetting calls it first so that UpdateQueries.updateSetting finds a row to
 * change.
 */
package com.jaltara.ssg.queries;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.jaltara.ssg.Settings;
import com.jaltara.ssg.db.DBAdapter;
import com.jaltara.ssg.entities.VillageEntity;
import com.jaltara.ssg.tables.SETTINGS_TBL;
import com.jaltara.ssg.tables.VILLAGE_TBL;

import java.util.ArrayList;

public class SelectQueries {

    private static final String TAG = SelectQueries.class.getSimpleName();

    private SelectQueries() {
    }

    /**
     * Method to get setting entry by name from Settings
     *
     * @param context Context
     * @param name    Name of the setting
     * @return Value of the setting
     */
    public static synchronized String getSetting(Context context, Settings name) {
        DBAdapter adapter = DBAdapter.getInstance(context);
        adapter.open();

        // The filter puts the setting's toString() text inside quotes in the WHERE clause instead
        // of binding it as an argument.
        Cursor mCursor = adapter.getDB().query(SETTINGS_TBL.TABLE_NAME,
                new String[]{SETTINGS_TBL.STB_STNGS_VAL},
                new StringBuffer().append(SETTINGS_TBL.STB_STNGS_NM)
                        .append(" = '").append(name).append("' ").toString(), null, null, null,
                null);
        //check for cursor count, if it is 0 then insert a empty value in it.
        if (mCursor.getCount() == 0) {
            // Example: the first read of a never-set name inserts (name, "") and returns "". The
            // query is then rerun so the cursor holds the new row.
            ContentValues assignValue = new ContentValues();
            assignValue.put(SETTINGS_TBL.STB_STNGS_NM, name.toString());
            assignValue.put(SETTINGS_TBL.STB_STNGS_VAL, "");
            adapter.getDB().insert(SETTINGS_TBL.TABLE_NAME, null, assignValue);
            mCursor.close();

            mCursor = adapter.getDB().query(SETTINGS_TBL.TABLE_NAME,
                    new String[]{SETTINGS_TBL.STB_STNGS_VAL},
                    new StringBuffer().append(SETTINGS_TBL.STB_STNGS_NM)
                            .append(" = '").append(name).append("' ").toString(), null, null, null,
                    null);
        }
        // If several rows share the name, only the value of the first returned row is used.
        mCursor.moveToFirst();
        String value = mCursor.getString(0);
        mCursor.close();
        return value;
    }


    // gets the distinct sub-districts of a village
    public static synchronized ArrayList<String> getVillageDistrict(Context context, String villageName) {
        DBAdapter adapter = DBAdapter.getInstance(context);
        adapter.open();

        // Gets the distinct sub-districts for one village, sorted. String.valueOf turns a null
        // villageName into the text "null", which is then bound as the value to match.
        Cursor mCursor = adapter.getDB().query(VILLAGE_TBL.TABLE_NAME,
                new String[]{"DISTINCT(" + VILLAGE_TBL.SUB_DISTRICT + ")"},
                VILLAGE_TBL.VILLAGE + " = ?", new String[]{String.valueOf(villageName)}, null, null,
                VILLAGE_TBL.SUB_DISTRICT);

        int rows = mCursor.getCount();
        ArrayList<String> slist = new ArrayList<>();
        // The loop walks exactly getCount() rows; an empty result gives an empty list, never null.
        if (rows > 0) {
            mCursor.moveToFirst();
            int i = 0;
            while (i < rows) {
                String col = mCursor.getString(0);
                slist.add(col);
                mCursor.moveToNext();
                i++;
            }
        }
        mCursor.close();

        return slist;
    }


    /**
     * Returns each village name once, in sorted order; an empty table gives an empty list.
     */
    public static synchronized ArrayList<String> getVillageList(Context context) {
        DBAdapter adapter = DBAdapter.getInstance(context);
        adapter.open();

        Cursor mCursor = adapter.getDB().query(VILLAGE_TBL.TABLE_NAME,
                new String[]{"DISTINCT(" + VILLAGE_TBL.VILLAGE + ") "},
                null, null, null, null,
                VILLAGE_TBL.VILLAGE);

        int rows = mCursor.getCount();
        ArrayList<String> slist = new ArrayList<>();
        if (rows > 0) {
            mCursor.moveToFirst();
            int i = 0;
            while (i < rows) {
                String col = mCursor.getString(0);
                slist.add(col);
                mCursor.moveToNext();
                i++;
            }
        }
        mCursor.close();

        return slist;
    }


    /**
     * Loads full village rows for one village and sub-district pair. Both values are bound as
     * arguments.
     */
    public static synchronized ArrayList<VillageEntity> getLocCodeList_FrGarima(Context context, String villageName, String subDistrict) {
        DBAdapter adapter = DBAdapter.getInstance(context);
        adapter.open();
        String query;

        query = "SELECT " + VILLAGE_TBL.VILLAGE_ID + ","
                + VILLAGE_TBL.VILLAGE + "," + VILLAGE_TBL.STATE_ID + ","
                + VILLAGE_TBL.DISTRICT + "," + VILLAGE_TBL.CLUSTER + ","
                + VILLAGE_TBL.SUB_DISTRICT + "," + VILLAGE_TBL.LOC_CODE
                + " FROM " + VILLAGE_TBL.TABLE_NAME + " where "
                + VILLAGE_TBL.VILLAGE + "=? and "
                + VILLAGE_TBL.SUB_DISTRICT + " = ?";

        Cursor mCursor = adapter.getDB().rawQuery(query,
                new String[]{String.valueOf(villageName), String.valueOf(subDistrict)}, null);

        // returns size of cursor/rows
        int rows = mCursor.getCount();

        ArrayList<VillageEntity> slist = new ArrayList<>();

        if (rows > 0) {

            mCursor.moveToFirst();
            int i = 0;

            while (i < rows) {

                VillageEntity entity = new VillageEntity();

                // The getter indexes 0 to 6 follow the column order in the SELECT above, so the
                // two must change together.
                entity.villageId = mCursor.getInt(0);
                entity.village = mCursor.getString(1);
                entity.stateId = mCursor.getInt(2);
                entity.district = mCursor.getString(3);
                entity.cluster = mCursor.getString(4);
                entity.sub_district = mCursor.getString(5);
                entity.loc_code = mCursor.getInt(6);

                slist.add(entity);

                mCursor.moveToNext();
                i++;
            }

        }
        mCursor.close();

        return slist;
    }


    /**
     * Returns true when at least one village row has this loc_code; the int is placed directly
     * into the WHERE clause.
     */
    public static synchronized boolean checkIfVillagePresent(Context context, int locCode) {
        DBAdapter adapter = DBAdapter.getInstance(context);
        adapter.open();
        boolean present = false;

        Cursor cursor = adapter.getDB().query(VILLAGE_TBL.TABLE_NAME,
                new String[]{VILLAGE_TBL.LOC_CODE},
                VILLAGE_TBL.LOC_CODE + " = " + locCode, null, null, null, null);
        if (cursor.getCount() > 0) {
            present = true;
            cursor.moveToFirst();
        }
        cursor.close();
        return present;
    }

}
