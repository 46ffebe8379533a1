/*
 * Shows an introductory message with back and next buttons in the user's chosen language and font,
 * then either goes on to RecceTownScrActivity or returns to the previous screen.
 */
package com.jaltara.ssg;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class Intro extends AppCompatActivity {

    Button next, back;
    TextView msg;
    Typeface currentLangTypeFace;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);
        // The custom action bar view and primary color are applied only when the theme supplies a
        // support action bar.
        if (getSupportActionBar() != null) {
            try {
                View view = getLayoutInflater().inflate(R.layout.actionbarlayout, null);
                getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
                getSupportActionBar().setCustomView(view);
                getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            next = findViewById(R.id.next);
            back = findViewById(R.id.back);
            msg = findViewById(R.id.msg);
            // The typeface can be null if Commons failed to load it. The texts come from
            // resources, which resolve through the context wrapped in attachBaseContext.
            currentLangTypeFace = Commons.getLanguageTypeFace(getBaseContext());

            msg.setText(getResources().getString(R.string.textual_content));
            msg.setTypeface(currentLangTypeFace);
            back.setText(getResources().getString(R.string.back));
            back.setTypeface(currentLangTypeFace);
            next.setText(getResources().getString(R.string.next));
            next.setTypeface(currentLangTypeFace);
        } catch (Exception e) {
          e.printStackTrace();
        }


    }

    /**
     * Uses the activity's normal back handling, which finishes this screen.
     */
    public void onBackClick(View view) {
        super.onBackPressed();
    }

    public void onClickBtn(View view) {
        // Starts the next screen on top without finishing this one, so pressing back returns here.
        startActivity(new Intent(Intro.this, RecceTownScrActivity.class));
    }
    @Override
    protected void attachBaseContext(Context newBase) {
        // Runs before onCreate, so every resource lookup in this activity goes through the context
        // wrapped with the stored language.
        super.attachBaseContext(MyContextWrapper.wrap(newBase, Commons.getLang(newBase)));
    }

}
