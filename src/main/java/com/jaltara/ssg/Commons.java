/*
 * Static helpers shared by the app's screens: they pick a typeface and language from the stored
 * LANGUAGE_CODE setting, Base64-encode strings, and schedule a repeating broadcast to
 * UploadSurveyCheck. The alarm manager and pending intent from the latest setAlarm call are kept
 * in static fields. Each helper catches its own exceptions and returns a fallback or does nothing
 * rather than throwing.
 */
package com.jaltara.ssg;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.util.Base64;
import android.util.Log;

import com.jaltara.ssg.queries.SelectQueries;

import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.Locale;

public class Commons {
    static final String TAG = Commons.class.getSimpleName();
    static AlarmManager alarmManager;
    static PendingIntent pendingIntent;

    /**
     * The six listed language codes, compared ignoring case, use the bundled SakalBharati.ttf
     * asset; any other code, including null, gets sans serif. Returns null if reading the setting
     * or the asset throws.
     */
    public static Typeface getLanguageTypeFace(Context context) {
        try {
            Typeface font = Typeface.SANS_SERIF;

            String selectedLang = SelectQueries.getSetting(context, Settings.LANGUAGE_CODE);
            if ("ta".equalsIgnoreCase(selectedLang) ||
                    "kn".equalsIgnoreCase(selectedLang) ||
                    "or".equalsIgnoreCase(selectedLang) ||
                    "ml".equalsIgnoreCase(selectedLang) ||
                    "bn".equalsIgnoreCase(selectedLang) ||
                    "as".equalsIgnoreCase(selectedLang)) {
                font = Typeface.createFromAsset(context.getAssets(), "SakalBharati.ttf");
            }

            return font;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Starts from the device locale's language but replaces it with the stored setting whenever
     * the read succeeds, even if that setting is null or empty; only an exception keeps the device
     * language.
     */
    public static String getLang(Context context) {
        String tempLang = Locale.getDefault().getLanguage();
        try {
            String selectedLang;
            Log.d(TAG, "getLang: default Lang-" + tempLang);
            selectedLang = SelectQueries.getSetting(context, Settings.LANGUAGE_CODE);

            Log.d(TAG, "getLang: selected lang-" + selectedLang);
            tempLang = selectedLang;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return tempLang;
    }

    /**
     * Null and empty input both return an empty string. Base64.DEFAULT wraps long output and ends
     * it with a newline, so callers that compare or embed the result must allow for that.
     */
    public static String getBase64Encoded(String normalStr) {
        String encodedStr = "";
        try {
            if ("".equals(normalStr) || normalStr == null) {
                return "";
            }
            try {
                encodedStr = Base64.encodeToString(normalStr.getBytes("UTF-8"), Base64.DEFAULT);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encodedStr;
    }
    public static void setAlarm(Context context) {
        try {
            // Request code 12345 with FLAG_CANCEL_CURRENT cancels any earlier pending intent for
            // this broadcast and creates a new one, which is kept in the static field.
            pendingIntent = PendingIntent.getBroadcast(context, 12345, new Intent(context, UploadSurveyCheck.class), PendingIntent.FLAG_CANCEL_CURRENT);
            alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            if (alarmManager != null) {
                // This calendar is only logged, set one minute ahead of now; it does not feed the
                // alarm's trigger time.
                Calendar calendar = Calendar.getInstance();
                Log.d("ssg", String.valueOf(calendar.getTimeInMillis()));
                calendar.setTimeInMillis(System.currentTimeMillis());
                calendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE) + 1);
                Log.d("ssg", String.valueOf(calendar.getTimeInMillis()));
                // The trigger is 15 minutes after boot on the elapsed clock; once that time has
                // passed, the first run fires at once, then hourly.
                alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, AlarmManager.INTERVAL_FIFTEEN_MINUTES, AlarmManager.INTERVAL_HOUR, pendingIntent);
                // getNextAlarmClock exists from API 21 onward and can return null when no alarm
                // clock is set, so both checks guard the log call.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                        && alarmManager.getNextAlarmClock() != null)
                {
                    Log.d("ssg", String.valueOf(alarmManager.getNextAlarmClock().getTriggerTime()));
                }

                Log.d("ssg", "alarm set");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
