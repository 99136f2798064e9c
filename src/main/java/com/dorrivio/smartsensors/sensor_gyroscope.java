/*
 * Plots live gyroscope readings for three axes as line graphs drawn onto a bitmap copy of an axes
 * image. onResume registers this activity as the sensor listener, and onPause unregisters it. Each
 * event stores its three values in slot counter of three 100-slot arrays. At slot 0 a fresh bitmap
 * is taken from the image, which clears the earlier plot. At any other slot a segment is drawn
 * from the previous sample to the current one in each of three bands, and the numeric readouts are
 * refreshed. counter wraps from 99 to 0, so the plot restarts every 100 events.
 */
package com.dorrivio.smartsensors;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.DecimalFormat;

public class sensor_gyroscope extends Activity implements DialogInterface.OnClickListener, SensorEventListener {

    ImageView ImageAxes;
    private SensorManager mSensorManager;
    private Sensor mSensor;
    TextView tv;
    Bitmap bmp_axes;
    /**
     * Draws onto bmp_axes. Both are replaced together each time counter returns to 0.
     */
    Canvas canvas;

    Paint paint_line;
    Paint paint_text;
    int counter = 0;
    double[] pitch_values;
    double[] roll_values;
    double[] yaw_values;
    /**
     * Orange with alpha 200 out of 255, so the lines and current readouts are slightly
     * translucent.
     */
    int color_orange = Color.argb(200, 255, 106, 0);

    private static final int MENU_DEF = Menu.FIRST;
    private static final int MENU_ABOUT = Menu.FIRST + 1;

