/*
 * Checks the launcher: the grid's row sizes and title order in portrait and in landscape, that
 * each of the 16 icons starts the screen it names, what the camera icon does when no camera app
 * exists, and the About and system features menu items.
 */
package com.dorrivio.smartsensors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.FeatureInfo;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The launcher grid, its icons and its menu. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Titles in grid order; index i is also the icon index passed to Launcher.tap.
     */
    private static final String[] TITLES = {"Orientation", "Gyroscope", "Accelerometer", "GPS", "Barometer",
        "Thermometer", "Lux Meter", "Microphone", "Magnetic", "Proximity", "WiFi", "Bluetooth", "Camera",
        "Flash", "Battery", "Touch"};

    /** Row sizes of the grid, and its titles in order. */
    private static List<Integer> rows(Activity activity, List<String> titles) {
        // The table alternates a row of icons with a row of their titles, so the loop steps by two
        // and reads the titles row that follows each icons row.
        TableLayout table = activity.findViewById(R.id.TableLayout1);
        List<Integer> sizes = new ArrayList<>();
        for (int i = 0; i < table.getChildCount(); i += 2) {
            TableRow images = (TableRow) table.getChildAt(i);
            TableRow names = (TableRow) table.getChildAt(i + 1);
            sizes.add(images.getChildCount());
            for (int j = 0; j < names.getChildCount(); j++) {
                titles.add(((TextView) names.getChildAt(j)).getText().toString());
            }
        }
        return sizes;
    }

    @Test
    public void gridIsFourByFourInPortraitAndThreeRowsOfSixInLandscape() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        List<String> titles = new ArrayList<>();
        // 16 icons as four rows of four in portrait.
        assertEquals(List.of(4, 4, 4, 4), rows(controller.get(), titles));
        assertEquals(List.of(TITLES), titles);

        // Turning the device recreates the activity, which lays the grid out anew.
        RuntimeEnvironment.setQualifiers("+land");
        // controller.get() afterwards returns the recreated instance, so the grid is read again
        // from scratch.
        controller.configurationChange();
        titles.clear();
        // Landscape gives 6 + 6 + 4 = 16, with the same titles in the same order.
        assertEquals(List.of(6, 6, 4), rows(controller.get(), titles));
        assertEquals(List.of(TITLES), titles);
    }

    @Test
    public void eachIconStartsItsScreen() throws Exception {
        // Index 12 is null because the camera icon starts no screen class of this app.
        Class<?>[] screens = {Sensor_Compass.class, sensor_gyroscope.class, sensor_accelerometer.class,
            sensor_gps.class, sensor_barometer.class, sensor_temperature.class, sensor_light.class,
            sensor_mic.class, sensor_magnetic.class, sensor_proximity.class, sensor_wifi.class,
            sensor_bluetooth.class, null, sensor_flash.class, sensor_battery.class, sensor_screen.class};
        for (int i = 0; i < 16; i++) {
            Intent started = Launcher.tap(i);
            if (i == 12) {
                // The camera is the installed camera app's, reached by the capture action.
                assertEquals("android.media.action.IMAGE_CAPTURE", started.getAction());
            } else {
                // The icon's title is the failure message, naming which icon started the wrong
                // screen.
                assertEquals(TITLES[i], screens[i].getName(), started.getComponent().getClassName());
            }
        }
    }

    @Test
    public void cameraWithoutACameraAppSaysSoInsteadOfCrashing() {
        // Intents that no installed activity takes now fail as on a device.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // Set up directly rather than through Launcher.tap, since no started intent is expected
        // here.
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        MainActivity.MainImages[12].performClick();
        // No intent is recorded, and a toast says why.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("No camera app found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutShowsTheManifestVersion() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Menu item 2 opens About, whose version text comes from the manifest.
        shadowOf(activity).clickMenuItem(2);
        TextView version = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.version);
        assertEquals("Version 1.0", version.getText().toString());
    }

    @Test
    public void systemFeaturesListsTheDeviceFeatures() {
        Application app = RuntimeEnvironment.getApplication();
        // The third feature has a null name.
        for (String name : new String[] {"android.hardware.sensor.barometer", "android.hardware.wifi", null}) {
            FeatureInfo feature = new FeatureInfo();
            feature.name = name;
            shadowOf(app.getPackageManager()).addSystemAvailableFeature(feature);
        }
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Menu item 1 starts FeatureListActivity, which is then built from the recorded intent.
        shadowOf(activity).clickMenuItem(1);
        Intent started = shadowOf(activity).getNextStartedActivity();
        FeatureListActivity list = Robolectric.buildActivity(FeatureListActivity.class, started).setup().get();
        ListView rows = list.getListView();
        List<Object> names = new ArrayList<>();
        // Reads the adapter's items in order; the two named features are expected in the order
        // they were added.
        for (int i = 0; i < rows.getCount(); i++) {
            names.add(rows.getItemAtPosition(i));
        }
        // The nameless OpenGL ES entry gets no row.
        assertEquals(List.of("android.hardware.sensor.barometer", "android.hardware.wifi"), names);
    }
}
