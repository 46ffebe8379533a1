package com.jaltara.ssg.queries;

import android.content.ContentValues;
import android.content.Context;

import com.jaltara.ssg.Settings;
import com.jaltara.ssg.db.DBAdapter;
import com.jaltara.ssg.tables.SETTINGS_TBL;

public class UpdateQueries {

    private static final String TAG = UpdateQueries.class.getSimpleName();

    private UpdateQueries() {
    }

    /**
     * Method to update Setting value for the provided name
     *
     * @param _context Context
     * @param _name    name of the setting to update
     * @param _value   new value of the setting
     * @return number of rows affected by this query
     */
    public static synchronized long updateSetting(Context _context, Settings _name, String _value) {
        // Returns the number of rows changed. The result is 0 when the setting has no row yet,
        // because this method never inserts. InsertQueries.setSetting calls getSetting first so
        // that the row exists.
        DBAdapter adapter = DBAdapter.getInstance(_context);
        adapter.open();
        ContentValues assignValue = new ContentValues();
        assignValue.put(SETTINGS_TBL.STB_STNGS_VAL, _value);
        return adapter.getDB().update(SETTINGS_TBL.TABLE_NAME, assignValue,
                new StringBuffer().append(SETTINGS_TBL.STB_STNGS_NM).append(" = '")
                        .append(_name).append("'").toString(), null);
    }

}
