/*
 * Runs the survey upload against a local server stub started as a python3 process on the port of
 * Constants.DATA_URL: with the stub up, Thankyou's upload posts the stored settings once and marks
 * them uploaded; with it down, the post fails, an hourly alarm is set, and firing that alarm later
 * delivers the survey once and clears the alarm.
 */
package com.jaltara.ssg;

import android.app.AlarmManager;
import android.app.Application;

import com.jaltara.ssg.queries.InsertQueries;
import com.jaltara.ssg.queries.SelectQueries;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The upload against the survey server stub (stubs/survey_server.py) on this machine, at the
 * address the build gives in ssg.base_url.
 */
public class UploadSurveyTest extends AppTest {

    /**
     * The stub appends one JSON line for each survey it receives; deleted before each test so
     * record counts start at zero.
     */
    static final File RECORDS = new File("target/survey-records.jsonl");

    final Application app = RuntimeEnvironment.getApplication();
    /**
     * The stub process of the current test, or null when the test does not start one.
     */
    Process server;

    @Before
    public void submittedSurvey() {
        // The upload runs in execute() itself; onPostExecute waits for the main looper.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        RECORDS.delete();
        // Settings the upload reads; the district is in non-Latin script to check that text
        // arrives unchanged.
        InsertQueries.setSetting(app, Settings.STATE, "Kerala");
        InsertQueries.setSetting(app, Settings.DISTRICT, "എറണാകുളം");
        InsertQueries.setSetting(app, Settings.ANSWER1, "2");
        InsertQueries.setSetting(app, Settings.ANSWER5, "35");
        InsertQueries.setSetting(app, Settings.LAT, "12.5");
        InsertQueries.setSetting(app, Settings.IMEI1, "356938035643809");
        InsertQueries.setSetting(app, Settings.SURVEYDONE, "yes");
    }

    @After
    public void stopServer() {
        if (server != null) {
            // Stops the stub so the next test can start its own on the same port.
            server.destroy();
        }
    }

    void startServer() throws Exception {
        // The port comes from the URL the app posts to, so the stub listens exactly where the
        // upload goes.
        int port = new URL(Constants.DATA_URL).getPort();
        server = new ProcessBuilder("python3", "stubs/survey_server.py", String.valueOf(port), RECORDS.getPath())
                .inheritIO().start();
        // Polls up to 100 times, 100 ms apart, about ten seconds in all; a connection that opens
        // means the stub is listening.
        for (int tries = 0; tries < 100; tries++) {
            try (Socket ignored = new Socket("127.0.0.1", port)) {
                return;
            } catch (IOException notYet) {
                Thread.sleep(100);
            }
        }
        fail("the survey server stub did not start");
    }

    List<String> records() throws IOException {
        return Files.readAllLines(RECORDS.toPath());
    }

    /**
     * UPLOAD_DONE is "true" once a post has succeeded.
     */
    String uploadDone() {
        return SelectQueries.getSetting(app, Settings.UPLOAD_DONE);
    }

    ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(AlarmManager.class));
    }

    @Test
    public void thankyouPostsTheSurveyOnceAndMarksItUploaded() throws Exception {
        // The stub is up before Thankyou starts, so the first post succeeds.
        startServer();

        Robolectric.buildActivity(Thankyou.class).setup();
        ShadowLooper.idleMainLooper();

        List<String> records = records();
        // Exactly one record: the upload posts once.
        assertEquals(1, records.size());
        JSONObject record = new JSONObject(records.get(0));
        assertEquals("Kerala", record.getString("state"));
        assertEquals("എറണാകുളം", record.getString("district"));
        assertEquals("2", record.getString("ans1"));
        assertEquals("35", record.getString("ans5"));
        assertEquals("12.5", record.getString("lat"));
        assertEquals("356938035643809", record.getString("imei1"));
        assertEquals("true", uploadDone());
        // A successful first post leaves no retry alarm.
        assertNull(alarms().getNextScheduledAlarm());
    }

    @Test
    public void aFailedPostIsRetriedByTheAlarmUntilItLands() throws Exception {
        // No stub is running, so this post fails.
        Robolectric.buildActivity(Thankyou.class).setup();
        ShadowLooper.idleMainLooper();

        // The failed post leaves UPLOAD_DONE unset.
        assertEquals("", uploadDone());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        // The retry alarm repeats every hour.
        assertEquals(AlarmManager.INTERVAL_HOUR, alarm.getIntervalMs());

        startServer();
        // Firing the alarm's pending intent runs the upload again, now with the stub listening.
        alarm.operation.send();
        ShadowLooper.idleMainLooper();
        assertEquals(1, records().size());
        assertEquals("true", uploadDone());

        // A further firing after success adds no record and leaves no alarm scheduled.
        alarm.operation.send();
        ShadowLooper.idleMainLooper();
        assertEquals(1, records().size());
        assertNull(alarms().getNextScheduledAlarm());
    }
}