    // Animation
    Animation animation_scale;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sensor_gyroscope);

        animation_scale = new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation_scale.setDuration(200);

        // 100 slots match the wrap of counter after 99, so indexes counter and counter - 1 stay in
        // range.
        pitch_values = new double[100];
        roll_values = new double[100];
        yaw_values = new double[100];

        final ImageView BackIcon = (ImageView) findViewById(R.id.imageBack);
        BackIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                BackIcon.startAnimation(animation_scale);
                finish();
            }
        });

        final ImageView InfoIcon = (ImageView) findViewById(R.id.imageInfo);
        InfoIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                InfoIcon.startAnimation(animation_scale);
                DisplayHelpMessage();
            }
        });

        tv = (TextView) findViewById(R.id.textView1);
        tv.setTextSize(18);
        tv.setText("");

        // Get an instance of the SensorManager
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);

        // Get an instance of the gyroscope sensor
        mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);

        // Without a gyroscope the text view shows a red warning instead of staying blank.
        if (mSensor == null) {

            tv.setBackgroundColor(Color.RED);

            tv.setText("Your Device doesn't have Gyroscope Sensor");
        }

        ImageAxes = (ImageView) findViewById(R.id.image_axes);
        paint_line = new Paint();
        paint_line.setStrokeWidth(5);
        paint_line.setColor(color_orange);
        paint_text = new Paint();
        // Text size is in pixels on the bitmap canvas, not in scaled units.
        paint_text.setTextSize(60);

        // The font is loaded once here and reused for every readout.
        Typeface face = Typeface.createFromAsset(getAssets(), "fonts/digital-7.ttf");
        paint_text.setTypeface(face);

    } // end of onCreate()

    protected void onResume() {
        super.onResume();
        mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    // onResume registers the listener again, so the sensor runs only while the screen shows.
    protected void onPause() {
        mSensorManager.unregisterListener(this);
        super.onPause();
    }

    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Renders a drawable at its intrinsic size into a new mutable ARGB_8888 bitmap that a Canvas
     * can draw on. The drawable needs positive intrinsic width and height, or Bitmap.createBitmap
     * throws.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    // The sensors coordinate system is based upon the device at its natural or default orientation.
    public void onSensorChanged(SensorEvent event) {

        DecimalFormat onePlaces = new DecimalFormat("0.0");

        // Values 0, 1 and 2 are the angular rates around the device's x, y and z axes, in rad/s,
        // stored here as pitch, roll and yaw.
        double pitch = event.values[0];
        double roll = event.values[1];
        double yaw = event.values[2];

        pitch_values[counter] = pitch;
        roll_values[counter] = roll;
        yaw_values[counter] = yaw;

        // At slot 0 there is no previous sample, so no segment is drawn. Reloading the image gives
        // a clean bitmap for the next 99 segments.
        if (counter == 0) {

            ImageAxes.setImageResource(R.drawable.axes_gyroscope);
            bmp_axes = drawableToBitmap(ImageAxes.getDrawable());
            canvas = new Canvas(bmp_axes);

        } else {

            double scale = 17;

            // Draw line
            int x0 = 46;
            int y0 = 207;
            int x1, y1, x2, y2;
            // Each sample advances 6 pixels. For counter 3, x1 = 46 + 6 * 2 = 58 and x2 = 64. A
            // pitch of 1.0 rad/s gives y = 207 - 17 = 190, so positive rates go up; the int cast
            // truncates toward zero.
            x1 = x0 + 6 * (counter - 1);
            y1 = y0 - (int) (pitch_values[counter - 1] * scale);
            x2 = x1 + 6;
            y2 = y0 - (int) (pitch_values[counter] * scale);

            canvas.drawLine(x1, y1, x2, y2, paint_line);

            // Roll uses the same x steps with its own baseline lower on the bitmap.
            int x3 = 46;
            int y3 = 565;
            int x4, y4, x5, y5;
            x4 = x3 + 6 * (counter - 1);
            y4 = y3 - (int) (roll_values[counter - 1] * scale);
            x5 = x4 + 6;
            y5 = y3 - (int) (roll_values[counter] * scale);

            canvas.drawLine(x4, y4, x5, y5, paint_line);

            // Yaw uses the same x steps with the lowest baseline.
            int x6 = 46;
            int y6 = 923;
            int x7, y7, x8, y8;
            x7 = x6 + 6 * (counter - 1);
            y7 = y6 - (int) (yaw_values[counter - 1] * scale);
            x8 = x7 + 6;
            y8 = y6 - (int) (yaw_values[counter] * scale);

            canvas.drawLine(x7, y7, x8, y8, paint_line);

            // pitch
            paint_text.setColor(Color.WHITE);
            // The previous value is redrawn in white at the same spot before the current value is
            // drawn in orange over it.
            canvas.drawText(onePlaces.format(pitch_values[counter - 1]), 10, 42, paint_text);
            // roll
            canvas.drawText(onePlaces.format(roll_values[counter - 1]), 10, 397, paint_text);
            // yaw
            canvas.drawText(onePlaces.format(yaw_values[counter - 1]), 10, 757, paint_text);

            // Current values go in orange at the same positions used for the white text above.
            paint_text.setColor(color_orange);
            // pitch
            canvas.drawText(onePlaces.format(pitch_values[counter]), 10, 42, paint_text);
            // roll
            canvas.drawText(onePlaces.format(roll_values[counter]), 10, 397, paint_text);
            // yaw
            canvas.drawText(onePlaces.format(yaw_values[counter]), 10, 757, paint_text);

            // Hands the same bitmap back to the view after each event, so the view shows the
            // segments drawn so far.
            ImageAxes.setImageBitmap(bmp_axes);
            ImageAxes.invalidate();
        }

        // After slot 99 is handled, counter becomes 100 and is reset to 0. The last segment
        // therefore runs from x = 634 to x = 640.
        counter++;

        if (counter > 99) {
            counter = 0;
        }

    } // end of onSensorChanged()


    @Override
    public void onClick(DialogInterface dialog, int which) {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuItem menuHelp = menu.add(0, MENU_DEF, 0, "Help");
        menuHelp.setIcon(android.R.drawable.ic_menu_info_details);

        MenuItem menuAbout = menu.add(0, MENU_ABOUT, 0, "About");
        menuAbout.setIcon(android.R.drawable.ic_menu_info_details);

        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case MENU_DEF:
                DisplayHelpMessage();
                break;

            case MENU_ABOUT:
                Utils.showAboutDialog(this);
                break;
        }
        return true;
    }

    private void DisplayHelpMessage() {

        // To show AlertDialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(android.R.drawable.ic_dialog_info);
        builder.setTitle("SENSOR GYROSCOPE");
        String message = "<html><body> <p> A gyroscope is a device for measuring or maintaining orientation, based on the principles of angular momentum. Mechanically, a gyroscope is a spinning wheel or disk in which the axle is free to assume any orientation. The gyroscope measures the rate or rotation in rad/s around a device's x, y, and z axis. </p> </p> \u2022 X-axis: The X axis refers to the screen's horizontal axis (the small edge in portrait mode, the long edge in landscape mode) and points to the right.</p> <p> \u2022 Y-axis: The Y axis refers to the screen's vertical axis and points towards the top of the screen (the origin is in the lower-left corner). </p> <p> \u2022 Z-axis: The Z axis points toward the sky when the device is lying on its back on a table.</p> </li> </p> </html><body>";

        builder.setMessage(Html.fromHtml(message));
        builder.setPositiveButton("OK", this);
        AlertDialog alert = builder.create();
        alert.show();

    } // end of DisplayHelpMessage()

}
