/*
 * Broadcast receiver that checks the UPLOAD_DONE setting each time it fires. An empty value starts
 * an UploadSurvey task. Any other value cancels the repeating alarm held in Commons.
 */
package com.jaltara.ssg;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.util.Log;

import com.jaltara.ssg.internetTask.UploadSurvey;
import com.jaltara.ssg.queries.SelectQueries;

public class UploadSurveyCheck extends WakefulBroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try{
            Log.d("ssg", "onReceive()");
            String uploaded = SelectQueries.getSetting(context,Settings.UPLOAD_DONE);

            // Only a non-null empty string starts an upload. A null setting goes to the else
            // branch and cancels the alarm, the same as a non-empty one.
            if(uploaded!=null&&uploaded.length()<=0){
                UploadSurvey uploadSurvey = new UploadSurvey(context);
                uploadSurvey.execute();
            } else{
                // If this process never set Commons.alarmManager, nothing is cancelled.
                if(Commons.alarmManager!=null) {
                    try {
                        Commons.alarmManager.cancel(Commons.pendingIntent);
                        Log.d("ssg", "cancelling alarm");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
