/*
 * Reads the device's magnetic-field sensor and draws a scrolling chart of it onto a copy of a
 * background image. Each sensor event stores the absolute X, Y and Z readings, floored at 1, in
 * three 100-slot arrays indexed by counter. It then draws a segment from the previous slot to the
 * new one for each ticked axis and for the vector magnitude, all on a base-5 log scale, and
 * redraws the level bar from the latest magnitude. When counter wraps to 0 the chart bitmap is
 * rebuilt from the resource, so each sweep starts blank.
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
import android.graphics.Paint.Style;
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.DecimalFormat;

public class sensor_magnetic extends Activity implements
		DialogInterface.OnClickListener, SensorEventListener,
		OnCheckedChangeListener {
	private SensorManager mSensorManager;
	private Sensor mSensor;
	TextView[] tv;
	/**
	 * Magnitude of the newest plotted sample, read by UpdateLevel; it stays 0 until the second
	 * event of the first sweep sets it.
	 */
	double EMF;
	/**
	 * Next slot to write in the value arrays, kept in 0..99 by the wrap in onSensorChanged.
	 */
	int counter = 0;
	/**
	 * These three arrays are written in step at the same index, so slot i of each holds one
	 * reading.
	 */
	double[] values_x;
	double[] values_y;
	double[] values_z;
	/**
	 * Per-axis switches read on every event; unticking an axis only stops new segments, and lines
	 * already drawn stay until the next sweep.
	 */
	boolean[] Axes_Checked;
	ImageView ImageAxes;
	Bitmap bmp_axes;
	/**
	 * Draws into bmp_axes and is replaced whenever counter is 0, so it is null until the first
	 * event arrives.
	 */
	Canvas canvas;
	Animation animation_scale;
	private static final int MENU_DEF = 1;
	private static final int MENU_ABOUT = 2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sensor_magnetic);
		// Shrinks an icon to nothing about its own center over 200 ms as click feedback.
		animation_scale = new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation_scale.setDuration(200);
		values_x = new double[100];
		values_y = new double[100];
		values_z = new double[100];
		Axes_Checked = new boolean[3];
		CheckBox[] chkbox = new CheckBox[3];
		chkbox[0] = (CheckBox) findViewById(R.id.checkBox1);
		chkbox[1] = (CheckBox) findViewById(R.id.checkBox2);
		chkbox[2] = (CheckBox) findViewById(R.id.checkBox3);
		chkbox[0].setText("X-axis");
		chkbox[1].setText("Y-axis");
		chkbox[2].setText("Z-axis");
		for (int i = 0; i < 3; i++) {
			chkbox[i].setTextColor(Color.argb(220, 255, 255, 255));
			chkbox[i].setTextSize(16);
			chkbox[i].setChecked(true);
			Axes_Checked[i] = true;
		}
		chkbox[0].setOnCheckedChangeListener(new OnCheckedChangeListener() {

			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

				if (isChecked) {
					Axes_Checked[0] = true;

				} else {
					Axes_Checked[0] = false;
				}
			}

		});
		chkbox[1].setOnCheckedChangeListener(new OnCheckedChangeListener() {

			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

				if (isChecked) {
					Axes_Checked[1] = true;

				} else {
					Axes_Checked[1] = false;
				}
			}

		});
		chkbox[2].setOnCheckedChangeListener(new OnCheckedChangeListener() {

			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

				if (isChecked) {
					Axes_Checked[2] = true;

				} else {
					Axes_Checked[2] = false;
				}
			}

		});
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

		tv = new TextView[4];

		// One digital-style font from the assets, shared by the readout TextViews and the chart
		// text paint.
		Typeface face = Typeface.createFromAsset(getAssets(), "fonts/digital-7.ttf");

		tv[0] = (TextView) findViewById(R.id.textView1);
		tv[1] = (TextView) findViewById(R.id.textView2);
		tv[2] = (TextView) findViewById(R.id.textView3);
		tv[3] = (TextView) findViewById(R.id.textView4);

		for (int i = 0; i < 4; i++) {
			tv[i].setTextSize(20);
			tv[i].setText("");
			tv[i].setTypeface(face);
		}
		// The color fields are declared below onCreate, but Java runs field initializers before
		// any method, so they already hold their values here.
		tv[1].setTextColor(color_red);

		tv[2].setTextColor(color_blue);
		tv[3].setTextColor(color_green);
		mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
		if (mSensor == null) {
			// tv[0] is used only for this warning; tv[1] to tv[3] show the X, Y and Z readings.
			tv[0].setBackgroundColor(Color.RED);
			tv[0].setText("Your Device doesn't have Magnetic Sensor");
		}
		ImageAxes = (ImageView) findViewById(R.id.image_axes);
		// Indexes 0 to 2 color the X, Y and Z traces to match tv[1] to tv[3], and index 3 colors
		// the magnitude trace.
		paint_line = new Paint[4];
		for (int i = 0; i < 4; i++) {
			paint_line[i] = new Paint();
			paint_line[i].setStrokeWidth(5);
		}
		paint_line[0].setColor(color_red);
		paint_line[1].setColor(color_blue);
		paint_line[2].setColor(color_green);
		paint_line[3].setColor(color_orange);
		paint_text = new Paint();
		paint_text.setColor(color_orange);
		paint_text.setTextSize(60);
		paint_text.setTypeface(face);
		paint_level = new Paint();
		paint_level.setStyle(Style.FILL_AND_STROKE);
		paint_level.setColor(Color.argb(128, 0, 255, 0));

	}

	int color_orange = Color.argb(200, 255, 106, 0);
	Paint[] paint_line;
	Paint paint_text;
	Paint paint_level;

	int color_blue_light = Color.argb(200, 0, 106, 255);
	int color_red = Color.argb(200, 250, 0, 0);
	int color_green = Color.argb(255, 0, 255, 0);
	int color_blue = Color.argb(180, 0, 0, 255);

	protected void onResume() {
		super.onResume();
		mSensorManager.registerListener(this, mSensor,
				SensorManager.SENSOR_DELAY_NORMAL);
	}

	// onResume registers the listener again, so the sensor runs only while the screen shows.
	protected void onPause() {
		mSensorManager.unregisterListener(this);
		super.onPause();
	}

	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	public static Bitmap drawableToBitmap(Drawable drawable) {

		// Copies the drawable at its intrinsic size into a new mutable ARGB bitmap so a Canvas can
		// draw on it; Bitmap.createBitmap throws IllegalArgumentException if either size is not
		// positive.
		Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		drawable.draw(canvas);

		return bitmap;
	}

	public void UpdateLevel() {
		DecimalFormat zeroPlaces = new DecimalFormat("0");
		ImageView ImageIndicator = (ImageView) findViewById(R.id.image_indicator);
		// Reloading the plain resource on every call gives a clean image, so earlier bars don't
		// pile up.
		ImageIndicator.setImageResource(R.drawable.magnetic_indicator);
		Bitmap bmp = drawableToBitmap(ImageIndicator.getDrawable());

		Canvas c = new Canvas(bmp);
		// Between 50 and 60 uT neither branch runs, so the bar keeps the color from the last
		// reading outside that band.
		if (EMF < 50) {
			paint_level.setColor(Color.argb(128, 0, 255, 0));
		}
		if (EMF > 60) {
			paint_level.setColor(Color.argb(128, 255, 0, 0));
		}
		int x1 = 25;
		int y1 = 5;
		// The bar grows by 50 px for each power of 5 from x = 25; for example, EMF 25 gives log5 =
		// 2 and x2 = 125, and EMF 125 gives x2 = 175.
		int x2 = (int) (50 * Math.log(EMF) / Math.log(5)) + 25;
		int y2 = 55;
		Paint p_text = new Paint();
		p_text.setColor(color_orange);
		p_text.setTextSize(35);
		c.drawRect(x1, y1, x2, y2, paint_level);
		c.drawText(zeroPlaces.format(EMF) + "uT", x2, 45,
				p_text);

		ImageIndicator.setImageBitmap(bmp);

		ImageIndicator.invalidate();
	}

	public void onSensorChanged(SensorEvent event) {
		DecimalFormat onePlaces = new DecimalFormat("0.0");

		double EMF_x, EMF_y, EMF_z;

		EMF_x = event.values[0];
		EMF_y = event.values[1];
		EMF_z = event.values[2];

		// Taking the absolute value and flooring it at 1 keeps the log non-negative, so no point
		// falls below the baseline.
		values_x[counter] = Math.max(1, Math.abs(EMF_x));
		values_y[counter] = Math.max(1, Math.abs(EMF_y));
		values_z[counter] = Math.max(1, Math.abs(EMF_z));
		int x1, x2;
		int y1, y2;
		// At the start of a sweep only the new sample is stored and a fresh chart bitmap is made;
		// no segment exists until the next event.
		if (counter == 0) {
			ImageAxes.setImageResource(R.drawable.axes_emf);
			bmp_axes = drawableToBitmap(ImageAxes.getDrawable());
			canvas = new Canvas(bmp_axes);
		} else {
			// values are plotted on a base-5 logarithmic scale
			int x0 = 46;
			int y0 = 417;
			int gap = 6;
			double scale = 35.2;
			// The segment runs from slot i, the previous reading, to slot counter, the one just
			// stored, 6 px to the right.
			int i = counter - 1;
			if (Axes_Checked[0]) {
				x1 = x0 + i * gap;
				// Height is log base 5 times 35.2 px up from y = 417; for example, a reading of 25
				// gives 2 × 35.2 = 70.4, cast to 70, so y = 347.
				y1 = y0
						- (int) ((Math.log(values_x[i]) / Math.log(5)) * scale);
				x2 = x0 + (i + 1) * gap;
				y2 = y0
						- (int) ((Math.log(values_x[i + 1]) / Math.log(5)) * scale);
				canvas.drawLine(x1, y1, x2, y2, paint_line[0]);
			}
			if (Axes_Checked[1]) {
				x1 = x0 + i * gap;
				y1 = y0
						- (int) ((Math.log(values_y[i]) / Math.log(5)) * scale);
				x2 = x0 + (i + 1) * gap;
				y2 = y0
						- (int) ((Math.log(values_y[i + 1]) / Math.log(5)) * scale);
				canvas.drawLine(x1, y1, x2, y2, paint_line[1]);
			}
			if (Axes_Checked[2]) {
				x1 = x0 + i * gap;
				y1 = y0
						- (int) ((Math.log(values_z[i]) / Math.log(5)) * scale);
				x2 = x0 + (i + 1) * gap;
				y2 = y0
						- (int) ((Math.log(values_z[i + 1]) / Math.log(5)) * scale);
				canvas.drawLine(x1, y1, x2, y2, paint_line[2]);
			}
			// Draw EMF Magnitude

			x0 = 46;
			// The magnitude trace uses the same x spacing and scale on a lower baseline.
			y0 = 814;
			double EMF_prev;
			x1 = x0 + i * gap;
			// The magnitude uses the clamped components; for example, readings 3, 4 and 0 become
			// 3, 4 and 1, giving sqrt(26) ≈ 5.1 rather than 5.
			EMF_prev = Math.sqrt(values_x[i] * values_x[i]
					+ values_y[i] * values_y[i]
					+ values_z[i] * values_z[i]);
			EMF = Math
					.sqrt(values_x[i + 1]
							* values_x[i + 1]
							+ values_y[i + 1]
							* values_y[i + 1]
							+ values_z[i + 1]
							* values_z[i + 1]);
			y1 = y0
					- (int) ((Math.log(EMF_prev) / Math.log(5)) * scale);
			x2 = x0 + (i + 1) * gap;
			y2 = y0
					- (int) ((Math.log(EMF) / Math.log(5)) * scale);
			canvas.drawLine(x1, y1, x2, y2, paint_line[3]);

			tv[1].setText(onePlaces.format(EMF_x));
			tv[2].setText(onePlaces.format(EMF_y));
			tv[3].setText(onePlaces.format(EMF_z));
			// The last reading is drawn again in white over its earlier orange text, then the new
			// one is written in orange at the same spot.
			paint_text.setColor(Color.WHITE);
			canvas.drawText(onePlaces.format(EMF_prev),
					30, 540, paint_text);
			paint_text.setColor(color_orange);
			canvas.drawText(onePlaces.format(EMF), 30,
					540, paint_text);
			ImageAxes.setImageBitmap(bmp_axes);
			ImageAxes.invalidate();

		}
		// After slot 99 the counter returns to 0, which starts a new sweep on the next event.
		counter++;
		if (counter > 99)
			counter = 0;
		// This runs on every event, including the first of a sweep, where EMF still holds the last
		// magnitude plotted.
		UpdateLevel();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// MENU_DEF opens the same help dialog as the info icon.
		MenuItem menuHelp = menu.add(0, MENU_DEF, 0, "Help");
		menuHelp.setIcon(android.R.drawable.ic_menu_info_details);

		MenuItem menuAbout = menu.add(0, MENU_ABOUT, 0, "About");
		menuAbout.setIcon(android.R.drawable.ic_menu_info_details);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every selection is reported as handled, including ids that match neither case.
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
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Set the dialog icon and title
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setTitle("SENSOR MAGNETIC FIELD");
		String message = "<html><body> "
				+ "<p> All values are in micro-Tesla (uT) and measure the ambient magnetic field in the X, Y and -Z axis.  </p> "
				+ "</p> • X-axis: The X axis refers to the screen's horizontal axis (the small edge in portrait mode, the long edge in landscape mode) and points to the right.</p> "
				+ "<p> • Y-axis: The Y axis refers to the screen's vertical axis and points towards the top of the screen (the origin is in the lower-left corner). </p> "
				+ "<p> • Z-axis: The Z axis points toward the sky when the device is lying on its back on a table.</p> </li> "
			    + "</p> "
			    + "</html><body>";
		builder.setMessage(Html.fromHtml(message));
		// The activity's own onClick gets the OK press and does nothing; AlertDialog closes itself
		// when a button is pressed.
		builder.setPositiveButton("OK", this);
		AlertDialog alert = builder.create();
		alert.show();
	}

}
