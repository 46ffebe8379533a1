/*
 * Walks SurveyQuest's eight pages under Robolectric: each next click checks the current page's
 * answer, moves on or shows a toast, and the last page stores every answer with a UUID and
 * creation time, opens Thankyou and finishes the survey. Page five takes an age from two spinners
 * or a withheld tick instead.
 */
package com.jaltara.ssg;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.jaltara.ssg.queries.InsertQueries;
import com.jaltara.ssg.queries.SelectQueries;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SurveyQuestTest extends AppTest {

    SurveyQuest survey;

    @Before
    public void openSurvey() {
        // SurveyQuest reads STATE when created, so it is stored before the build.
        InsertQueries.setSetting(RuntimeEnvironment.getApplication(), Settings.STATE, "Kerala");
        survey = Robolectric.buildActivity(SurveyQuest.class).setup().get();
    }

    /**
     * submit is the next button; idling runs whatever the click posts before the next check.
     */
    void next() {
        survey.submit.performClick();
        ShadowLooper.idleMainLooper();
    }

    void answer(int option) {
        ((RadioButton) survey.findViewById(option)).setChecked(true);
        next();
    }

    /**
     * The two spinners give the tens and the units, so age(3, 5) is saved as "35".
     */
    void age(int tens, int units) {
        ((Spinner) survey.findViewById(R.id.age1)).setSelection(tens);
        ((Spinner) survey.findViewById(R.id.age2)).setSelection(units);
        ShadowLooper.idleMainLooper();
    }

    void answerPagesOneToFour() {
        answer(R.id.question1option2);
        answer(R.id.question2option1);
        answer(R.id.question3option3);
        answer(R.id.question4option4);
    }

    void answerPagesSixToEight() {
        answer(R.id.question6option1);
        answer(R.id.question7option1);
        answer(R.id.question8option1);
    }

    String saved(Settings name) {
        return SelectQueries.getSetting(survey, name);
    }

    @Test
    public void walksTheEightPagesAndSavesTheAnswers() {
        assertEquals("Kerala", survey.state);
        assertEquals(View.VISIBLE, survey.parent1.getVisibility());
        next();
        // Next with no option checked shows this toast and leaves page one shown.
        assertEquals("Please select an appropriate option", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, survey.parent1.getVisibility());

        answer(R.id.question1option2);
        assertEquals(View.GONE, survey.parent1.getVisibility());
        // Back from page two brings page one back, and the answers that follow replace the earlier
        // one.
        survey.back.performClick();
        assertEquals(View.VISIBLE, survey.parent1.getVisibility());
        answerPagesOneToFour();

        assertEquals(View.VISIBLE, survey.parent5.getVisibility());
        next();
        // Next before any age is picked and without the withheld tick keeps page five shown.
        assertEquals(View.VISIBLE, survey.parent5.getVisibility());
        age(3, 5);
        next();
        answer(R.id.question6option2);
        answer(R.id.question7option7);
        answer(R.id.question8option12);

        // Each answer is saved as the number of the checked option, such as "12" for
        // question8option12.
        assertEquals("2", saved(Settings.ANSWER1));
        assertEquals("1", saved(Settings.ANSWER2));
        assertEquals("3", saved(Settings.ANSWER3));
        assertEquals("4", saved(Settings.ANSWER4));
        assertEquals("35", saved(Settings.ANSWER5));
        // AGEDISCLOSE is "0" when an age was given and "1" when it was withheld.
        assertEquals("0", saved(Settings.AGEDISCLOSE));
        assertEquals("2", saved(Settings.ANSWER6));
        assertEquals("7", saved(Settings.ANSWER7));
        assertEquals("12", saved(Settings.ANSWER8));
        // 36 characters is the length of a UUID in its usual hyphenated text form.
        assertEquals(36, saved(Settings.UUID).length());
        assertFalse(saved(Settings.CREATED).isEmpty());
        assertEquals("yes", saved(Settings.SURVEYDONE));
        started(survey, Thankyou.class);
        assertTrue(survey.isFinishing());
    }

    @Test
    public void takesTheAgeWithheldInsteadOfAnAge() {
        answerPagesOneToFour();
        survey.question5CheckBox.setChecked(true);
        next();
        answerPagesSixToEight();

        // With the age withheld ANSWER5 is stored empty, whatever the spinners show.
        assertEquals("", saved(Settings.ANSWER5));
        assertEquals("1", saved(Settings.AGEDISCLOSE));
    }

    @Test
    public void untickingTheAgeWithheldTakesThePickedAge() {
        answerPagesOneToFour();
        survey.question5CheckBox.setChecked(true);
        // Unticking again makes the picked age count, so 4 and 2 are saved as "42".
        survey.question5CheckBox.setChecked(false);
        age(4, 2);
        next();
        answerPagesSixToEight();

        assertEquals("42", saved(Settings.ANSWER5));
        assertEquals("0", saved(Settings.AGEDISCLOSE));
    }

    @Test
    public void backFromTheFirstPageAsksBeforeExiting() {
        survey.back.performClick();

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Are you sure you want to exit ?", shadowOf(dialog).getMessage().toString());
        // The first back click only asks; the survey finishes once the positive button is pressed.
        assertFalse(survey.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(survey.isFinishing());
    }

    @Test
    public void languageItemClearsTheLocationAndOpensMainActivity() {
        shadowOf(survey).clickMenuItem(R.id.language);

        // The language item clears STATE before returning to MainActivity, so a location has to be
        // picked again.
        assertEquals("", saved(Settings.STATE));
        started(survey, MainActivity.class);
        assertTrue(survey.isFinishing());
    }
}
