/*
 * Shows the sound level from a SoundMeter as a text readout and a vertical bar drawn on a copy of
 * a background image. A Timer fires every 250 ms on its own thread and posts each redraw to the
 * Handler, so UpdateSoundLevel runs on the thread that created the activity. The meter is started
 * in onCreate and onResume and stopped in onStop, and stopScan stops it again and cancels the
 * repeating task in onDestroy.
 */
package com.dorrivio.smartsensors;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

public class sensor_mic extends Activity implements
		DialogInterface.OnClickListener {
	private SoundMeter mSensor;
	ImageView SoundLevel;

	Animation animation_scale;
	private static final int MENU_DEF = 1;
	private static final int MENU_ABOUT = 2;
	/**
	 * Handler() binds to the looper of the thread that constructs the activity, which is the
	 * thread the views belong to.
	 */
	final Handler handler = new Handler();
	TimerTask scanTask;
	Timer t = new Timer();

	DecimalFormat twoPlaces = new DecimalFormat("0.00");

	public void doScan() {
		scanTask = new TimerTask() {

			public void run() {
				// Timer threads must not touch views, so the redraw is handed to the Handler
				// instead of running here.
				handler.post(new Runnable() {
					public void run() {
						UpdateSoundLevel();
					}
				});
			}
		};

		// The first run comes with no delay, then one every 250 ms, about four redraws a second.
		t.schedule(scanTask, 0, 250);
	}

	public void stopScan() {
		// scanTask is set only by doScan, so this check skips the work if scanning never began.
		if (scanTask != null) {
			mSensor.stop ();
			scanTask.cancel();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sensor_mic);
		animation_scale = new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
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
		SoundLevel = (ImageView) findViewById(R.id.image_sound_level);
		mSensor = new SoundMeter();
		mSensor.start ();
		doScan();
	}

	public void onStop() {
		super.onStop();
		mSensor.stop ();
	}

	protected void onDestroy() {
		stopScan();
		super.onDestroy();
	}

	public void onResume() {
		super.onResume();
		// This runs right after onCreate as well, so start() is called twice on first launch.
		mSensor.start();
	}

	/**
	 * Renders the drawable at its intrinsic size into a mutable bitmap that a Canvas can draw on.
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) {

		Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		drawable.draw(canvas);

		return bitmap;
	}

	int color_orange = Color.argb(200, 255, 106, 0);
	public void UpdateSoundLevel() {
		double db = mSensor.getDB();
		DecimalFormat zeroPlaces = new DecimalFormat("0");

		// A fresh copy of the background each tick stops earlier bars from building up.
		SoundLevel.setImageResource(R.drawable.sound_level);
		Bitmap bmp = drawableToBitmap(SoundLevel.getDrawable());

		Canvas c = new Canvas(bmp);
		Paint paint_bar = new Paint();
		paint_bar.setStyle(Paint.Style.FILL);
		paint_bar.setColor(Color.argb(125, 55, 206, 0));
		Paint paint_text = new Paint();
		paint_text.setColor(color_orange);
		paint_text.setTextSize(45);
		Typeface face = Typeface.createFromAsset(getAssets(), "fonts/digital-7.ttf");
		paint_text.setTypeface(face);
		int x1, x2;
		int y1, y2;
		x1 = 140;
		y1 = 565;
		x2 = 188;
		// The bar top rises 3.52 px per dB from 12 px below the base; for example, 50 dB gives 565
		// + 12 − 176 = 401, so the bar spans y = 401 to 565.
		y2 = (int) (y1 + 12 - 3.52 * db);
		c.drawText(zeroPlaces.format(db), 135, 35, paint_text);
		c.drawRect(x1, y1, x2, y2, paint_bar);
		SoundLevel.setImageBitmap(bmp);
		SoundLevel.invalidate();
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
		builder.setTitle("SENSOR SOUND LEVEL METER");
		String message = "<html><body>"
				+ " <p>  A sound level meter or sound meter is an instrument which measures sound pressure level, commonly used in noise pollution studies for the quantification of different kinds of noise, especially for industrial, environmental and aircraft noise. However, the reading from a sound level meter does not correlate well to human-perceived loudness, which is better measured by a loudness meter.</p> </li> " 
			    + "</p> "
			    + "</html><body>";
		builder.setMessage(Html.fromHtml(message));
		builder.setPositiveButton("OK", this);
		AlertDialog alert = builder.create();
		alert.show();
	}
}
