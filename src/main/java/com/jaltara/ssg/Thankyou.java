package com.jaltara.ssg;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Shown by SurveyQuest once the answers are saved.
 */
public class Thankyou extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thankyou);
    }
}
