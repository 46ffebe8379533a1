package com.jaltara.ssg;

import android.app.Activity;
import android.content.Intent;

import com.jaltara.ssg.db.DBAdapter;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: DBAdapter keeps one database for the process, so each test closes it
 * and lets the next one open the database of its own fresh application.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @After
    public void forgetDatabase() throws Exception {
        Field adapter = DBAdapter.class.getDeclaredField("adapter");
        adapter.setAccessible(true);
        if (adapter.get(null) != null) {
            ((DBAdapter) adapter.get(null)).close();
        }
        adapter.set(null, null);
    }

    /** The activity that {@code from} started last, checked to be of the given class. */
    static Intent started(Activity from, Class<? extends Activity> expected) {
        ShadowLooper.idleMainLooper();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
