/*
 * Shows the ambient light level as a whole number drawn onto a light-meter image. onResume
 * registers this activity for light-sensor events, and onPause unregisters it. Each event reloads
 * the image, copies it into a fresh bitmap, draws the reading on it and puts that bitmap into the
 * view. No drawing survives from one event to the next.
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

public class sensor_light extends Activity implements DialogInterface.OnClickListener, SensorEventListener {

    private SensorManager mSensorManager;
    private Sensor mSensor;

    private static final int MENU_DEF = Menu.FIRST;
    private static final int MENU_ABOUT = Menu.FIRST + 1;

    // Animation
    Animation animation_scale;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sensor_light);

        animation_scale = new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation_scale.setDuration(200);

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

        // Get an instance of the SensorManager
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);

        // Get an instance of the light sensor
        mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);

    } // end of onCreate()

    protected void onResume() {
        super.onResume();
        // Normal delay is the slowest standard rate, and each event rebuilds the whole image.
        mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    // onResume registers the listener again, so no image is rebuilt while the screen is hidden.
    protected void onPause() {
        mSensorManager.unregisterListener(this);
        super.onPause();
    }

    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Copies a drawable at its intrinsic size into a mutable ARGB_8888 bitmap so text can be drawn
     * on it. The drawable must report positive intrinsic width and height, or Bitmap.createBitmap
     * throws.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    public void onSensorChanged(SensorEvent event) {

        // A light sensor reports illuminance in lux in the first value.
        float lux = event.values[0];

        ImageView ImageLux =  (ImageView) findViewById(R.id.image_lux);
        // Resetting the resource first means the copy below starts from the plain meter image, not
        // from the bitmap holding the previous reading.
        ImageLux.setImageResource(R.drawable.lightmeter);
        Bitmap bmp = drawableToBitmap(ImageLux.getDrawable());
        Canvas c = new Canvas(bmp);
        // The font and paint are created again on every event rather than kept in fields.
        Typeface face = Typeface.createFromAsset(getAssets(), "fonts/digital-7.ttf");
        Paint paint_text = new Paint();
        paint_text.setColor(Color.BLACK);
        paint_text.setTextSize(40);
        paint_text.setTypeface(face);
        // The int cast drops the fraction, so 123.9 lux is shown as "123".
        c.drawText(String.valueOf((int) (lux)), 92, 190, paint_text);

        ImageLux.setImageBitmap(bmp);
        // The view gets a new bitmap each time, so the number shown is always the latest reading
        // only.
        ImageLux.invalidate();
    }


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

    /**
     * Builds and shows a one-button dialog explaining lux. Its OK click goes to this activity's
     * onClick, which does nothing.
     */
    private void DisplayHelpMessage() {

        // To show AlertDialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(android.R.drawable.ic_dialog_info);
        builder.setTitle("SENSOR LIGHT");
        String message = "<html><body> <p> All values are LUX.  </p> </p> \u2022 he lux (symbol: lx) is the SI unit of illuminance and luminous emittance, measuring luminous flux per unit area.</p> <p> \u2022 It is equal to one lumen per square metre.</p> </li> </p> </html><body>";

        builder.setMessage(Html.fromHtml(message));
        builder.setPositiveButton("OK", this);
        AlertDialog alert = builder.create();
        alert.show();

    } // end of DisplayHelpMessage()

}
