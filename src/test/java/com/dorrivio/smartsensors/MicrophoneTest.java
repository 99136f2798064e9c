/*
 * Feeds the microphone a square wave whose peak is the static amplitude field, through a
 * ShadowAudioRecord source installed before each test, and checks SoundMeter's decibel values and
 * the Microphone screen's bar height. The screen test waits in real time for the screen's timer
 * and then runs the main looper, so the amplitude set before each wait decides what the next
 * readings see.
 */
package com.dorrivio.smartsensors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAudioRecord;

/** SoundMeter and the Microphone screen, fed by Robolectric's AudioRecord. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MicrophoneTest {
    /** The peak of what the microphone hears: a square wave of this amplitude. */
    private static volatile short amplitude;

    @Before
    public void microphone() {
        // Every read fills the requested span with alternating +amplitude and -amplitude and
        // reports all of it read, so the peak SoundMeter finds is exactly amplitude.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                for (int i = 0; i < size; i++) {
                    data[offset + i] = (short) (i % 2 == 0 ? amplitude : -amplitude);
                }
                return size;
            }
        });
    }

    @Test
    public void soundMeterGivesDecibelsOfThePeakOnlyWhileRunning() {
        SoundMeter meter = new SoundMeter();
        amplitude = Short.MAX_VALUE;
        // Before start the meter has no recorder and gives 0.
        assertEquals(0, meter.getDB(), 0);
        meter.start();
        // A second start while recording does nothing.
        meter.start();
        // 20 log10(32767) ≈ 90.31.
        assertEquals(90.3, meter.getDB(), 0.05);
        amplitude = 100;
        // 20 log10(100) = 40.
        assertEquals(40, meter.getDB(), 0.05);
        amplitude = 0;
        // A zero peak is raised to 1, and 20 log10(1) = 0.
        assertEquals(0, meter.getDB(), 0);
        meter.stop();
        // The second stop does nothing; from here getDB gives 0 however loud the source is.
        meter.stop();
        amplitude = Short.MAX_VALUE;
        assertEquals(0, meter.getDB(), 0);
    }

    /** Lets the screen's 250 ms timer post its updates, then runs them. */
    private static void listen() throws InterruptedException {
        // 600 ms covers at least two 250 ms ticks; idle then runs the updates they posted.
        Thread.sleep(600);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Rows of the bar's column that are filled, from the top of the image. */
    private static int barHeight(sensor_mic screen) {
        Bitmap bmp = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.image_sound_level)).getDrawable()).getBitmap();
        int filled = 0;
        // A pixel counts as filled when its green exceeds its red by more than 40; only rows 0 to
        // 564 are read, so a bar whose top is at y counts 565 - y rows.
        for (int y = 0; y < 565; y++) {
            int p = bmp.getPixel(164, y);
            if (Color.green(p) > Color.red(p) + 40) {
                filled++;
            }
        }
        return filled;
    }

    @Test
    public void louderSoundDrawsATallerBarAndClosingStopsTheTimer() throws Exception {
        ActivityController<sensor_mic> controller = Launcher.open(7, sensor_mic.class);
        sensor_mic screen = controller.get();
        amplitude = 0;
        listen();
        // Silence gives 0 dB, so no filled row falls in that span.
        assertEquals(0, barHeight(screen));
        amplitude = 100;
        listen();
        int quiet = barHeight(screen);
        amplitude = Short.MAX_VALUE;
        listen();
        int loud = barHeight(screen);
        // 3.52 px per dB above y 577: 40 dB reaches 436, 90.3 dB reaches 259.
        assertTrue(quiet + " " + loud, Math.abs(quiet - (565 - 436)) <= 2 && Math.abs(loud - (565 - 259)) <= 2);

        controller.pause().stop().destroy();
        // Waiting and idling once after destroy runs any tick already posted; after another 600 ms
        // nothing new is queued, so the timer has stopped posting.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(600);
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
    }
}
