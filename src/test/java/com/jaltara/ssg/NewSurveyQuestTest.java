/*
 * Checks that NewSurveyQuest reads the stored LANGUAGE_CODE and DISTRICT_ID when it is created;
 * both are written before the activity is built, so onCreate finds them, and both come back as
 * strings.
 */
package com.jaltara.ssg;

import com.jaltara.ssg.queries.InsertQueries;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

public class NewSurveyQuestTest extends AppTest {

    @Test
    public void opensWithTheStoredLanguageAndLocation() {
        InsertQueries.setSetting(RuntimeEnvironment.getApplication(), Settings.LANGUAGE_CODE, "kn");
        InsertQueries.setSetting(RuntimeEnvironment.getApplication(), Settings.DISTRICT_ID, "702");

        NewSurveyQuest survey = Robolectric.buildActivity(NewSurveyQuest.class).setup().get();

        assertEquals("kn", survey.languageCodeSelected);
        assertEquals("702", survey.districtId);
    }
}
