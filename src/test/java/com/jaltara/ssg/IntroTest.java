/*
 * Drives Intro under Robolectric: it shows the textual_content string, its next button starts
 * RecceTownScrActivity and its back button finishes the screen.
 */
package com.jaltara.ssg;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class IntroTest extends AppTest {

    @Test
    public void nextOpensTheLocationPickerAndBackLeaves() {
        Intro intro = Robolectric.buildActivity(Intro.class).setup().get();
        assertEquals(intro.getString(R.string.textual_content), intro.msg.getText().toString());

        // started idles the main looper before reading the started intent, so a start posted by
        // the click is seen.
        intro.next.performClick();
        started(intro, RecceTownScrActivity.class);

        intro.back.performClick();
        assertTrue(intro.isFinishing());
    }
}
