package com.jaltara.ssg;

import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Not a test: starts the app in its host, Robolectric, by building the launcher, MainActivity, and
 * setting it going. Left out of the normal test run; run it with {@code mvn test -Dtest=StartApp}.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListAdapter languages = ((ListView) main.findViewById(R.id.languages)).getAdapter();
        System.out.println(main.getTitle() + " started; " + main.getString(R.string.choose_language) + ":");
        for (int i = 0; i < languages.getCount(); i++) {
            System.out.println("  " + languages.getItem(i));
        }
    }
}
