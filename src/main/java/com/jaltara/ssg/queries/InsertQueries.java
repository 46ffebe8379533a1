package com.jaltara.ssg.queries;

import android.content.ContentValues;
import android.content.Context;

import com.jaltara.ssg.Settings;
import com.jaltara.ssg.db.DBAdapter;
import com.jaltara.ssg.tables.VILLAGE_TBL;

import org.json.JSONObject;

public class InsertQueries {

    private InsertQueries() {
    }

    /**
     * Method to set the row in Setting Table DB, creating it if missing
     *
     * @param context Context
     * @param name    name of the setting
     * @param value   value of the setting
     * @return number of rows updated
     */
    public static synchronized long setSetting(Context context, Settings name, String value) {
        // The return value is the number of rows updated, which is 1 once the setting row exists.
        DBAdapter adapter = DBAdapter.getInstance(context);
        adapter.open();
        // The value read here is ignored. The call creates an empty row for a missing name, so the
        // update that follows always has a row to change.
        SelectQueries.getSetting(context, name);
        return UpdateQueries.updateSetting(context, name, value);
    }


    /**
     * Method to insert the row in Village
     *
     * @param context Context
     * @param json  JSONObject
     * @return row id of the record inserted
     */
    public static synchronized long insertVillage(Context context, JSONObject json) {
        // The return value is -1 when a required key is missing or when SQLiteDatabase.insert
        // itself fails.
        DBAdapter adapter = DBAdapter.getInstance(context);
        adapter.open();
        long rowId = -1;

        try {
            ContentValues value = new ContentValues();
            // getString throws for a missing village_id, village, district or cluster, so such an
            // object is logged and nothing is inserted. sub_district defaults to "" and loc_code
            // to "0".
            value.put(VILLAGE_TBL.VILLAGE_ID, json.getString("village_id"));
            value.put(VILLAGE_TBL.VILLAGE, json.getString("village"));
            value.put(VILLAGE_TBL.DISTRICT, json.getString("district"));
            value.put(VILLAGE_TBL.CLUSTER, json.getString("cluster"));
            value.put(VILLAGE_TBL.SUB_DISTRICT, json.optString("sub_district", ""));
            value.put(VILLAGE_TBL.LOC_CODE, json.optString("loc_code", "0"));

            rowId = adapter.getDB().insert(VILLAGE_TBL.TABLE_NAME, null, value);
        }catch (Exception e){
            e.printStackTrace();
        }
        return rowId;

    }

}
