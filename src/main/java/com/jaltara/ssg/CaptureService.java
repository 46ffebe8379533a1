/*
 * Gathers device details once a client binds: it asks GPS for a single fix, reverse-geocodes it to
 * a locality, and stores latitude, longitude and city through InsertQueries.setSetting. In the
 * same bind it reads up to two device IDs, the MCC/MNC of active subscriptions and the SIM
 * operator, stores them, and marks capture done. The location part finishes later, in the
 * listener's callback, so CAPTURE_DONE can be written before any coordinates exist. The listener
 * is kept in a field so onDestroy can unregister it if the service ends before a fix arrives.
 * Every failure is printed and swallowed, leaving the -1 defaults or previously stored values in
 * place.
 */
package com.jaltara.ssg;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.jaltara.ssg.queries.InsertQueries;

import java.util.List;
import java.util.Locale;

public class CaptureService extends Service {

    /**
     * The GPS listener while a fix is awaited, removed in onDestroy if none ever came.
     */
    private LocationListener gpsListener;

    /**
     * Runs the whole capture as a side effect of binding and returns null, so the binding client
     * gets no interface to call.
     */
    @SuppressLint("HardwareIds")
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        try
        {
            // -1 is what gets stored for an ID when READ_PHONE_STATE is missing or the SDK is
            // below M.
            String im1="-1";
            String im2="-1";
            Log.d("CHECKING","CAPTURING");
            try
            {
                // Held in a one-element array so the anonymous listener, which can only capture
                // final locals, can still null the element after its one fix.
                final LocationManager[] locationManager = {(LocationManager) getSystemService(LOCATION_SERVICE)};
                // Both fine and coarse location must be granted; otherwise no listener is
                // registered and this bind writes no lat, lng or city.
                if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                        && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    if(locationManager[0] != null)
                    {
                        // Requests updates no more often than every 5000 ms, with no minimum
                        // distance; the same expression also stores the listener in gpsListener
                        // for onDestroy.
                        locationManager[0].requestLocationUpdates(LocationManager.GPS_PROVIDER, 5000,0, gpsListener = new LocationListener() {
                            @Override
                            public void onLocationChanged(Location location) {
                                try
                                {
                                    String lng = String.valueOf(location.getLongitude());
                                    Log.v("CHECKING", lng);
                                    String lat = String.valueOf(location.getLatitude());
                                    Log.v("CHECKING", lat);

                                    // Stays -1 if geocoding throws or finds no address; if the
                                    // first address exists, whatever getLocality returns is
                                    // stored, even when it has no locality.
                                    String cityName ="-1";
                                    Geocoder gcd = new Geocoder(getBaseContext(),
                                            Locale.getDefault());
                                    List<Address> addresses = null;
                                    try {
                                        // Only one match is requested; a geocoder failure lands in
                                        // the catch below and does not stop the lat/lng writes.
                                        addresses = gcd.getFromLocation(location.getLatitude(),
                                                location.getLongitude(), 1);
                                        if (addresses.size() > 0) {
                                            System.out.println(addresses.get(0).getLocality());
                                            cityName = addresses.get(0).getLocality();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    InsertQueries.setSetting(getBaseContext(), Settings.LAT,lat);
                                    InsertQueries.setSetting(getBaseContext(), Settings.LNG,lng);
                                    InsertQueries.setSetting(getBaseContext(), Settings.CITY,cityName);
                                    Log.d("CHECKING","lat = "+lat);
                                    Log.d("CHECKING","lng = "+lng);
                                    Log.d("CHECKING","city = "+cityName);
                                    // one fix is enough, stop listening
                                    locationManager[0].removeUpdates(this);
                                    locationManager[0] = null;
                                }
                                catch (Exception e)
                                {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onStatusChanged(String s, int i, Bundle bundle) {

                            }

                            @Override
                            public void onProviderEnabled(String s) {

                            }

                            @Override
                            public void onProviderDisabled(String s) {

                            }
                        });
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            try
            {
                // Everything from here to CAPTURE_DONE shares one try, so any exception skips
                // every telephony write and leaves capture unmarked.
                TelephonyManager manager = (TelephonyManager) getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
                if (manager != null) {
                    // getDeviceId(slot) needs READ_PHONE_STATE and API 23; if either is missing,
                    // both IDs stay -1.
                    if (ActivityCompat.checkSelfPermission(getBaseContext(), android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        im1 = manager.getDeviceId(0);
                        im2 = manager.getDeviceId(1);
                    }
                    int mcc1nw=-1,mnc1nw=-1;
                    int mcc2nw=-1,mnc2nw=-1;
                    // Subscription data needs API 22; on older versions both network pairs are
                    // stored as -1.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1)
                    {
                        SubscriptionManager subscriptionManager = (SubscriptionManager) getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
                        if (subscriptionManager != null) {
                            List<SubscriptionInfo> subInfo = subscriptionManager.getActiveSubscriptionInfoList();
                            if (subInfo != null) {
                                // Index 0 fills the first pair and every later index overwrites
                                // the second, so with three subscriptions the third one's MCC/MNC
                                // is kept.
                                for (int index = 0; index < subInfo.size(); index++) {
                                    Log.d("CHECKING", " = " + subInfo.get(index));
                                    if (index == 0) {
                                        mcc1nw = subInfo.get(index).getMcc();
                                        mnc1nw = subInfo.get(index).getMnc();
                                    } else {
                                        mcc2nw = subInfo.get(index).getMcc();
                                        mnc2nw = subInfo.get(index).getMnc();
                                    }
                                }
                            }
                        }
                    }
                    int mcc1ph = -1, mnc1ph = -1;
                    String networkOperator = manager.getSimOperator();

                    // SIM operator is MCC (3 digits) followed by MNC
                    if (networkOperator != null && !"".equals(networkOperator)) {
                        // For a value such as 123456 this gives MCC 123 and MNC 456; parsing to
                        // int drops leading zeros, so 12301 yields MNC 1. A non-numeric value
                        // throws and ends the block before any write.
                        mcc1ph = Integer.parseInt(networkOperator.substring(0, 3));
                        mnc1ph = Integer.parseInt(networkOperator.substring(3));
                    }
                    // Every value is stored as a string, with -1 for anything that was not read.
                    InsertQueries.setSetting(getBaseContext(), Settings.MNC1PHONES,String.valueOf(mnc1ph));
                    InsertQueries.setSetting(getBaseContext(), Settings.MCC1PHONES,String.valueOf(mcc1ph));
                    InsertQueries.setSetting(getBaseContext(), Settings.MNC1SIM,String.valueOf(mnc1nw));
                    InsertQueries.setSetting(getBaseContext(), Settings.MCC1SIM,String.valueOf(mcc1nw));
                    InsertQueries.setSetting(getBaseContext(), Settings.MNC2SIM,String.valueOf(mnc2nw));
                    InsertQueries.setSetting(getBaseContext(), Settings.MCC2SIM,String.valueOf(mcc2nw));
                    InsertQueries.setSetting(getBaseContext(), Settings.IMEI1,im1);
                    InsertQueries.setSetting(getBaseContext(), Settings.IMEI2,im2);
                    Log.d("CHECKING","mnc1ph = "+mnc1ph);
                    Log.d("CHECKING","mcc1ph = "+mcc1ph);
                    Log.d("CHECKING","mnc1nw = "+mnc1nw);
                    Log.d("CHECKING","mcc1nw = "+mcc1nw);
                    Log.d("CHECKING","mnc2nw = "+mnc2nw);
                    Log.d("CHECKING","mcc2nw = "+mcc2nw);
                    Log.d("CHECKING","im = "+im1);
                    Log.d("CHECKING","im = "+im2);
                    // Written last, so it is set only when every telephony write above succeeded;
                    // it does not wait for the GPS fix.
                    InsertQueries.setSetting(getBaseContext(), Settings.CAPTURE_DONE,"TRUE");
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Unregisters the GPS listener so it cannot outlive the service; the field is not cleared
     * after a fix, so this also runs when updates were already removed.
     */
    @Override
    public void onDestroy() {
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        if (gpsListener != null && locationManager != null) {
            locationManager.removeUpdates(gpsListener);
        }
        super.onDestroy();
    }
}
