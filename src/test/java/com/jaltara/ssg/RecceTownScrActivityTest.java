/*
 * Drives the location picker over a small village table: the state spinner lists distinct states,
 * choosing one fills the district spinner, reset empties it, and next either asks for the missing
 * choice by toast or stores the place and opens SurveyQuest. Each test gets a fresh database, so
 * the rows inserted in openPicker are the only ones the picker sees.
 */
package com.jaltara.ssg;

import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import com.jaltara.ssg.queries.InsertQueries;
import com.jaltara.ssg.queries.SelectQueries;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

public class RecceTownScrActivityTest extends AppTest {

    RecceTownScrActivity picker;
    /**
     * states is the dealer spinner and districts the area spinner of the layout.
     */
    Spinner states, districts;

    @Before
    public void openPicker() throws Exception {
        // Kerala's districts go in Kollam first and Assam last, so the sorted lists below differ
        // from insertion order.
        village(7, "Kerala", "Kollam", 701);
        village(7, "Kerala", "Idukki", 702);
        village(3, "Assam", "Kamrup", 301);
        picker = Robolectric.buildActivity(RecceTownScrActivity.class).setup().get();
        states = picker.findViewById(R.id.dealer);
        districts = picker.findViewById(R.id.area);
    }

    /**
     * Builds the same JSON shape loadVillages reads from the asset: village_id carries the state
     * id, village the state name, and both district and sub_district the district name, with
     * loc_code the district id.
     */
    static void village(int stateId, String state, String district, int locCode) throws Exception {
        InsertQueries.insertVillage(RuntimeEnvironment.getApplication(), new JSONObject()
                .put("village_id", stateId).put("village", state).put("district", district)
                .put("cluster", "").put("sub_district", district).put("loc_code", locCode));
    }

    /**
     * Joins every item, prompt included, with commas so a whole list can be compared in one
     * assertion.
     */
    static String items(SpinnerAdapter adapter) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            text.append(i == 0 ? "" : ",").append(adapter.getItem(i));
        }
        return text.toString();
    }

    /**
     * The spinner's selection listener runs from the main looper, so it is idled before anything
     * is checked.
     */
    static void select(Spinner spinner, int position) {
        spinner.setSelection(position);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void listsTheStatesAndTheDistrictsOfTheChosenState() {
        assertEquals("Select State,Assam,Kerala", items(states.getAdapter()));
        // The district spinner stays disabled until a state is chosen.
        assertFalse(districts.isEnabled());

        // Position 2 is Kerala, after the prompt and Assam.
        select(states, 2);

        // Only Kerala's districts are listed, sorted, so Idukki comes before Kollam.
        assertEquals("Select District,Idukki,Kollam", items(districts.getAdapter()));
    }

    @Test
    public void nextAsksForAStateThenADistrict() {
        picker.next.performClick();
        assertEquals("Please select State", ShadowToast.getTextOfLatestToast());

        select(states, 1);
        picker.next.performClick();
        assertEquals("Please select District", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void resetEmptiesTheDistrictsAndAsksForAStateAgain() {
        select(states, 2);
        select(districts, 1);

        picker.reset.performClick();
        ShadowLooper.idleMainLooper();

        // Reset takes the adapter away rather than emptying it, and disables the spinner again.
        assertNull(districts.getAdapter());
        assertFalse(districts.isEnabled());
        assertEquals(0, states.getSelectedItemPosition());
        picker.next.performClick();
        assertEquals("Please select State", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nextSavesTheChosenPlaceAndOpensTheSurvey() {
        select(states, 2);
        // District position 2 is Kollam, so the stored district id must be its loc_code, 701, not
        // Idukki's 702.
        select(districts, 2);

        picker.next.performClick();

        assertEquals("Kerala", SelectQueries.getSetting(picker, Settings.STATE));
        // The state id comes from the village_id given to the Kerala rows, 7, stored as a string.
        assertEquals("7", SelectQueries.getSetting(picker, Settings.STATE_ID));
        assertEquals("Kollam", SelectQueries.getSetting(picker, Settings.DISTRICT));
        assertEquals("701", SelectQueries.getSetting(picker, Settings.DISTRICT_ID));
        started(picker, SurveyQuest.class);
    }
}
