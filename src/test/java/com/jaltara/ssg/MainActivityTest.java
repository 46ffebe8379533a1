/*
 * Runs MainActivity under Robolectric against a fresh database for each test: choosing a language
 * stores its code and reaches Intro, the first start loads the village asset once, and the capture
 * service is bound after the permission answer and let go when the screen is destroyed. Android's
 * part, answering the permission request and creating the bound service, is played by the tests
 * themselves.
 */
package com.jaltara.ssg;

import android.app.Application;
import android.database.DatabaseUtils;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationManager;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.widget.ListView;
import android.widget.Spinner;

import com.jaltara.ssg.db.DBAdapter;
import com.jaltara.ssg.queries.InsertQueries;
import com.jaltara.ssg.queries.SelectQueries;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;

import static com.jaltara.ssg.RecceTownScrActivityTest.items;
import static com.jaltara.ssg.RecceTownScrActivityTest.select;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTest {

    /**
     * The application whose database and system services the activities and CaptureService use in
     * each test.
     */
    final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void choosingALanguageStoresItAndIntroUsesIt() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView languages = main.findViewById(R.id.languages);
        // Seven rows, one for each entry of MainActivity.LANGUAGE_CODES, in the same order.
        assertEquals(7, languages.getAdapter().getCount());
        assertEquals("Tamil", languages.getAdapter().getItem(1));

        // Row 1 is Tamil, and LANGUAGE_CODES[1] is "ta", the code that must be stored.
        languages.performItemClick(null, 1, 1);

        assertEquals("ta", SelectQueries.getSetting(main, Settings.LANGUAGE_CODE));
        // Intro is built from the intent MainActivity started, so it runs as if the click had
        // opened it.
        Intro intro = Robolectric.buildActivity(Intro.class, started(main, Intro.class)).setup().get();
        // Intro's resources must carry the stored code, not the device language.
        assertEquals("ta", intro.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertNotNull(intro.msg.getTypeface());
        // "ta" is one of the six codes given the bundled font, so the message must not keep the
        // default sans serif face.
        assertNotSame(Typeface.SANS_SERIF, intro.msg.getTypeface());
    }

    /**
     * Counts rows through the same database the app opens, so the count sees what loadVillages
     * wrote.
     */
    long villageRows() {
        return DatabaseUtils.queryNumEntries(DBAdapter.getInstance(app).open().getDB(), "village");
    }

    @Test
    public void theFirstStartFillsTheVillageTableFromTheAssetOnce() {
        // On a fresh database DB_READY is unset, so this first start runs loadVillages.
        Robolectric.buildActivity(MainActivity.class).setup();

        RecceTownScrActivity picker = Robolectric.buildActivity(RecceTownScrActivity.class).setup().get();
        Spinner states = picker.findViewById(R.id.dealer);
        // The states come back sorted after the "Select State" prompt, not in the asset's order.
        assertEquals("Select State,Assam,Karnataka,Kerala,Odisha,Tamil Nadu,West Bengal", items(states.getAdapter()));
        select(states, 1);
        assertEquals("Select District,Cachar,Dibrugarh,Jorhat,Kamrup",
                items(((Spinner) picker.findViewById(R.id.area)).getAdapter()));
        // 24 rows, one for each district of the asset.
        assertEquals(24, villageRows());

        Robolectric.buildActivity(MainActivity.class).setup();
        // The second start finds DB_READY set and skips the load, so the count stays 24.
        assertEquals(24, villageRows());
        // A load cut short: rows are there but DB_READY is not.
        InsertQueries.setSetting(app, Settings.DB_READY, "");
        // Clearing DB_READY runs loadVillages again, but the loc_code check skips every row
        // already present, so nothing is doubled and DB_READY is set back to "true".
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(24, villageRows());
        assertEquals("true", SelectQueries.getSetting(app, Settings.DB_READY));
    }

    /**
     * Robolectric records the permission request and the bind; answering the one and creating the
     * bound service are Android's part, played by the tests.
     */
    void startCapture(MainActivity main) {
        // Takes the request MainActivity made in onCreate and answers it with three zeros,
        // PERMISSION_GRANTED for each permission, which makes the activity bind CaptureService.
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0, 0, 0});
        assertTrue(shadowOf(app).getBoundServiceConnections().contains(MainActivity.CAPTURE));
    }

    @Test
    public void startingCapturesTheLocationAndThePhonesIdentifiers() {
        // Grants the permissions at the application level, which is what CaptureService's own
        // checks see; the answer given in startCapture only triggers the bind.
        shadowOf(app).grantPermissions(MainActivity.CAPTURE_PERMISSIONS);
        TelephonyManager phone = app.getSystemService(TelephonyManager.class);
        // The phone-side MCC and MNC expected below, 404 and 45, are the first three and last two
        // digits of this operator string.
        shadowOf(phone).setSimOperator("40445");
        shadowOf(phone).setDeviceId(0, "356938035643809");
        shadowOf(phone).setDeviceId(1, "356938035643817");
        // Two active SIMs, whose MCC and MNC are expected to be stored as the first and second SIM
        // settings.
        shadowOf(app.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfos(
                SubscriptionInfoBuilder.newBuilder().setId(1).setMcc("404").setMnc("45").buildSubscriptionInfo(),
                SubscriptionInfoBuilder.newBuilder().setId(2).setMcc("405").setMnc("840").buildSubscriptionInfo());

        startCapture(Robolectric.buildActivity(MainActivity.class).setup().get());
        // Robolectric only records the bind, so the test creates the service and binds it, which
        // runs the capture that CaptureService does in onBind.
        CaptureService capture = Robolectric.buildService(CaptureService.class).create().bind().get();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(12.5);
        fix.setLongitude(77.25);
        // Feeds a GPS fix to the listener the service registered; idling the main looper delivers
        // it.
        shadowOf(capture.getSystemService(LocationManager.class)).simulateLocation(fix);
        ShadowLooper.idleMainLooper();

        assertEquals("12.5", SelectQueries.getSetting(app, Settings.LAT));
        assertEquals("77.25", SelectQueries.getSetting(app, Settings.LNG));
        assertEquals("-1", SelectQueries.getSetting(app, Settings.CITY));
        assertEquals("404", SelectQueries.getSetting(app, Settings.MCC1PHONES));
        assertEquals("45", SelectQueries.getSetting(app, Settings.MNC1PHONES));
        assertEquals("404", SelectQueries.getSetting(app, Settings.MCC1SIM));
        assertEquals("405", SelectQueries.getSetting(app, Settings.MCC2SIM));
        assertEquals("840", SelectQueries.getSetting(app, Settings.MNC2SIM));
        assertEquals("356938035643809", SelectQueries.getSetting(app, Settings.IMEI1));
        assertEquals("356938035643817", SelectQueries.getSetting(app, Settings.IMEI2));
        // CAPTURE_DONE holds the upper-case "TRUE", unlike DB_READY's "true", and string
        // comparisons against it must match that case.
        assertEquals("TRUE", SelectQueries.getSetting(app, Settings.CAPTURE_DONE));
    }

    @Test
    public void leavingBeforeAnyFixStopsAskingForTheLocation() {
        shadowOf(app).grantPermissions(MainActivity.CAPTURE_PERMISSIONS);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        startCapture(main.get());
        ServiceController<CaptureService> capture = Robolectric.buildService(CaptureService.class).create().bind();
        ShadowLocationManager gps = shadowOf(capture.get().getSystemService(LocationManager.class));
        // Before any fix arrives the bound service holds exactly one location listener.
        assertEquals(1, gps.getLocationUpdateListeners().size());

        main.destroy();
        // Destroying MainActivity unbinds CAPTURE because captureBound was set by the bind.
        assertTrue(shadowOf(app).getUnboundServiceConnections().contains(MainActivity.CAPTURE));
        // Robolectric does not end the service on unbind, so the test unbinds and destroys it;
        // destroying it must remove the waiting listener.
        capture.unbind().destroy();
        assertTrue(gps.getLocationUpdateListeners().isEmpty());
    }
}
