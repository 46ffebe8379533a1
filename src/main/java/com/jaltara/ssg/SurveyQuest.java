/*
 * Runs an eight-page survey inside one activity, showing one LinearLayout page at a time and
 * moving between pages by changing visibilityflag. onCreate reads the saved settings, binds the
 * views, fills question and option text through fillArray, and shows page 1 through
 * manipulateVisibility. Each Next press runs validate, which copies the tag of the checked radio
 * button on the visible page into an ans field, and then raises the flag. The back button and back
 * key lower the flag, and a flag of 0 asks whether to leave. When the flag reaches 9, submitForm
 * has saveData store every answer, the age and its disclosure flag as settings, then adds an id, a
 * timestamp and a done marker and opens Thankyou.
 */
package com.jaltara.ssg;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltara.ssg.queries.InsertQueries;
import com.jaltara.ssg.queries.SelectQueries;
import com.jaltara.ssg.queries.UpdateQueries;

import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

/**
 * Answers stay in instance fields while the user moves between pages, and none of them is written
 * to settings until saveData runs from submitForm.
 */
public class SurveyQuest extends AppCompatActivity {

    /**
     * Holds one container per survey page. manipulateVisibility shows exactly one of them for flag
     * values 1 to 8, and validate finds the current page by testing which one is visible.
     */
    LinearLayout parent1, parent2, parent3, parent4, parent5, parent6, parent7, parent8;

    /**
     * There is no group for question 5, because that page takes its answer from the two age
     * spinners and the checkbox.
     */
    RadioGroup question1RadioGroup, question2RadioGroup, question3RadioGroup, question4RadioGroup, question6RadioGroup, question7RadioGroup, question8RadioGroup;
    RadioButton question1option1, question1option2, question2option1, question2option2, question3option1, question3option2, question4option1, question4option2, question4option3, question4option4, question2option3, question2option4, question3option3, question3option4, question6option1, question6option2, question6option3, question6option4, question7option1, question7option2, question7option3, question7option4, question7option5, question7option6, question7option7, question8option1, question8option2, question8option3, question8option4, question8option5, question8option6, question8option7, question8option8, question8option9, question8option10, question8option11, question8option12;

    /**
     * fillArray fills these lists with the localized select prompt at index 0 and then the options
     * in order, so option n sits at index n.
     */
    ArrayList<String> question2OptionList = new ArrayList<>();
    ArrayList<String> question3OptionList = new ArrayList<>();
    ArrayList<String> question4OptionList = new ArrayList<>();
    ArrayList<String> question5OptionList = new ArrayList<>();
    ArrayList<String> question6OptionList = new ArrayList<>();
    ArrayList<String> question7OptionList = new ArrayList<>();
    ArrayList<String> question8OptionList = new ArrayList<>();
    ArrayList<String> question9OptionList = new ArrayList<>();
    EditText edit_age_completed;

    /**
     * Ticked when the respondent withholds their age, which makes validate accept page 5 whatever
     * the spinners show.
     */
    CheckBox question5CheckBox;
    /**
     * Each field holds the tag of the radio button chosen on its page, as read in validate, and
     * stays "" until that page has been passed with Next.
     */
    String ans1 = "";
    String ans2 = "";
    String ans3 = "";
    String ans4 = "";
    String ans5 = "";
    String ans6 = "";
    String ans7 = "";
    String ans8 = "";

    /**
     * Only the language menu item sets this, and saveData writes languageCodeSelected back only
     * while it is false.
     */
    boolean changeLanguage = false;
    /**
     * Loaded from settings in onCreate and written back under LANGUAGE_CODE when the survey is
     * saved.
     */
    String languageCodeSelected = "en";
    String state = "";
    String stateId = "";
    String district = "";
    String districtId = "";

    Button submit, back;
    TextView question_textview1, question_textview2, question_textview3, question_textview4, question_textview5, question_textview6, question_textview7, question_textview8, question_textview9;

