/*
 * Location screen. onCreate styles the action bar and labels in the current language, loads the
 * state list with a prompt at index 0 and disables the district spinner. Choosing a state queries
 * its districts and rebuilds the district spinner. Each listener records the chosen text and sets
 * isStateSelected or isDisSelected. onClickBtn needs both flags set, then looks up the matching
 * rows and stores the first one before starting SurveyQuest.
 */
package com.jaltara.ssg;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltara.ssg.entities.VillageEntity;
import com.jaltara.ssg.queries.InsertQueries;
import com.jaltara.ssg.queries.SelectQueries;

import java.util.ArrayList;

/**
 * Two-step location picker. stateSpin lists states and districtSpin lists districts for the chosen
 * state. The chosen pair is resolved to a VillageEntity, whose fields are saved to Settings before
 * SurveyQuest opens.
 */
public class RecceTownScrActivity extends AppCompatActivity {
    /**
     * Only the reset handler touches these two: it enables country and empties and disables
     * subcountry.
     */
    private Spinner country, subcountry;
    private Spinner districtSpin,
            stateSpin;
    TextView stateTextview,districtTextview;
    ArrayList<String> districtArray = new ArrayList<String>();
    ArrayList<String> stateArray = new ArrayList<String>();
    Button back, next,reset;
    /**
     * These hold the chosen item text, not its index. That text is what the district query and
     * getLocCodeList_FrGarima match on.
     */
    String districtSelected,stateSelected;
    boolean isEnable = false;
    /**
     * Set by the spinner listeners and read by onClickBtn. A pick at position 0, the prompt, sets
     * them back to false.
     */
    boolean isDisSelected = false,isStateSelected = false;
    Typeface currentLangTypeFace;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recce_town_scr);

        // Failures while installing the custom action bar view are only logged, so the rest of
        // onCreate still runs.
        if (getSupportActionBar() != null){
            try{
                LayoutInflater mInflater = getLayoutInflater();
                View mCustomView = mInflater.inflate(R.layout.actionbarlayout, null);
                getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
                getSupportActionBar().setCustomView(mCustomView);
                getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        // All setup shares one try block. If any lookup throws, the steps after it are skipped.
        // For example, initializeSpinnerState would never run and the state spinner would stay
        // empty.
        try{
            currentLangTypeFace = Commons.getLanguageTypeFace(getBaseContext());
            districtSpin = findViewById(R.id.area);
            stateSpin = findViewById(R.id.dealer);
            country = findViewById(R.id.spinner_select_country);
            subcountry = findViewById(R.id.spinner_select_subcountry);
            TextView stateHint = findViewById(R.id.state);
            stateTextview = findViewById(R.id.stateTextview);
            districtTextview = findViewById(R.id.districtTextview);

            reset = findViewById(R.id.reset);
            next = findViewById(R.id.next);
            back = findViewById(R.id.back);
            stateTextview.setText(getResources().getString(R.string.select_state));
            stateTextview.setTypeface(currentLangTypeFace);
            districtTextview.setText(getResources().getString(R.string.select_district));
            districtTextview.setTypeface(currentLangTypeFace);
            back.setText(getResources().getString(R.string.back));
            back.setTypeface(currentLangTypeFace);
            next.setText(getResources().getString(R.string.next));
            next.setTypeface(currentLangTypeFace);
            reset.setText(getResources().getString(R.string.reset));
            reset.setTypeface(currentLangTypeFace);

            // The state list shown in stateSpin comes from SelectQueries.getVillageList.
            stateArray = SelectQueries.getVillageList(this);

            stateHint.setVisibility(View.GONE);
            // index 0 holds the prompt entry
            stateArray.add(0, "Select State");
            // The district spinner stays disabled until a real state is picked, when
            // initializeSpinnerDis enables it.
            districtSpin.setEnabled(false);
            initializeSpinnerState();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with the language from Commons.getLang before any resource
        // lookup. The getString calls in onCreate then resolve through that wrapped context.
        super.attachBaseContext(MyContextWrapper.wrap(newBase, Commons.getLang(newBase)));
    }

    public void onBackClick(View view)
    {
        super.onBackPressed();
    }

    /**
     * Called each time a real state is picked. Every call replaces districtSpin's adapter and
     * listener with new ones built from the current districtArray.
     */
    public void initializeSpinnerDis(){
        districtSpin.setEnabled(true);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item,
                districtArray);

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        districtSpin.setAdapter(adapter);

        districtSpin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Position 0 is the "Select District" prompt. Choosing it clears
                    // isDisSelected, so Next then shows the district toast.
                    if (position != 0){
                        isEnable = false;
                        districtSelected = parent.getItemAtPosition(position).toString();
                        isDisSelected = true;
                        Log.d("district selected", districtSelected);
                        return;
                    }else {
                        isDisSelected = false;
                        isEnable = true;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Runs from onCreate and again on reset. Both times it rebuilds stateSpin from stateArray.
     */
    public void initializeSpinnerState(){
        stateSpin.setEnabled(true);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item,
                stateArray);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        stateSpin.setAdapter(adapter);

        stateSpin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Example: with stateArray ["Select State", "A", "B"], picking position 2 sets
                // stateSelected to "B". The code then queries B's districts, puts the prompt at
                // index 0 and rebuilds the district spinner.
                if (position != 0){
                    isEnable = false;
                    stateSelected = parent.getItemAtPosition(position).toString();
                    Log.d("state selected", stateSelected);
                    isStateSelected = true;
                    districtArray= SelectQueries.getVillageDistrict(RecceTownScrActivity.this, stateSelected);
                    // Without this prompt the first real district would sit at position 0, and the
                    // district listener would treat it as "nothing chosen".
                    districtArray.add(0, "Select District");
                    initializeSpinnerDis();
                }else {
                    isStateSelected = false;
                    isEnable = true;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The action bar home button takes the same path as the back key, but the method still
        // returns the superclass result.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    public void onClickBtn(View view)
    {
        // The state is checked first, so with nothing chosen only the state toast appears.
        if (!isStateSelected){
            Toast.makeText(this, "Please select State", Toast.LENGTH_SHORT).show();
        }else if (!isDisSelected){
            Toast.makeText(this, "Please select District", Toast.LENGTH_SHORT).show();
        }else{
            // Rows are looked up by the two display names. If none match, nothing is saved, no
            // message is shown and the screen stays open.
            ArrayList<VillageEntity> selectedData = SelectQueries.getLocCodeList_FrGarima(getBaseContext(),stateSelected,districtSelected);
            if(selectedData.size()>0) {
                // Mapping: village goes to STATE, villageId to STATE_ID, sub_district to DISTRICT
                // and loc_code to DISTRICT_ID. The ids are stored as strings.
                InsertQueries.setSetting(RecceTownScrActivity.this, Settings.STATE, selectedData.get(0).village);
                InsertQueries.setSetting(RecceTownScrActivity.this, Settings.STATE_ID, String.valueOf(selectedData.get(0).villageId));
                InsertQueries.setSetting(RecceTownScrActivity.this, Settings.DISTRICT, selectedData.get(0).sub_district);
                InsertQueries.setSetting(RecceTownScrActivity.this, Settings.DISTRICT_ID, String.valueOf(selectedData.get(0).loc_code));

                Intent i = new Intent(RecceTownScrActivity.this,SurveyQuest.class);
                startActivity(i);
            }
        }
    }

    /**
     * Clears all four spinners, then rebuilds only the state spinner. stateArray still holds its
     * prompt at index 0, so no second prompt is added.
     */
    public void onClickResect(View v)
    {
        // Acts only when the view is the reset button, so other views routed here do nothing.
        if (v.getId() == R.id.reset){
            isEnable = true;
            country.setEnabled(true);
            subcountry.setAdapter(null);
            subcountry.setEnabled(false);
            districtSpin.setAdapter(null);
            districtSpin.setEnabled(false);
            stateSpin.setAdapter(null);
            stateSpin.setEnabled(false);
            initializeSpinnerState();
        }
    }

}
