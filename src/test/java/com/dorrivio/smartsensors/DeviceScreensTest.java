/*
 * Drives the Battery, WiFi, Bluetooth, Flash and Touch screens, each opened through Launcher from
 * its grid icon, with Robolectric shadows supplying the battery broadcast, the WiFi connection and
 * scan, bonded Bluetooth devices, the camera and touch input. Both the text readouts and the drawn
 * output are checked; native graphics mode makes the battery bitmap's pixels readable. The helpers
 * text and rows read the readout TextView and the list rows that these screens share.
 */
package com.dorrivio.smartsensors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

/** Battery, WiFi, Bluetooth, Flash and Touch, opened from the launcher and fed by Robolectric. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeviceScreensTest {

    /**
     * Reads the readout from the TextView with id textView1, which the battery, WiFi, Bluetooth
     * and touch screens all use.
     */
    private static String text(Activity activity) {
        return ((TextView) activity.findViewById(R.id.textView1)).getText().toString();
    }

    /**
     * Collects the list's items as strings, in order; the WiFi and Bluetooth screens both put an
     * empty first row ahead of their entries.
     */
    private static List<String> rows(Activity activity) {
        ListView list = activity.findViewById(R.id.mainListView);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            rows.add((String) list.getItemAtPosition(i));
        }
        return rows;
    }

    /**
     * Only the present flag varies between calls; level 7 of scale 15 is 7 / 15 = 46.67%, which
     * the screen shows as 46%, so the percentage is truncated, not rounded.
     */
    private static Intent battery(boolean present) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_PRESENT, present)
                .putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion")
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_USB)
                .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_OVERHEAT)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING)
                .putExtra(BatteryManager.EXTRA_LEVEL, 7)
                .putExtra(BatteryManager.EXTRA_SCALE, 15);
    }

    @Test
    public void batteryShowsTheStickyBroadcastAndDrawsTheLevel() throws Exception {
        // Sent as sticky before the screen opens, so its registration for the broadcast gets this
        // value straight away.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(battery(true));
        sensor_battery screen = Launcher.open(14, sensor_battery.class).get();
        // Runs the receiver's work queued on the main looper before the readout is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Battery Level: 46%\nTechnology: Li-ion\nPlugged: USB\nHealth: Over Heat\n"
                + "Status: Discharging\n\n", text(screen));
        // The empty 54% is shaded red from y 38 down to 38 + 3.3 * 54 = 216.
        Bitmap image = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.image_battery)).getDrawable()).getBitmap();
        // y 150 lies inside the red band that ends at 216, and y 300 lies below it in the charged
        // part.
        int shaded = image.getPixel(30, 150);
        int charged = image.getPixel(30, 300);
        assertTrue(Color.red(shaded) > Color.green(shaded));
        assertTrue(Color.red(charged) < Color.green(charged));

        // A later sticky broadcast with present false turns the whole readout into a single line.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(battery(false));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Battery not present!!!", text(screen));
    }

    @Test
    public void wifiShowsTheConnectionAndLabelsEachNetworkBySignal() throws Exception {
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getByAddress(new byte[] {(byte) 192, (byte) 168, 1, 23}));
        shadowOf(info).setLinkSpeed(54);
        shadowOf(wifi).setConnectionInfo(info);
        List<android.net.wifi.ScanResult> scan = new ArrayList<>();
        // The levels come in pairs around the label boundaries: -90 and -80 are both Fair while
        // -79 is Good, and -50 is Good while -49 is Excellent, so each boundary is checked from
        // both sides.
        int[] levels = {-95, -90, -80, -79, -50, -49};
        for (int i = 0; i < levels.length; i++) {
            // Each network gets an SSID and BSSID ending in its index, all at 2412 MHz with WPA2
            // security.
            scan.add(ShadowScanResult.newInstance("net" + i, "00:00:00:00:00:0" + i, "[WPA2]", levels[i], 2412));
        }
        shadowOf(wifi).setScanResults(scan);

        sensor_wifi screen = Launcher.open(10, sensor_wifi.class).get();
        assertTrue(text(screen), text(screen).contains("\n Link Speed: 54Mbps"));
        assertTrue(text(screen), text(screen).contains("\n IP Address: 192.168.1.23"));
        assertTrue(text(screen), text(screen).contains(" Identified 6 WiFi networks:"));
        // labels[i] is the expected label for levels[i].
        String[] labels = {"Very Poor (-95db)", "Fair (-90db)", "Fair (-80db)", "Good (-79db)", "Good (-50db)",
            "Excellent (-49db)"};
        List<String> rows = rows(screen);
        // Row 0 is empty and network i sits at row i + 1; the row text must match the screen's
        // wording character for character.
        assertEquals("", rows.get(0));
        for (int i = 0; i < labels.length; i++) {
            assertEquals("Name(SSID): net" + i + " \nFrequency: 2412MHz \nSignla Strength: " + labels[i]
                    + " \nSecurity: [WPA2]", rows.get(i + 1));
        }
    }

    @Test
    public void wifiWithoutScanResultsSaysNoNetwork() throws Exception {
        // No scan results are set on the WiFi shadow here, so the readout ends with the no-network
        // line.
        sensor_wifi screen = Launcher.open(10, sensor_wifi.class).get();
        assertTrue(text(screen), text(screen).endsWith("\n No WiFi network Identified \n"));
    }

    @Test
    public void bluetoothListsPairedDevicesOrSaysThereAreNone() throws Exception {
        // The adapter is enabled but has no bonded devices for the first screen.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        sensor_bluetooth none = Launcher.open(11, sensor_bluetooth.class).get();
        assertTrue(text(none), text(none).endsWith("\n There is no paired device"));
        // Only the empty first row is left.
        assertEquals(List.of(""), rows(none));

        // LinkedHashSet keeps Headset ahead of Car, the order the row assertion below expects.
        Set<BluetoothDevice> paired = new LinkedHashSet<>();
        for (String[] d : new String[][] {{"Headset", "00:11:22:33:44:55"}, {"Car", "66:77:88:99:AA:BB"}}) {
            BluetoothDevice device = ShadowBluetoothDevice.newInstance(d[1]);
            shadowOf(device).setName(d[0]);
            paired.add(device);
        }
        shadowOf(adapter).setBondedDevices(paired);
        // A second screen, opened after the bonds are set, lists each device as name over address
        // after the empty first row.
        sensor_bluetooth two = Launcher.open(11, sensor_bluetooth.class).get();
        assertTrue(text(two), text(two).contains("\n Is Enabled: true"));
        assertFalse(text(two), text(two).contains("no paired device"));
        assertEquals(List.of("", "Headset\n00:11:22:33:44:55", "Car\n66:77:88:99:AA:BB"), rows(two));
    }

    /**
     * Clicks the switch, then checks that the camera the screen holds in its cam field is not
     * released, that its flash mode matches, and that the switch image is the one expected:
     * switch_off while the torch is lit, switch_on while it is off.
     */
    private static void tapSwitch(sensor_flash screen, String mode, int image) {
        ImageView button = screen.findViewById(R.id.image_switch);
        button.performClick();
        assertFalse(shadowOf(screen.cam).isReleased());
        assertEquals(mode, screen.cam.getParameters().getFlashMode());
        assertEquals(image, shadowOf(button.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void flashSwitchTurnsTheTorchOnAndOffAlsoAfterPauseAndResume() throws Exception {
        // The controller is kept so the same activity can be paused and resumed.
        ActivityController<sensor_flash> controller = Launcher.open(13, sensor_flash.class);
        sensor_flash screen = controller.get();
        tapSwitch(screen, Camera.Parameters.FLASH_MODE_TORCH, R.drawable.switch_off);
        tapSwitch(screen, Camera.Parameters.FLASH_MODE_OFF, R.drawable.switch_on);

        tapSwitch(screen, Camera.Parameters.FLASH_MODE_TORCH, R.drawable.switch_off);

        // Pausing releases the camera, which puts the torch out: the switch shows it off.
        controller.pause().resume();
        ImageView button = screen.findViewById(R.id.image_switch);
        assertEquals(R.drawable.switch_on, shadowOf(button.getDrawable()).getCreatedFromResId());
        // A tap after resume lights the torch again, so the camera must have been opened anew,
        // which tapSwitch checks is not released.
        tapSwitch(screen, Camera.Parameters.FLASH_MODE_TORCH, R.drawable.switch_off);
    }

    @Test
    public void touchShowsTheReadoutAndCentresTheCrosshairOnThePoint() throws Exception {
        sensor_screen screen = Launcher.open(15, sensor_screen.class).get();
        RelativeLayout layout = screen.findViewById(R.id.RelativeLayout1);
        // A press at x 200, y 300, dispatched straight to the root layout.
        MotionEvent touch = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200f, 300f, 0);
        layout.dispatchTouchEvent(touch);

        assertTrue(text(screen), text(screen).startsWith("\n\n\n(X, Y): 200.0, 300.0\n"));
        // The crosshair is added at child 0, beneath the other views.
        ImageView crosshair = (ImageView) layout.getChildAt(0);
        assertEquals(R.drawable.crosshair, shadowOf(crosshair.getDrawable()).getCreatedFromResId());
        RelativeLayout.LayoutParams at = (RelativeLayout.LayoutParams) crosshair.getLayoutParams();
        // Each margin is the touch point less 30: 200 - 30 = 170 and 300 - 30 = 270.
        assertEquals(170, at.leftMargin);
        assertEquals(270, at.topMargin);
        // The readout and the header views are put back on top.
        assertEquals(6, layout.getChildCount());
        // After the re-stacking the Back icon sits at index 3.
        assertEquals(screen.findViewById(R.id.imageBack), layout.getChildAt(3));
    }
}
