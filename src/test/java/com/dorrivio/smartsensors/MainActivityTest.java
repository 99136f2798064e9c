package com.dorrivio.smartsensors;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void portraitGridHoldsSixteenIconsInFourRows() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        TableLayout table = activity.findViewById(R.id.TableLayout1);
        assertEquals(8, table.getChildCount());
        assertEquals("Orientation", ((TextView) ((TableRow) table.getChildAt(1)).getChildAt(0)).getText().toString());
        ((ImageView) ((TableRow) table.getChildAt(0)).getChildAt(1)).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(sensor_gyroscope.class.getName(), next.getComponent().getClassName());
    }
}