    /**
     * Current page number. Values 1 to 8 select a page, 0 (reached by going back from page 1)
     * prompts to leave, and 9 (reached by Next on page 8) submits. It starts at 1 so that onCreate
     * shows the first page.
     */
    int visibilityflag = 1;
    /**
     * Stored as the AGEDISCLOSE setting: "1" while the checkbox is ticked and "0" otherwise.
     * disclouser mirrors it as a boolean that saveData uses to decide where the age comes from.
     */
    private String age_disclouser = "0";
    private boolean disclouser = false;
    /**
     * string_age1 and string_age2 are the tens and ones digits picked on the two spinners.
     * ageCount is the two digits joined, or "" when the age is withheld.
     */
    private String ageCount, string_age1 = "", string_age2 = "";
    private Spinner spinner_age1, spinner_age2;

    /**
     * Digit choices for the two age spinners, so pickable ages run from "00" to "99". validate
     * rejects "00" unless the age is withheld.
     */
    String[] age1 = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9"};
    String[] age2 = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9"};
    ArrayAdapter<String> adapter1, adapter2;
    TextView options1_for5, options2_for5;

    /**
     * Typeface for the current language, applied to every option and button label. It must be
     * loaded before fillArray runs.
     */
    Typeface currentLangTypeFace;

    /**
     * Binds the views and builds the page state. The order matters: the page containers are needed
     * by manipulateVisibility, and the typeface is needed by fillArray. Spinner adapters and
     * listeners are attached after the main try block, so they are still wired if part of the
     * earlier setup throws.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_survey_quest);
        // Reads the saved language, state and district from settings before any view work.
        languageCodeSelected = SelectQueries.getSetting(getBaseContext(), Settings.LANGUAGE_CODE);
        state = SelectQueries.getSetting(getBaseContext(), Settings.STATE);
        stateId = SelectQueries.getSetting(getBaseContext(), Settings.STATE_ID);
        district = SelectQueries.getSetting(getBaseContext(), Settings.DISTRICT);
        districtId = SelectQueries.getSetting(getBaseContext(), Settings.DISTRICT_ID);

        try {


            // Replaces the action bar title with the custom actionbarlayout view and the primary
            // colour. A failure here is printed and the rest of setup still runs.
            if (getSupportActionBar() != null) {
                try {
                    View v = this.getLayoutInflater().inflate(R.layout.actionbarlayout, null);
                    getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
                    getSupportActionBar().setCustomView(v);
                    getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The page containers must be bound before the manipulateVisibility call below, which
            // only touches these containers.
            parent1 = findViewById(R.id.parent1);
            parent2 = findViewById(R.id.parent2);
            parent3 = findViewById(R.id.parent3);
            parent4 = findViewById(R.id.parent4);
            parent5 = findViewById(R.id.parent5);
            parent6 = findViewById(R.id.parent6);
            parent7 = findViewById(R.id.parent7);
            parent8 = findViewById(R.id.parent8);

            spinner_age1 = findViewById(R.id.age1);
            spinner_age2 = findViewById(R.id.age2);

            submit = findViewById(R.id.submit);
            back = findViewById(R.id.back);
            // visibilityflag is still 1 at this point, so this call leaves only parent1 visible.
            manipulateVisibility();

            question_textview1 = findViewById(R.id.question_textview1);
            question_textview2 = findViewById(R.id.question_textview2);
            question_textview3 = findViewById(R.id.question_textview3);
            question_textview4 = findViewById(R.id.question_textview4);
            question_textview5 = findViewById(R.id.question_textview5);
            question_textview6 = findViewById(R.id.question_textview6);
            question_textview7 = findViewById(R.id.question_textview7);
            question_textview8 = findViewById(R.id.question_textview8);
            options2_for5=findViewById(R.id.options2_for5);

            question1RadioGroup = findViewById(R.id.question1);
            question1option1 = findViewById(R.id.question1option1);
            question1option2 = findViewById(R.id.question1option2);

            question2option1 = findViewById(R.id.question2option1);
            question2option2 = findViewById(R.id.question2option2);
            question2option3 = findViewById(R.id.question2option3);
            question2option4 = findViewById(R.id.question2option4);

            question3option1 = findViewById(R.id.question3option1);
            question3option2 = findViewById(R.id.question3option2);
            question3option3 = findViewById(R.id.question3option3);
            question3option4 = findViewById(R.id.question3option4);

            question4option1 = findViewById(R.id.question4option1);
            question4option2 = findViewById(R.id.question4option2);
            question4option3 = findViewById(R.id.question4option3);
            question4option4 = findViewById(R.id.question4option4);

            question6option1 = findViewById(R.id.question6option1);
            question6option2 = findViewById(R.id.question6option2);
            question6option3 = findViewById(R.id.question6option3);
            question6option4 = findViewById(R.id.question6option4);

            question7option1 = findViewById(R.id.question7option1);
            question7option2 = findViewById(R.id.question7option2);
            question7option3 = findViewById(R.id.question7option3);
            question7option4 = findViewById(R.id.question7option4);
            question7option5 = findViewById(R.id.question7option5);
            question7option6 = findViewById(R.id.question7option6);
            question7option7 = findViewById(R.id.question7option7);


            question8option1 = findViewById(R.id.question8option1);
            question8option2 = findViewById(R.id.question8option2);
            question8option3 = findViewById(R.id.question8option3);
            question8option4 = findViewById(R.id.question8option4);
            question8option5 = findViewById(R.id.question8option5);
            question8option6 = findViewById(R.id.question8option6);
            question8option7 = findViewById(R.id.question8option7);
            question8option8 = findViewById(R.id.question8option8);
            question8option9 = findViewById(R.id.question8option9);
            question8option10 = findViewById(R.id.question8option10);
            question8option11 = findViewById(R.id.question8option11);
            question8option12 = findViewById(R.id.question8option12);

            // The groups holding each page's options; validate reads the checked id from them.
            question2RadioGroup = findViewById(R.id.question2Spinner);
            question3RadioGroup = findViewById(R.id.question3Spinner);

            question4RadioGroup = findViewById(R.id.question4Spinner);
            question6RadioGroup = findViewById(R.id.question6Spinner);
            question7RadioGroup = findViewById(R.id.question7Spinner);
            question8RadioGroup = findViewById(R.id.question8Spinner);
            edit_age_completed = findViewById(R.id.edit_age_completed);
            question5CheckBox = findViewById(R.id.checkBox5);

            // Both spinners show the digits 0 to 9 in the platform's stock spinner layouts. The
            // adapters are only attached to the spinners after this try block.
            adapter1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, age1);
            adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            adapter2 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, age2);
            adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            // Loaded before fillArray and the button labels below, which all apply it.
            currentLangTypeFace = Commons.getLanguageTypeFace(getBaseContext());

            // Sets the question labels and option texts now that every view they touch is bound.
            fillArray();
            back.setText(getResources().getString(R.string.back));
            back.setTypeface(currentLangTypeFace);
            submit.setText(getResources().getString(R.string.next));
            submit.setTypeface(currentLangTypeFace);

            // question5CheckBox is for not disclosing the age. Ticking it empties
            // ageCount and marks the age as withheld. Unticking clears the mark again, so the
            // age picked on the spinners is saved, and re-enables the text field.
            question5CheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (question5CheckBox.isChecked()) {
                        ageCount = "";
                        disclouser = true;
                        age_disclouser = "1";
                    } else {
                        disclouser = false;
                        age_disclouser = "0";
                        edit_age_completed.setEnabled(true);
                    }
                }
            });

            // Next only advances when the current page validates. On page 8 the flag becomes 9,
            // and manipulateVisibility then submits the survey.
            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (validate()) {
                        visibilityflag++;
                        manipulateVisibility();
                    }
                }
            });
        } catch (Exception e) {
            // Any exception during setup is printed, and onCreate carries on to the spinner wiring
            // below.
            e.printStackTrace();
        }
        spinner_age1.setAdapter(adapter1);
        adapter1.notifyDataSetChanged();

        spinner_age2.setAdapter(adapter2);
        adapter2.notifyDataSetChanged();

        // Keeps the tens digit as text; picking 3 here stores "3". saveData later joins it with
        // the ones digit.
        spinner_age1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                string_age1 = parent.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Keeps the ones digit. With 2 on the first spinner and 7 here, saveData stores "27".
        spinner_age2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                string_age2 = parent.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Takes a View, so it can serve as a click handler. It defers to onBackPressed, which steps
     * back one page in the same way as the back key.
     */
    public void onBackClick(View v) {
        onBackPressed();
    }

