package com.jaltara.ssg;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.jaltara.ssg.internetTask.UploadSurvey;

/**
 * Shown by SurveyQuest once the answers are saved; starts their upload.
 */
public class Thankyou extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thankyou);
        // The answers are saved: send them. A failed upload sets the alarm that retries it.
        new UploadSurvey(getApplicationContext()).execute();
    }
}
