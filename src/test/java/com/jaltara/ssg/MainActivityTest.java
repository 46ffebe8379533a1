package com.jaltara.ssg;

import android.graphics.Typeface;
import android.widget.ListView;

import com.jaltara.ssg.queries.SelectQueries;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;

public class MainActivityTest extends AppTest {

    @Test
    public void choosingALanguageStoresItAndIntroUsesIt() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView languages = main.findViewById(R.id.languages);
        assertEquals(7, languages.getAdapter().getCount());
        assertEquals("Tamil", languages.getAdapter().getItem(1));

        languages.performItemClick(null, 1, 1);

        assertEquals("ta", SelectQueries.getSetting(main, Settings.LANGUAGE_CODE));
        Intro intro = Robolectric.buildActivity(Intro.class, started(main, Intro.class)).setup().get();
        assertEquals("ta", intro.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertNotNull(intro.msg.getTypeface());
        assertNotSame(Typeface.SANS_SERIF, intro.msg.getTypeface());
    }
}
