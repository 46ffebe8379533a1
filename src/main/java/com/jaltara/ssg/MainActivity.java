package com.jaltara.ssg;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jaltara.ssg.queries.InsertQueries;
import com.jaltara.ssg.queries.SelectQueries;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * Launcher: fills the village table on the first run, starts the device capture, lists the
 * languages, stores the chosen code and opens Intro.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * In the order of R.array.languages: English, then the six codes that
     * Commons.getLanguageTypeFace gives the bundled font.
     */
    static final String[] LANGUAGE_CODES = {"en", "ta", "kn", "or", "ml", "bn", "as"};

    /**
     * The permissions CaptureService checks before it reads the location and the phone's ids.
     */
    static final String[] CAPTURE_PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE};

    /**
     * CaptureService does its work in onBind and returns no interface, so nothing connects here.
     */
    static final ServiceConnection CAPTURE = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    /**
     * Whether this screen has bound CaptureService, and so must unbind it when destroyed.
     */
    boolean captureBound = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        if ("".equals(SelectQueries.getSetting(this, Settings.DB_READY))) {
            loadVillages();
        }
        // The capture starts once the user has answered, with whatever was granted.
        ActivityCompat.requestPermissions(this, CAPTURE_PERMISSIONS, 1);

        ListView languages = findViewById(R.id.languages);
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

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Bound while this screen, the first of the task, lives: the survey screens open above
        // it. Binding again while the service runs does not capture again.
        captureBound = bindService(new Intent(this, CaptureService.class), CAPTURE, BIND_AUTO_CREATE);
    }

    @Override
    protected void onDestroy() {
        // Unbinding destroys the service, which stops waiting for a GPS fix.
        if (captureBound) {
            unbindService(CAPTURE);
        }
        super.onDestroy();
    }

    /**
     * Inserts each district of assets/villages.json whose loc_code the table lacks, then sets
     * DB_READY so that later starts skip this.
     */
    void loadVillages() {
        try {
            BufferedReader br = new BufferedReader(new InputStreamReader(getAssets().open("villages.json"), "utf-8"));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            br.close();
            JSONArray villages = new JSONArray(sb.toString());
            for (int i = 0; i < villages.length(); i++) {
                JSONObject village = villages.getJSONObject(i);
                if (!SelectQueries.checkIfVillagePresent(this, village.optInt("loc_code"))) {
                    InsertQueries.insertVillage(this, village);
                }
            }
            InsertQueries.setSetting(this, Settings.DB_READY, "true");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
