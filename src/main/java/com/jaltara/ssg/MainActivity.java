package com.jaltara.ssg;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jaltara.ssg.queries.InsertQueries;

/**
 * Launcher: lists the languages, stores the chosen code and opens Intro.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * In the order of R.array.languages: English, then the six codes that
     * Commons.getLanguageTypeFace gives the bundled font.
     */
    static final String[] LANGUAGE_CODES = {"en", "ta", "kn", "or", "ml", "bn", "as"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ListView languages = (ListView) findViewById(R.id.languages);
        languages.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.languages)));
        languages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                InsertQueries.setSetting(MainActivity.this, Settings.LANGUAGE_CODE, LANGUAGE_CODES[position]);
                startActivity(new Intent(MainActivity.this, Intro.class));
            }
        });
    }
}
