/*
 * Drives each sensor screen under Robolectric. A test registers a shadow sensor of one type and
 * opens the screen with Launcher.open, passing a launcher index and the activity class. It then
 * pushes readings through the shadow SensorManager and checks the screen's text views and the
 * pixels of its drawn bitmaps. addSensor must run before send, because send tags events with the
 * sensor that addSensor last stored. The two table-driven tests at the end walk several screens:
 * one checks listener registration across pause and resume, and the other checks the red message
 * each screen shows when opened without addSensor.
 */
package com.dorrivio.smartsensors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/** The eight sensor screens, opened from the launcher and fed readings through SensorManager. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SensorScreensTest {
    private static final int WHITE = Color.WHITE;
    /**
     * The sensor added most recently; send tags every event with it, so the events reach listeners
     * registered for this sensor.
     */
    private Sensor sensor;

    private void addSensor(int type) {
        // A fresh shadow sensor on each call; adding it before the screen opens lets the screen
        // find it when it registers.
        sensor = ShadowSensor.newInstance(type);
        shadowOf(sensorManager()).addSensor(sensor);
    }

    private static SensorManager sensorManager() {
        return (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
    }

    private void send(float... values) {
        // The timestamp is fixed at 1 and the values pass through as given, so their count follows
        // the sensor: one for pressure, three for orientation.
        shadowOf(sensorManager()).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(sensor).setValues(values).setTimestamp(1).build());
    }

    private static Bitmap bitmap(Activity activity, int id) {
        // The casts expect an ImageView holding a BitmapDrawable; any other drawable throws
        // ClassCastException.
        return ((BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getBitmap();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** True where the pixel is mostly of the given channel: 0 red, 1 green, 2 blue. */
    private static boolean mostly(int pixel, int channel) {
        int[] c = {Color.red(pixel), Color.green(pixel), Color.blue(pixel)};
        // The (channel + 1) % 3 and (channel + 2) % 3 indexes pick the other two channels, and the
        // chosen one must beat each by more than 60. For example, (200, 100, 90) is mostly red,
        // since 200 > 160 and 200 > 150, while white is mostly nothing.
        return c[channel] > c[(channel + 1) % 3] + 60 && c[channel] > c[(channel + 2) % 3] + 60;
    }

    /** Pixels in the box whose channel (0 red, 2 blue) is low: black text, or orange on a light image. */
    private static int inked(Bitmap bmp, int left, int top, int right, int bottom, int channel) {
        int dark = 0;
        // The box is half-open: right and bottom are excluded.
        for (int x = left; x < right; x++) {
            for (int y = top; y < bottom; y++) {
                int p = bmp.getPixel(x, y);
                // Any channel other than 0 reads blue, and values under 100 count as ink.
                if ((channel == 0 ? Color.red(p) : Color.blue(p)) < 100) {
                    dark++;
                }
            }
        }
        return dark;
    }

    @Test
    public void orientationTurnsTheCompassAndMovesTheLevelBall() throws Exception {
        addSensor(Sensor.TYPE_ORIENTATION);
        Sensor_Compass screen = Launcher.open(0, Sensor_Compass.class).get();
        send(10f, 5f, 5f);
        // After the first reading the heading text is still empty; only the second reading is
        // expected to show the azimuth, as a whole number.
        assertEquals("", text(screen, R.id.textView1));
        send(90f, 0f, 0f);
        assertEquals("90", text(screen, R.id.textView1));

        // Turned by -azimuth about the needle's centre: at 90 (east) north points left.
        float[] tip = {100, 0};
        // mapPoints overwrites tip with the point that the needle's image matrix sends it to.
        screen.imageCompass.getImageMatrix().mapPoints(tip);
        assertEquals(screen.Screen_Width / 2 - 100, tip[0], 0.01);
        assertEquals(100, tip[1], 0.01);

        // Level: pitch 0 and roll 0 put the ball's corner at (139, 104).
        Bitmap level = bitmap(screen, R.id.image_level);
        // (151, 116) is the corner (139, 104) plus 12 each way, so it lies inside the ball, while
        // (60, 116) on the same row stays white.
        assertTrue(mostly(level.getPixel(151, 116), 0));
        assertEquals(WHITE, level.getPixel(60, 116));
    }

    @Test
    public void gyroscopePlotsEachAxisOnItsStrip() throws Exception {
        addSensor(Sensor.TYPE_GYROSCOPE);
        sensor_gyroscope screen = Launcher.open(1, sensor_gyroscope.class).get();
        // A zero reading goes first, so the second reading plots against it.
        send(0f, 0f, 0f);
        send(2f, 0f, -1f);
        Bitmap plot = bitmap(screen, R.id.image_axes);
        // 17 px per rad/s: pitch ends at 207 - 34, roll stays on 565, yaw ends at 923 + 17.
        assertNotEquals(WHITE, plot.getPixel(52, 173));
        assertNotEquals(WHITE, plot.getPixel(49, 565));
        assertNotEquals(WHITE, plot.getPixel(49, 931));
        // Row 400 lies between the strips and stays white.
        assertEquals(WHITE, plot.getPixel(49, 400));
    }

    @Test
    public void accelerometerShowsValuesAndSkipsAnUncheckedAxis() throws Exception {
        addSensor(Sensor.TYPE_ACCELEROMETER);
        sensor_accelerometer screen = Launcher.open(2, sensor_accelerometer.class).get();
        ((CheckBox) screen.findViewById(R.id.checkBox2)).setChecked(false);
        send(0f, 5f, 9.81f);
        send(0f, 5f, 9.81f);
        assertEquals("0.0", text(screen, R.id.textView2));
        assertEquals("5.0", text(screen, R.id.textView3));
        // Text keeps one decimal, so 9.81 shows as "9.8".
        assertEquals("9.8", text(screen, R.id.textView4));
        Bitmap plot = bitmap(screen, R.id.image_axes);
        // 6.8 px per m/s^2 above the baseline at 348; the magnitude on its own baseline at 813.
        assertTrue(mostly(plot.getPixel(49, 348), 0));
        assertEquals(WHITE, plot.getPixel(49, 314));
        assertTrue(mostly(plot.getPixel(49, 282), 1));
        // The magnitude is sqrt(0 + 25 + 96.2) = 11.0, and 11.0 * 6.8 = 75 px above its baseline.
        assertNotEquals(WHITE, plot.getPixel(49, 813 - 75));
    }

    @Test
    public void magneticPlotsAndColoursTheLevelBar() throws Exception {
        addSensor(Sensor.TYPE_MAGNETIC_FIELD);
        sensor_magnetic screen = Launcher.open(8, sensor_magnetic.class).get();
        send(30f, 0f, 0f);
        send(30f, 0f, 0f);
        assertEquals("30.0", text(screen, R.id.textView2));
        assertTrue(mostly(bitmap(screen, R.id.image_indicator).getPixel(60, 30), 1));
        // Base-5 log scale: 30 uT sits 35.2 * log5(30) = 74 px above the baseline at 417.
        assertNotEquals(WHITE, bitmap(screen, R.id.image_axes).getPixel(49, 417 - 74));

        // With the x component doubled to 60, the text follows it and the indicator at (60, 30)
        // turns mostly red.
        send(60f, 30f, 0f);
        assertEquals("60.0", text(screen, R.id.textView2));
        assertTrue(mostly(bitmap(screen, R.id.image_indicator).getPixel(60, 30), 0));
    }

    @Test
    public void barometerDrawsNeedleAndNumberOnTheDial() throws Exception {
        addSensor(Sensor.TYPE_PRESSURE);
        sensor_barometer screen = Launcher.open(4, sensor_barometer.class).get();
        send(1000f);
        Bitmap dial = bitmap(screen, R.id.image_barometer);
        // At 1000 the needle stands straight up from (145, 205); 1010 would turn it 30 degrees.
        assertTrue(mostly(dial.getPixel(145, 120), 2));
        // Low blue in the box below the needle means the number is drawn there.
        assertTrue(inked(dial, 75, 265, 200, 296, 2) > 0);
        send(1030f);
        dial = bitmap(screen, R.id.image_barometer);
        // At 30 degrees per 10, 1030 turns the needle 90 degrees, to the right of the pivot at
        // (145 + 92, 204).
        assertTrue(mostly(dial.getPixel(145 + 92, 205 - 1), 2));
        // The upright position is checked again to confirm the needle left it.
        assertTrue(!mostly(dial.getPixel(145, 120), 2));
    }

    @Test
    public void thermometerDrawsCelsiusAndFahrenheitBars() throws Exception {
        addSensor(Sensor.TYPE_TEMPERATURE);
        sensor_temperature screen = Launcher.open(5, sensor_temperature.class).get();
        send(25f);
        assertEquals("Device Internal Temperature", text(screen, R.id.textView1));
        Bitmap image = bitmap(screen, R.id.image_thermometer);
        // 25 C rises to 453 - 91; 77 F to 517 - 154.
        assertTrue(mostly(image.getPixel(63, 370), 0));
        // The Celsius bar's top is 362, so 355 lies above it and is not red.
        assertTrue(!mostly(image.getPixel(63, 355), 0));
        assertTrue(mostly(image.getPixel(350, 370), 0));
        // Dark red-channel pixels beside the bar top mean the temperature number is drawn.
        assertTrue(inked(image, 105, 335, 200, 363, 0) > 0);
    }

    @Test
    public void luxMeterDrawsTheWholeLuxNumber() throws Exception {
        addSensor(Sensor.TYPE_LIGHT);
        sensor_light screen = Launcher.open(6, sensor_light.class).get();
        send(8.9f);
        Bitmap meter = bitmap(screen, R.id.image_lux);
        // "8": one digit, so nothing stands where a second digit would.
        assertTrue(inked(meter, 92, 160, 115, 190, 0) > 0);
        // 8.9 shows as the whole number 8, so the box for a second digit stays free of ink.
        assertEquals(0, inked(meter, 125, 160, 150, 190, 0));
        send(123f);
        // 123 has three digits, so ink now reaches that box.
        assertTrue(inked(bitmap(screen, R.id.image_lux), 125, 160, 150, 190, 0) > 0);
    }

    @Test
    public void proximityTurnsTheBulbOffWhenNear() throws Exception {
        addSensor(Sensor.TYPE_PROXIMITY);
        sensor_proximity screen = Launcher.open(9, sensor_proximity.class).get();
        ImageView bulb = screen.findViewById(R.id.image_bulb);
        send(0f);
        // The bulb's drawable is identified by the resource it was created from.
        assertEquals(R.drawable.bulboff, shadowOf(bulb.getDrawable()).getCreatedFromResId());
        assertEquals(" Distance < 5(cm) ", text(screen, R.id.textView1));
        send(3f);
        assertEquals(R.drawable.bulbon, shadowOf(bulb.getDrawable()).getCreatedFromResId());
        assertEquals(" Distance > 5(cm) ", text(screen, R.id.textView1));
    }

    @Test
    public void eachScreenStopsListeningWhilePausedAndListensAgainOnResume() throws Exception {
        // Each row holds the launcher index, the activity class and the sensor type.
        Object[][] screens = {
            {0, Sensor_Compass.class, Sensor.TYPE_ORIENTATION},
            {1, sensor_gyroscope.class, Sensor.TYPE_GYROSCOPE},
            {2, sensor_accelerometer.class, Sensor.TYPE_ACCELEROMETER},
            {4, sensor_barometer.class, Sensor.TYPE_PRESSURE},
            {5, sensor_temperature.class, Sensor.TYPE_TEMPERATURE},
            {6, sensor_light.class, Sensor.TYPE_LIGHT},
            {8, sensor_magnetic.class, Sensor.TYPE_MAGNETIC_FIELD},
            {9, sensor_proximity.class, Sensor.TYPE_PROXIMITY},
        };
        for (Object[] s : screens) {
            // Each row adds another sensor, so the shared manager holds all of them, while the
            // field keeps only the latest.
            addSensor((Integer) s[2]);
            ActivityController<? extends Activity> controller =
                    Launcher.open((Integer) s[0], ((Class<?>) s[1]).asSubclass(Activity.class));
            SensorEventListener screen = (SensorEventListener) controller.get();
            // The two-argument form asks about this sensor; the one-argument form after pause asks
            // about any sensor.
            assertTrue(shadowOf(sensorManager()).hasListener(screen, sensor));
            controller.pause();
            // The class name labels the failure so the broken screen can be told apart.
            assertFalse(s[1].toString(), shadowOf(sensorManager()).hasListener(screen));
            controller.resume();
            assertTrue(shadowOf(sensorManager()).hasListener(screen, sensor));
            // Each screen is destroyed before the next row opens its own.
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void eachScreenWithoutItsSensorSaysSoInRed() throws Exception {
        // The third column is the sensor name as the message spells it.
        Object[][] screens = {
            {0, Sensor_Compass.class, "Compass"},
            {1, sensor_gyroscope.class, "Gyroscope"},
            {2, sensor_accelerometer.class, "Accelerometer"},
            {4, sensor_barometer.class, "Pressure"},
            {8, sensor_magnetic.class, "Magnetic"},
            {9, sensor_proximity.class, "Proximity"},
        };
        for (Object[] s : screens) {
            Activity screen = Launcher.open((Integer) s[0], ((Class<?>) s[1]).asSubclass(Activity.class)).get();
            TextView message = screen.findViewById(R.id.textView1);
            assertEquals("Your Device doesn't have " + s[2] + " Sensor", message.getText().toString());
            // The casts expect the message's background to be a ColorDrawable.
            assertEquals(Color.RED, ((ColorDrawable) message.getBackground()).getColor());
        }
        // The thermometer is checked apart from the table because its message names "Thermometer"
        // and shows red in its text colour, not its background.
        sensor_temperature thermometer = Launcher.open(5, sensor_temperature.class).get();
        TextView message = thermometer.findViewById(R.id.textView1);
        assertEquals("Your Device doesn't have Thermometer Sensor", message.getText().toString());
        assertEquals(Color.RED, message.getCurrentTextColor());
    }
}
