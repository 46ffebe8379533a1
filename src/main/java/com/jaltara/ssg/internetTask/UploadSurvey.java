/*
 * Sends the finished survey to the server in the background and records the result. doInBackground
 * reads answers, device identifiers and location from the settings table through
 * SelectQueries.getSetting, nests them under a "data" key, and POSTs the JSON to
 * Constants.DATA_URL. Only an HTTP 200 reply whose "status" is "success" stores UPLOAD_DONE as
 * "true" and returns true. Any exception along the way is caught and yields false. onPostExecute
 * then runs on the UI thread and calls Commons.setAlarm for any result other than true.
 */
package com.jaltara.ssg.internetTask;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.provider.Settings;
import android.util.Log;

import com.jaltara.ssg.Commons;
import com.jaltara.ssg.Constants;
import com.jaltara.ssg.queries.InsertQueries;
import com.jaltara.ssg.queries.SelectQueries;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class UploadSurvey extends AsyncTask<Void, Void, Boolean> {

    /**
     * Used both on the worker thread for database and package lookups and later in onPostExecute.
     */
    private Context context;
    public UploadSurvey(Context context){
        this.context = context;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // Stays false unless the whole path through the success check is reached.
        boolean success = false;
        try {

            URL url = new URL(Constants.DATA_URL);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("POST");
            // Required before getOutputStream so the connection accepts a request body.
            urlConnection.setDoOutput(true);
            urlConnection.setRequestProperty("Content-Type", "application/json");

            String versionName = "";
            int versionCode = 0;

            // A failed version lookup leaves versionName "" and versionCode 0 and does not stop
            // the upload.
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                versionName = packageInfo.versionName;
                versionCode = packageInfo.versionCode;

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e){
                e.printStackTrace();
            }
            // Read straight from the system rather than from the settings table.
            String android_id = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);

            JSONObject jsonData = new JSONObject();
            // Each getSetting call inserts an empty row for a name that has none yet, so an
            // unanswered setting is sent as "" rather than left out.
            jsonData.put("state", SelectQueries.getSetting(context, com.jaltara.ssg.Settings.STATE));
            jsonData.put("state_id", SelectQueries.getSetting(context, com.jaltara.ssg.Settings.STATE_ID));
            jsonData.put("district", SelectQueries.getSetting(context, com.jaltara.ssg.Settings.DISTRICT));
            jsonData.put("district_id", SelectQueries.getSetting(context, com.jaltara.ssg.Settings.DISTRICT_ID));

            jsonData.put("language_code", SelectQueries.getSetting(context, com.jaltara.ssg.Settings.LANGUAGE_CODE));


            jsonData.put("imei1", SelectQueries.getSetting(context, com.jaltara.ssg.Settings.IMEI1));
            jsonData.put("imei2", SelectQueries.getSetting(context, com.jaltara.ssg.Settings.IMEI2));
            jsonData.put("mnc_phone", SelectQueries.getSetting(context, com.jaltara.ssg.Settings.MNC1PHONES));
            jsonData.put("mcc_phone", SelectQueries.getSetting(context, com.jaltara.ssg.Settings.MCC1PHONES));
            jsonData.put("mnc_sim1", SelectQueries.getSetting(context, com.jaltara.ssg.Settings.MNC1SIM));
            jsonData.put("mnc_sim2", SelectQueries.getSetting(context, com.jaltara.ssg.Settings.MNC2SIM));
            jsonData.put("mcc_sim1", SelectQueries.getSetting(context, com.jaltara.ssg.Settings.MCC1SIM));
            jsonData.put("mcc_sim2", SelectQueries.getSetting(context, com.jaltara.ssg.Settings.MCC2SIM));

            jsonData.put("lat", SelectQueries.getSetting(context, com.jaltara.ssg.Settings.LAT));
            jsonData.put("lng", SelectQueries.getSetting(context, com.jaltara.ssg.Settings.LNG));
            jsonData.put("acc", SelectQueries.getSetting(context, com.jaltara.ssg.Settings.ACC));
            jsonData.put("loc_time", SelectQueries.getSetting(context, com.jaltara.ssg.Settings.LOC_TIME));
            jsonData.put("created", SelectQueries.getSetting(context, com.jaltara.ssg.Settings.CREATED));
            jsonData.put("versioncode", versionCode);
            jsonData.put("versionname", versionName);
            jsonData.put("android_id", android_id);
            jsonData.put("uuid", SelectQueries.getSetting(context, com.jaltara.ssg.Settings.UUID));

            jsonData.put("ans1", SelectQueries.getSetting(context, com.jaltara.ssg.Settings.ANSWER1));
            jsonData.put("ans2", SelectQueries.getSetting(context, com.jaltara.ssg.Settings.ANSWER2));
            jsonData.put("ans3", SelectQueries.getSetting(context, com.jaltara.ssg.Settings.ANSWER3));

            jsonData.put("ans4", SelectQueries.getSetting(context, com.jaltara.ssg.Settings.ANSWER4));
            jsonData.put("ans5", SelectQueries.getSetting(context, com.jaltara.ssg.Settings.ANSWER5));
            jsonData.put("age_disclose", SelectQueries.getSetting(context, com.jaltara.ssg.Settings.AGEDISCLOSE));
            jsonData.put("ans6", SelectQueries.getSetting(context, com.jaltara.ssg.Settings.ANSWER6));
            jsonData.put("ans7", SelectQueries.getSetting(context, com.jaltara.ssg.Settings.ANSWER7));
            jsonData.put("ans8", SelectQueries.getSetting(context, com.jaltara.ssg.Settings.ANSWER8));

            // Wraps the fields so the body has the shape {"data": {...}}.
            JSONObject jsonParent = new JSONObject();
            jsonParent.putOpt("data", jsonData);

            Log.d("ssg","jsonParent="+jsonParent.toString());

            // The body is written as UTF-8 bytes and the stream is closed before the response is
            // requested.
            DataOutputStream dataOutputStream = new DataOutputStream(urlConnection.getOutputStream());
            dataOutputStream.write(jsonParent.toString().getBytes("UTF-8"));
            dataOutputStream.flush();
            dataOutputStream.close();

            // Blocks this worker thread until the server replies.
            int responseCode = urlConnection.getResponseCode();

            BufferedReader br = null;
            StringBuilder sb = new StringBuilder();
            String line;

            // Other status codes skip reading the body, so success stays false.
            if (responseCode == HttpURLConnection.HTTP_OK) {

                br = new BufferedReader(new InputStreamReader(urlConnection.getInputStream(), "utf-8"));
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }
                br.close();
                Log.d("ssg", String.valueOf(sb));
                // A reply that is not a JSON object throws here and is caught below, so the task
                // returns false.
                JSONObject jsonObject = new JSONObject(sb.toString());
                Log.d("ssg", String.valueOf(jsonObject));
                // optString gives "" for a missing key, so a reply without "status" counts as
                // failure.
                String status = jsonObject.optString("status");
                if ("success".equals(status)) {
                    // Written before success is set; its row count is not checked.
                    InsertQueries.setSetting(context, com.jaltara.ssg.Settings.UPLOAD_DONE, "true");
                    success = true;
                }
            }
            urlConnection.disconnect();
        }catch (Exception e){
            e.printStackTrace();
        }
        return success;
    }
    @Override
    protected void onPostExecute(Boolean success) {
        if(!success){

            try{
                // Caught here so a failure while setting the alarm cannot throw on the UI thread.
                Commons.setAlarm(context);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        super.onPostExecute(success);
    }
}
