/*
 * Survey question screen whose onCreate inflates its layout and loads five saved settings into
 * fields: the language code, state, state id, district and district id.
 */
package com.jaltara.ssg;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jaltara.ssg.queries.SelectQueries;

import java.util.ArrayList;

public class NewSurveyQuest extends AppCompatActivity {

    Typeface currentLangTypeFace;
    TextView question_textview1,question_textview2,question_textview3,question_textview4;
    RadioButton question1option1,question1option2,question2option1,question2option2,question2option3,question2option4,question3option1,question3option2,question3option3,question3option4,question4option1,question4option2,question4option3,question4option4;
    RadioGroup question1RadioGroup,question2RadioGroup,question3RadioGroup,question4RadioGroup;
    Button submit,back;
    LinearLayout parent1,parent2,parent3,parent4;
    ArrayList<String> question2OptionList = new ArrayList<String>();
    ArrayList<String> question3OptionList =new ArrayList<String>();
    ArrayList<String> question4OptionList = new ArrayList<String>();
    /**
     * Answers start as empty strings, so an unanswered question holds "" rather than null.
     */
    String ans1 ="", ans2="",ans3="",ans4="";
    boolean changeLanguage = false;
    /**
     * The "en" default lasts only until onCreate, which overwrites it with whatever the stored
     * LANGUAGE_CODE setting returns.
     */
    String languageCodeSelected = "en";
    String state="",stateId="",district="",districtId="";

    int visibilityflag = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_survey_quest);

        languageCodeSelected = SelectQueries.getSetting(getBaseContext(), Settings.LANGUAGE_CODE);
        // These are the same four keys that RecceTownScrActivity fills from its chosen
        // VillageEntity.
        state = SelectQueries.getSetting(getBaseContext(),Settings.STATE);
        stateId = SelectQueries.getSetting(getBaseContext(),Settings.STATE_ID);
        district = SelectQueries.getSetting(getBaseContext(),Settings.DISTRICT);
        districtId = SelectQueries.getSetting(getBaseContext(),Settings.DISTRICT_ID);

    }

}
