/*
 * Opens each sensor screen in turn from its launcher icon and checks four things on it: the help
 * dialog from the info icon, the same help from menu item 1, the about dialog with the manifest
 * version from menu item 2, and that the Back icon finishes the screen.
 */
package com.dorrivio.smartsensors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Every sensor screen has Help as an icon and a menu item, About in its menu, and a Back icon. */
@RunWith(RobolectricTestRunner.class)
public class HelpBackAboutTest {
    /**
     * Each row holds the launcher icon index, the screen class it must start and that screen's
     * help title; icon 12 has no row because it starts the camera app's capture action, not a
     * screen of this app.
     */
    private static final Object[][] SCREENS = {
        {0, Sensor_Compass.class, "Orientation Sensor"},
        {1, sensor_gyroscope.class, "SENSOR GYROSCOPE"},
        {2, sensor_accelerometer.class, "SENSOR ACCELEROMETER"},
        {3, sensor_gps.class, "GPS"},
        {4, sensor_barometer.class, "SENSOR PRESSURE"},
        {5, sensor_temperature.class, "SENSOR TEMPERATURE"},
        {6, sensor_light.class, "SENSOR LIGHT"},
        {7, sensor_mic.class, "SENSOR SOUND LEVEL METER"},
        {8, sensor_magnetic.class, "SENSOR MAGNETIC FIELD"},
        {9, sensor_proximity.class, "SENSOR PROXIMITY"},
        {10, sensor_wifi.class, "WiFI"},
        {11, sensor_bluetooth.class, "BLUETOOTH"},
        {13, sensor_flash.class, "Flash"},
        {14, sensor_battery.class, "BATTERY METER"},
        {15, sensor_screen.class, "SENSOR TOUCH SCREEN"},
    };

    /**
     * Returns the dialog shown last, failing if it is not showing.
     */
    private static AlertDialog latest() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void helpAboutAndBackWorkOnEveryScreen() throws Exception {
        for (Object[] s : SCREENS) {
            ActivityController<? extends Activity> controller =
                    Launcher.open((Integer) s[0], ((Class<?>) s[1]).asSubclass(Activity.class));
            Activity screen = controller.get();
            String help = (String) s[2];

            screen.findViewById(R.id.imageInfo).performClick();
            assertEquals(help, shadowOf(latest()).getTitle().toString());
            // Dismissed so that the menu's help dialog is checked as a fresh dialog.
            latest().dismiss();

            shadowOf(screen).clickMenuItem(1);
            assertEquals(help, shadowOf(latest()).getTitle().toString());
            // The help dialog has no version view, which tells it apart from the about dialog.
            assertNull(latest().findViewById(R.id.version));

            shadowOf(screen).clickMenuItem(2);
            TextView version = latest().findViewById(R.id.version);
            assertNotNull(help, version);
            // Utils.showAboutDialog writes Version followed by the manifest's versionName.
            assertEquals("Version 1.0", version.getText().toString());

            screen.findViewById(R.id.imageBack).performClick();
            assertTrue(help, screen.isFinishing());
            // Takes the screen through the rest of its lifecycle before the next one opens.
            controller.pause().stop().destroy();
        }
    }
}