    /**
     * Rebuilds the option lists and sets every question and option label from resources. The lists
     * are cleared first so that a repeat call does not append a second copy of each option. An
     * exception is printed and leaves the labels set so far in place.
     */
    void fillArray() {
        try {

            question2OptionList.clear();
            question3OptionList.clear();
            question4OptionList.clear();
            question5OptionList.clear();
            question6OptionList.clear();
            question7OptionList.clear();
            question8OptionList.clear();

            // Each question label gets its number as a prefix, for example "1. " followed by the
            // quesion1 string.
            question_textview1.setText(String.format("1. %s", getResources().getString(R.string.quesion1)));
            question_textview2.setText(String.format("2. %s", getResources().getString(R.string.quesion2)));
            question_textview3.setText(String.format("3. %s", getResources().getString(R.string.quesion3)));
            question_textview4.setText(String.format("4. %s", getResources().getString(R.string.question4)));
            question_textview5.setText(String.format("5. %s", getResources().getString(R.string.quesion5)));
            question_textview6.setText(String.format("6. %s", getResources().getString(R.string.quesion6)));
            question_textview7.setText(String.format("7. %s", getResources().getString(R.string.quesion7)));
            question_textview8.setText(String.format("8. %s", getResources().getString(R.string.quesion8)));

            question1option1.setText(getResources().getString(R.string.options1_for1));
            question1option2.setText(getResources().getString(R.string.options2_for1));
            question1option1.setTypeface(currentLangTypeFace);
            question1option2.setTypeface(currentLangTypeFace);

                // The select prompt goes in first, so option 1 of question 2 lands at index 1 and
                // option 4 at index 4, giving five entries.
                question2OptionList.add(getResources().getString(R.string.select));
                question2OptionList.add(getResources().getString(R.string.options1_for2));
                question2OptionList.add(getResources().getString(R.string.options2_for2));
                question2OptionList.add(getResources().getString(R.string.options3_for2));
                question2OptionList.add(getResources().getString(R.string.options4_for2));
                question2option1.setText(getResources().getString(R.string.options1_for2));
                question2option2.setText(getResources().getString(R.string.options2_for2));
                question2option3.setText(getResources().getString(R.string.options3_for2));
                question2option4.setText(getResources().getString(R.string.options4_for2));
                question2option1.setTypeface(currentLangTypeFace);
                question2option2.setTypeface(currentLangTypeFace);
                question2option3.setTypeface(currentLangTypeFace);
                question2option4.setTypeface(currentLangTypeFace);

                question3OptionList.add(getResources().getString(R.string.select));
                question3OptionList.add(getResources().getString(R.string.options1_for3));
                question3OptionList.add(getResources().getString(R.string.options2_for3));
                question3OptionList.add(getResources().getString(R.string.options3_for3));
                question3OptionList.add(getResources().getString(R.string.options4_for3));
                question3option1.setText(getResources().getString(R.string.options1_for3));
                question3option2.setText(getResources().getString(R.string.options2_for3));
                question3option3.setText(getResources().getString(R.string.options3_for3));
                question3option4.setText(getResources().getString(R.string.options4_for3));
                question3option1.setTypeface(currentLangTypeFace);
                question3option2.setTypeface(currentLangTypeFace);
                question3option3.setTypeface(currentLangTypeFace);
                question3option4.setTypeface(currentLangTypeFace);

                question4OptionList.add(getResources().getString(R.string.select));
                question4OptionList.add(getResources().getString(R.string.options1_for4));
                question4OptionList.add(getResources().getString(R.string.options2_for4));
                question4OptionList.add(getResources().getString(R.string.options3_for4));
                question4OptionList.add(getResources().getString(R.string.options4_for4));
                question4option1.setText(getResources().getString(R.string.options1_for4));
                question4option2.setText(getResources().getString(R.string.options2_for4));
                question4option3.setText(getResources().getString(R.string.options3_for4));
                question4option4.setText(getResources().getString(R.string.options4_for4));
                question4option1.setTypeface(currentLangTypeFace);
                question4option2.setTypeface(currentLangTypeFace);
                question4option3.setTypeface(currentLangTypeFace);
                question4option4.setTypeface(currentLangTypeFace);

                // Question 5 has no radio buttons to label, only this three-entry list of the
                // prompt and two options.
                question5OptionList.add(getResources().getString(R.string.select));
                question5OptionList.add(getResources().getString(R.string.options1_for5));
                question5OptionList.add(getResources().getString(R.string.options2_for5));

            question6OptionList.add(getResources().getString(R.string.select));
            question6OptionList.add(getResources().getString(R.string.options1_for6));
            question6OptionList.add(getResources().getString(R.string.options2_for6));
            question6OptionList.add(getResources().getString(R.string.options3_for6));
            question6OptionList.add(getResources().getString(R.string.options4_for6));
            question6option1.setText(getResources().getString(R.string.options1_for6));
            question6option2.setText(getResources().getString(R.string.options2_for6));
            question6option3.setText(getResources().getString(R.string.options3_for6));
            question6option4.setText(getResources().getString(R.string.options4_for6));
            question6option1.setTypeface(currentLangTypeFace);
            question6option2.setTypeface(currentLangTypeFace);
            question6option3.setTypeface(currentLangTypeFace);
            question6option4.setTypeface(currentLangTypeFace);

            // Seven options plus the prompt give question 7 a list of eight entries, matching its
            // seven radio buttons.
            question7OptionList.add(getResources().getString(R.string.select));
            question7OptionList.add(getResources().getString(R.string.options1_for7));
            question7OptionList.add(getResources().getString(R.string.options2_for7));
            question7OptionList.add(getResources().getString(R.string.options3_for7));
            question7OptionList.add(getResources().getString(R.string.options4_for7));
            question7OptionList.add(getResources().getString(R.string.options5_for7));
            question7OptionList.add(getResources().getString(R.string.options6_for7));
            question7OptionList.add(getResources().getString(R.string.options7_for7));
            question7option1.setText(getResources().getString(R.string.options1_for7));
            question7option2.setText(getResources().getString(R.string.options2_for7));
            question7option3.setText(getResources().getString(R.string.options3_for7));
            question7option4.setText(getResources().getString(R.string.options4_for7));
            question7option5.setText(getResources().getString(R.string.options5_for7));
            question7option6.setText(getResources().getString(R.string.options6_for7));
            question7option7.setText(getResources().getString(R.string.options7_for7));
            question7option1.setTypeface(currentLangTypeFace);
            question7option2.setTypeface(currentLangTypeFace);
            question7option3.setTypeface(currentLangTypeFace);
            question7option4.setTypeface(currentLangTypeFace);
            question7option5.setTypeface(currentLangTypeFace);
            question7option6.setTypeface(currentLangTypeFace);
            question7option7.setTypeface(currentLangTypeFace);

            // Question 8 has twelve options, so its list ends up with thirteen entries once the
            // select prompt is counted.
            question8OptionList.add(getResources().getString(R.string.select));
            question8OptionList.add(getResources().getString(R.string.options1_for8));
            question8OptionList.add(getResources().getString(R.string.options2_for8));
            question8OptionList.add(getResources().getString(R.string.options3_for8));
            question8OptionList.add(getResources().getString(R.string.options4_for8));
            question8OptionList.add(getResources().getString(R.string.options5_for8));
            question8OptionList.add(getResources().getString(R.string.options6_for8));
            question8OptionList.add(getResources().getString(R.string.options7_for8));
            question8OptionList.add(getResources().getString(R.string.options8_for8));
            question8OptionList.add(getResources().getString(R.string.options9_for8));
            question8OptionList.add(getResources().getString(R.string.options10_for8));
            question8OptionList.add(getResources().getString(R.string.options11_for8));
            question8OptionList.add(getResources().getString(R.string.options12_for8));
            question8option1.setText(getResources().getString(R.string.options1_for8));
            question8option2.setText(getResources().getString(R.string.options2_for8));
            question8option3.setText(getResources().getString(R.string.options3_for8));
            question8option4.setText(getResources().getString(R.string.options4_for8));
            question8option5.setText(getResources().getString(R.string.options5_for8));
            question8option6.setText(getResources().getString(R.string.options6_for8));
            question8option7.setText(getResources().getString(R.string.options7_for8));
            question8option8.setText(getResources().getString(R.string.options8_for8));
            question8option9.setText(getResources().getString(R.string.options9_for8));
            question8option10.setText(getResources().getString(R.string.options10_for8));
            question8option11.setText(getResources().getString(R.string.options11_for8));
            question8option12.setText(getResources().getString(R.string.options12_for8));
            question8option1.setTypeface(currentLangTypeFace);
            question8option2.setTypeface(currentLangTypeFace);
            question8option3.setTypeface(currentLangTypeFace);
            question8option4.setTypeface(currentLangTypeFace);
            question8option5.setTypeface(currentLangTypeFace);
            question8option6.setTypeface(currentLangTypeFace);
            question8option7.setTypeface(currentLangTypeFace);
            question8option8.setTypeface(currentLangTypeFace);
            question8option9.setTypeface(currentLangTypeFace);
            question8option10.setTypeface(currentLangTypeFace);
            question8option11.setTypeface(currentLangTypeFace);
            question8option12.setTypeface(currentLangTypeFace);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hands the activity a context built by MyContextWrapper.wrap with the language from
     * Commons.getLang. Every getResources lookup in this class, including those in fillArray, goes
     * through that context.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase, Commons.getLang(newBase)));
    }

    /**
     * Inflates surveypage_menu, and returning true lets the menu be shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.surveypage_menu, menu);
        return true;
    }

    /**
     * Handles the toolbar's home button and the language item. Every item, whether handled or not,
     * is reported as consumed.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:

                // The toolbar's home button behaves like the back key, stepping back one page.
                onBackPressed();
                break;

            // Choosing a new language clears the saved state, district and their ids, opens
            // MainActivity and finishes this screen. Answers gathered so far live only in fields,
            // so none of them are saved.
            case R.id.language:
                changeLanguage = true;
                UpdateQueries.updateSetting(getBaseContext(), Settings.STATE, "");
                UpdateQueries.updateSetting(getBaseContext(), Settings.STATE_ID, "");
                UpdateQueries.updateSetting(getBaseContext(), Settings.DISTRICT, "");
                UpdateQueries.updateSetting(getBaseContext(), Settings.DISTRICT_ID, "");
                startActivity(new Intent(SurveyQuest.this, MainActivity.class));
                finish();
                break;
        }
        return true;
    }

    /**
     * Steps back one page. From page 1 the flag drops to 0, and case 0 in manipulateVisibility
     * calls back in here; with the flag now at 0, this call shows the exit prompt instead of
     * decrementing again.
     */
    @Override
    public void onBackPressed() {
        try {
            if (visibilityflag == 0) {
                alert();
            } else {
                visibilityflag--;
                manipulateVisibility();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks whether to leave the survey. Yes finishes the activity without saving anything. No, or
     * cancelling with the back key, closes the dialog and leaves visibilityflag at 0.
     */
    void alert() {

        AlertDialog.Builder builder = new AlertDialog.Builder(SurveyQuest.this);
        builder.setMessage(Constants.alert_msg);
        builder.setCancelable(true);


        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                finish();

            }
        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                dialog.cancel();


            }

        });

        builder.create().show();

    }

    /**
     * Maps visibilityflag to the screen. Values 1 to 8 show the matching page and hide the other
     * seven, 0 goes through onBackPressed to the exit prompt, and 9 submits. Any other value
     * changes nothing.
     */
    void manipulateVisibility() {
        try {

            switch (visibilityflag) {
                // Reached only when onBackPressed has just lowered the flag from 1. The nested
                // onBackPressed sees 0 and opens the alert, so the flag never goes below 0.
                case 0:
                    onBackPressed();
                    break;

                case 1:
                    parent1.setVisibility(View.VISIBLE);
                    parent2.setVisibility(View.GONE);
                    parent3.setVisibility(View.GONE);
                    parent4.setVisibility(View.GONE);
                    parent5.setVisibility(View.GONE);
                    parent6.setVisibility(View.GONE);
                    parent7.setVisibility(View.GONE);
                    parent8.setVisibility(View.GONE);

                    break;
                case 2:
                    parent2.setVisibility(View.VISIBLE);
                    parent1.setVisibility(View.GONE);
                    parent3.setVisibility(View.GONE);
                    parent4.setVisibility(View.GONE);
                    parent5.setVisibility(View.GONE);
                    parent6.setVisibility(View.GONE);
                    parent7.setVisibility(View.GONE);
                    parent8.setVisibility(View.GONE);

                    break;
                case 3:
                    parent3.setVisibility(View.VISIBLE);
                    parent1.setVisibility(View.GONE);
                    parent2.setVisibility(View.GONE);
                    parent4.setVisibility(View.GONE);
                    parent5.setVisibility(View.GONE);
                    parent6.setVisibility(View.GONE);
                    parent7.setVisibility(View.GONE);
                    parent8.setVisibility(View.GONE);
                    break;
                case 4:
                    parent4.setVisibility(View.VISIBLE);
                    parent1.setVisibility(View.GONE);
                    parent2.setVisibility(View.GONE);
                    parent3.setVisibility(View.GONE);
                    parent5.setVisibility(View.GONE);
                    parent6.setVisibility(View.GONE);
                    parent7.setVisibility(View.GONE);
                    parent8.setVisibility(View.GONE);

                    break;
                case 5:
                    parent5.setVisibility(View.VISIBLE);
                    parent1.setVisibility(View.GONE);
                    parent2.setVisibility(View.GONE);
                    parent3.setVisibility(View.GONE);
                    parent4.setVisibility(View.GONE);
                    parent6.setVisibility(View.GONE);
                    parent7.setVisibility(View.GONE);
                    parent8.setVisibility(View.GONE);
                    break;
                case 6:
                    parent6.setVisibility(View.VISIBLE);
                    parent1.setVisibility(View.GONE);
                    parent2.setVisibility(View.GONE);
                    parent3.setVisibility(View.GONE);
                    parent4.setVisibility(View.GONE);
                    parent5.setVisibility(View.GONE);
                    parent7.setVisibility(View.GONE);
                    parent8.setVisibility(View.GONE);
                    break;
                case 7:
                    parent7.setVisibility(View.VISIBLE);
                    parent1.setVisibility(View.GONE);
                    parent2.setVisibility(View.GONE);
                    parent3.setVisibility(View.GONE);
                    parent4.setVisibility(View.GONE);
                    parent5.setVisibility(View.GONE);
                    parent6.setVisibility(View.GONE);
                    parent8.setVisibility(View.GONE);
                    break;
                case 8:
                    parent8.setVisibility(View.VISIBLE);
                    parent1.setVisibility(View.GONE);
                    parent2.setVisibility(View.GONE);
                    parent3.setVisibility(View.GONE);
                    parent4.setVisibility(View.GONE);
                    parent5.setVisibility(View.GONE);
                    parent6.setVisibility(View.GONE);
                    parent7.setVisibility(View.GONE);
                    break;


                // Next on page 8 lands here. Page 8 stays on screen while submitForm saves the
                // answers and moves on to Thankyou.
                case 9:
                    submitForm();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks whichever page is visible, testing the pages in order. On radio pages it copies the
     * checked button's tag into that page's ans field. It returns true so Next can advance;
     * otherwise it shows a toast and returns false. An exception is printed and also yields false,
     * without a toast.
     */
    boolean validate() {
        try {
            boolean valid = false;

            if (parent1.getVisibility() == View.VISIBLE) {
                // getCheckedRadioButtonId returns -1 when no button in the group is checked, which
                // leaves valid false.
                int selectedId = question1RadioGroup.getCheckedRadioButtonId();
                if (selectedId != -1) {
                    RadioButton selected = findViewById(selectedId);
                    // The tag is what gets saved, not the label. A checked button whose tag is
                    // null throws here, and the catch below turns that into a false result.
                    ans1 = selected.getTag().toString();
                    valid = true;
                }

            } else if (parent2.getVisibility() == View.VISIBLE) {
                int selectedId = question2RadioGroup.getCheckedRadioButtonId();
                if (selectedId != -1) {
                    RadioButton selected = findViewById(selectedId);
                    ans2 = selected.getTag().toString();
                    valid = true;
                }
            } else if (parent3.getVisibility() == View.VISIBLE) {
                int selectedId = question3RadioGroup.getCheckedRadioButtonId();
                if (selectedId != -1) {
                    RadioButton selected = findViewById(selectedId);
                    ans3 = selected.getTag().toString();
                    valid = true;
                }
            } else if (parent4.getVisibility() == View.VISIBLE) {
                int selectedId = question4RadioGroup.getCheckedRadioButtonId();
                if (selectedId != -1) {
                    RadioButton selected = findViewById(selectedId);
                    ans4 = selected.getTag().toString();
                    valid = true;
                }
            } else if (parent5.getVisibility() == View.VISIBLE) {

                // An age of "00" only counts when the age is not disclosed
                if (question5CheckBox.isChecked()) {
                    valid = true;
                } else if (string_age1.equalsIgnoreCase("0") && string_age2.equalsIgnoreCase("0")) {
                    valid = false;
                } else {
                    valid = true;
                }
            } else if (parent6.getVisibility() == View.VISIBLE) {
                int selectedId = question6RadioGroup.getCheckedRadioButtonId();
                if (selectedId != -1) {
                    RadioButton selected = findViewById(selectedId);
                    ans6 = selected.getTag().toString();
                    valid = true;
                }
            } else if (parent7.getVisibility() == View.VISIBLE) {
                int selectedId = question7RadioGroup.getCheckedRadioButtonId();
                if (selectedId != -1) {
                    RadioButton selected = findViewById(selectedId);
                    ans7 = selected.getTag().toString();
                    valid = true;
                }
            } else if (parent8.getVisibility() == View.VISIBLE) {
                int selectedId = question8RadioGroup.getCheckedRadioButtonId();
                if (selectedId != -1) {
                    RadioButton selected = findViewById(selectedId);
                    ans8 = selected.getTag().toString();
                    valid = true;
                }
            }
            // One generic toast covers every page, including a rejected "00" age.
            if (!valid) {
                Toast.makeText(SurveyQuest.this, "Please select an appropriate option", Toast.LENGTH_SHORT).show();
                return false;

            } else {
                return true;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when an exception was caught above.
        return false;
    }

    /**
     * Writes answers 1 to 8 to settings in question order, with answer 5 being the age. It returns
     * true once every write has run. If a write throws, it prints the exception and returns false,
     * and the keys after it are left unwritten.
     */
    boolean saveData() {

        try {

            InsertQueries.setSetting(getBaseContext(), Settings.ANSWER1, ans1);
            InsertQueries.setSetting(getBaseContext(), Settings.ANSWER2, ans2);
            InsertQueries.setSetting(getBaseContext(), Settings.ANSWER3, ans3);
            InsertQueries.setSetting(getBaseContext(), Settings.ANSWER4, ans4);

            // When the age is disclosed, the two digits are joined, so "3" and "4" give "34", and
            // AGEDISCLOSE is "0". When it is withheld, ageCount is the "" set by the checkbox and
            // AGEDISCLOSE is "1".
            if (!disclouser) {
                ageCount = (string_age1 + string_age2);
                Log.d("age", ageCount);
                InsertQueries.setSetting(getBaseContext(), Settings.ANSWER5, ageCount);
                InsertQueries.setSetting(getBaseContext(), Settings.AGEDISCLOSE, age_disclouser);
            } else {
                InsertQueries.setSetting(getBaseContext(), Settings.ANSWER5, ageCount);
                InsertQueries.setSetting(getBaseContext(), Settings.AGEDISCLOSE, age_disclouser);
            }
            InsertQueries.setSetting(getBaseContext(), Settings.ANSWER6, ans6);
            InsertQueries.setSetting(getBaseContext(), Settings.ANSWER7, ans7);
            InsertQueries.setSetting(getBaseContext(), Settings.ANSWER8, ans8);

            // languageCodeSelected still holds the value read in onCreate, so this writes the
            // current language code back under LANGUAGE_CODE.
            if (!changeLanguage) {
                InsertQueries.setSetting(getBaseContext(), Settings.LANGUAGE_CODE, languageCodeSelected);
            }
            return true;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;

    }

    /**
     * Runs after page 8 validates. If saveData succeeds, it adds a random UUID, the creation time
     * in whole seconds and SURVEYDONE "yes", then replaces this activity with Thankyou. When
     * saveData returns false it still returns true, but the survey stays on screen. It returns
     * false only when an exception escapes the inner handlers.
     */
    boolean submitForm() {
        try {
            if (saveData()) {

                String created = "";
                try {
                    // Milliseconds are divided by 1000 with integer division, so 12,345,678 ms
                    // becomes "12345".
                    created = String.valueOf(new Date().getTime() / 1000);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                // These writes have their own handler, so a failure is printed and the Thankyou
                // screen still opens.
                try {
                    InsertQueries.setSetting(getBaseContext(), Settings.UUID, UUID.randomUUID().toString());
                    InsertQueries.setSetting(getBaseContext(), Settings.CREATED, created);
                    InsertQueries.setSetting(getBaseContext(), Settings.SURVEYDONE, "yes");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                startActivity(new Intent(SurveyQuest.this, Thankyou.class));
                finish();

            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }
}
