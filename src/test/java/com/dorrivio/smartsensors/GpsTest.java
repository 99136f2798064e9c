/*
 * Opens the GPS screen from its launcher icon and feeds it two fixes through Robolectric's
 * LocationManager shadow, then checks the readout text, the map's centre and zoom, the one address
 * marker, the dialog its tap opens and the zoom keys. Geocoder lookups go to AddressBook, whose
 * static list answers every Geocoder the screen creates, so the test fills it before the first
 * fix.
 */
package com.dorrivio.smartsensors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;

/** The GPS screen fed by Robolectric's LocationManager, with addresses from a geocoder stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GpsTest.AddressBook.class)
public class GpsTest {

    /** Robolectric's ShadowGeocoder keeps its addresses per instance; the screen makes a new one per fix. */
    @Implements(Geocoder.class)
    public static class AddressBook {
        /**
         * Static, so every Geocoder instance sees the addresses the test adds.
         */
        static final List<Address> ADDRESSES = new ArrayList<>();

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // Gives at most maxResults entries from the front of the list, or an empty list when
            // none were added.
            return ADDRESSES.subList(0, Math.min(maxResults, ADDRESSES.size()));
        }
    }

    /**
     * Stamped with the current wall-clock time and elapsed-realtime nanos, so each fix carries a
     * time as well as its position, altitude and accuracy.
     */
    private static Location fix(String provider, double lat, double lon, double altitude, float accuracy) {
        Location location = new Location(provider);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setAltitude(altitude);
        location.setAccuracy(accuracy);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return location;
    }

    /**
     * A press and release at the same point, 10,10, which the test expects to reach the marker
     * overlay.
     */
    private static void tap(MapView map) {
        map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 10f, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10f, 10f, 0));
    }

    @Test
    public void fixesShowAsTextMoveTheMapAndMarkTheAddress() throws Exception {
        Address address = new Address(Locale.CANADA);
        address.setAddressLine(0, "100 Queen St W");
        address.setAddressLine(1, "Toronto, ON");
        AddressBook.ADDRESSES.add(address);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        sensor_gps screen = Launcher.open(3, sensor_gps.class).get();
        MapView map = screen.findViewById(R.id.mapview1);
        TextView text = screen.findViewById(R.id.textView1);

        // First fix, from the network provider; the readout gives four decimals, 43.661394 as
        // 43.6614.
        shadowOf(lm).simulateLocation(fix(LocationManager.NETWORK_PROVIDER, 43.661394, -79.38291, 80, 40f));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(text.getText().toString(), text.getText().toString().startsWith("No. of Updates: 1\n"
                + "(Latitude, Londitude): (43.6614, -79.3829)\nAltitiude(m): 80.0\nAccuracy(m): 40.0\nTimestamp: "));

        // Second fix, from GPS, raises the update count to 2.
        shadowOf(lm).simulateLocation(fix(LocationManager.GPS_PROVIDER, 45.50884, -73.58781, 35.5, 4.5f));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(text.getText().toString(), text.getText().toString().startsWith("No. of Updates: 2\n"
                + "(Latitude, Londitude): (45.5088, -73.5878)\nAltitiude(m): 35.5\nAccuracy(m): 4.5\n"));

        // GeoPoint takes microdegrees: 45.50884 × 1,000,000 = 45508840, so the map is centred on
        // the latest fix at zoom 16.
        assertEquals(new GeoPoint(45508840, -73587810), map.getMapCenter());
        assertEquals(16, map.getZoomLevel());
        // Two fixes, one marker overlay on the map.
        assertEquals(1, map.getOverlays().size());
        // The single overlay item's snippet holds the geocoded address lines, each followed by a
        // newline.
        MyItemizedOverlay marker = (MyItemizedOverlay) map.getOverlays().get(0);
        assertEquals(1, marker.size());
        assertEquals("100 Queen St W\nToronto, ON\n", marker.getItem(0).getSnippet());

        // The tap opens the dialog built by MyItemizedOverlay.onTap, whose message is that
        // snippet.
        tap(map);
        assertEquals("100 Queen St W\nToronto, ON\n",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // Key 3 zooms in one level, from 16 to 17, and key 1 pressed twice zooms out two, to 15.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_3));
        assertEquals(17, map.getZoomLevel());
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_1));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_1));
        assertEquals(15, map.getZoomLevel());
    }
}
