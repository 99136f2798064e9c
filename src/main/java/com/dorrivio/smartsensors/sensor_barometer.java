/*
 * Shows the device's pressure sensor reading as a needle on a dial image, redrawn on every sensor
 * event. onCreate wires the back and help icons, sets up the orange digital-font paint used for
 * the number, and looks up the pressure sensor, writing a warning into the text view when there is
 * none. onResume and onPause register and unregister this activity as the sensor listener, so
 * readings arrive only while it is in the foreground. Each reading reloads the plain dial, draws
 * the needle and the value onto a bitmap copy, and puts that bitmap in the image view.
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

public class sensor_barometer extends Activity implements DialogInterface.OnClickListener,SensorEventListener{
	private static final int MENU_DEF = 1;
	private static final int MENU_ABOUT = 2;
	private SensorManager mSensorManager;
	private Sensor mPressure;
	/**
	 * Set up once in onCreate and reused by every onSensorChanged call for the numeric readout.
	 */
	Paint paint_text;
	Animation	animation_scale;
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sensor_barometer);
		 // The pivot is relative to the view itself, so the icon shrinks to nothing around its
		 // centre over 200 ms. Both icons share this animation.
		 animation_scale = new ScaleAnimation(1f, 0f, 1f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		 animation_scale.setDuration(200);
		 
		int color_orange = Color.argb(200, 255, 106, 0);
		// The black colour is replaced on the next line, so the text is drawn in the translucent
		// orange.
		paint_text= new Paint(); paint_text.setColor(Color.BLACK); paint_text.setTextSize(40);
		paint_text.setColor(color_orange);
		Typeface face=Typeface.createFromAsset(getAssets(),"fonts/digital-7.ttf");
		paint_text.setTypeface(face);
		final ImageView BackIcon=(ImageView)findViewById(R.id.imageBack);
		BackIcon.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				BackIcon.startAnimation(animation_scale);
				finish();
			}
		});	
		final ImageView InfoIcon=(ImageView)findViewById(R.id.imageInfo);
		InfoIcon.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				InfoIcon.startAnimation(animation_scale);
				DisplayHelpMessage();
			}
		});	
		// Left empty here and filled only when the sensor lookup below finds nothing.
		TextView Text1=(TextView)findViewById(R.id.textView1); Text1.setTextSize(15);Text1.setTextColor(Color.BLACK); Text1.setText("");
		// Get an instance of the sensor service, and use that to get an instance of
		// a particular sensor.
		mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		// mPressure is null on devices without a pressure sensor.
		mPressure = mSensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE);
		if(mPressure==null) {
			Text1.setBackgroundColor(Color.RED);
			Text1.setText("Your Device doesn't have Pressure Sensor");
		}			
	}
	protected void onResume() {
		super.onResume();
		// Register a listener for the sensor.
		mSensorManager.registerListener(this, mPressure, SensorManager.SENSOR_DELAY_NORMAL);
	}
	
	protected void onPause() {
		// onResume registers the listener again.
		mSensorManager.unregisterListener(this);
		super.onPause();
	}
	
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
	/**
	 * Renders a drawable into a new ARGB_8888 bitmap of its intrinsic size, giving a mutable copy
	 * that a Canvas can draw on. A drawable without a positive intrinsic width and height cannot
	 * be converted, because createBitmap rejects such sizes.
	 */
	public static Bitmap drawableToBitmap (Drawable drawable) {
	    Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
	            drawable.getIntrinsicHeight(),
	            Bitmap.Config.ARGB_8888);
	    Canvas canvas = new Canvas(bitmap);
	    // draw() paints inside the drawable's bounds, so the bounds are first stretched over the
	    // whole bitmap.
	    drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
	    drawable.draw(canvas);

	    return bitmap;
	}

	/**
	 * Runs on each pressure reading and builds a fresh gauge image instead of editing the one on
	 * screen.
	 */
	public void onSensorChanged(SensorEvent event) {	
		DecimalFormat onePlaces = new DecimalFormat("0.0");
		
		ImageView ImageBarometer=(ImageView)findViewById(R.id.image_barometer);
		// Resetting to the plain dial resource matters here: without it, getDrawable would return
		// the previous bitmap and every old needle would stay on the dial.
		ImageBarometer.setImageResource(R.drawable.barrometer);
		Bitmap bmp = drawableToBitmap(ImageBarometer.getDrawable());	
		Canvas canvas = new Canvas(bmp);
		Paint linePaint= new Paint(); linePaint.setStrokeWidth(3);linePaint.setColor(Color.BLUE);
		// Needle angle: 3 degrees per unit of pressure away from 1000
		double Angle=3*(event.values[0]-1000.0)*Math.PI/180;
		// The needle pivots near (145, 205) with length 130. For a reading of 1010 the angle is 30
		// degrees, so x = 145 + (int)65.0 = 210 and y = 205 - (int)112.58 = 93. At exactly 1000
		// the tip points straight up at (145, 75).
		int x= ((int)(130*Math.sin(Angle)))+145;
		int y= 205-((int)(130*Math.cos(Angle)));
		// Shows one decimal place, so a reading of 1009.96 appears as 1010.0.
		canvas.drawText(onePlaces.format(event.values[0]),75f,295f,paint_text);
		// Two lines drawn from points 3 px above and below the pivot to the same tip give the
		// needle a narrow wedge shape.
		canvas.drawLine(145f,208f,x,y,linePaint);
		canvas.drawLine(145f,202f,x,y,linePaint);
		ImageBarometer.setImageBitmap(bmp);
		ImageBarometer.invalidate(); // Redraw the gauge
		}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}      
	 @Override
	    public boolean onCreateOptionsMenu(final Menu menu) {
	     final MenuItem menuHelp = menu.add(0, MENU_DEF, 0, "Help");
	     menuHelp.setIcon(android.R.drawable.ic_menu_info_details);
	     final MenuItem menuAbout = menu.add(0, MENU_ABOUT, 0, "About");
	     menuAbout.setIcon(android.R.drawable.ic_menu_info_details);
	     return true;
	    }
	    
		 @Override
		    public boolean onOptionsItemSelected(final MenuItem item) {
		     // Returns true for every item, including ids this menu did not add.
		     switch (item.getItemId()) {
		     case MENU_ABOUT:
		     Utils.showAboutDialog(this);      
		     break;
		     case MENU_DEF:
		     DisplayHelpMessage();
		     break;
		     }
		     return true;
		    }
		    
		    /**
		     * Html.fromHtml renders the markup and the bullet character. The OK button calls this
		     * activity's empty onClick, so pressing it only dismisses the dialog.
		     */
		    private void DisplayHelpMessage(){
		     AlertDialog.Builder builder= new AlertDialog.Builder(this);
		     builder.setIcon(android.R.drawable.ic_dialog_info);
		     builder.setTitle("SENSOR PRESSURE");
		     String message="<html><body> <p>  barometer is a scientific instrument used in meteorology to measure atmospheric pressure. Pressure tendency can forecast short term changes in the weather. All values are mmHg.  </p> </p> " +
		     		"\u2022" +" Pressure sensors are used for control and monitoring in thousands of everyday applications. Pressure sensors can also be used to indirectly measure other variables such as fluid/gas flow, speed, water level, and altitude.</p> </li> </p> </html><body>";						
		     builder.setMessage(Html.fromHtml(message));
		     builder.setPositiveButton("OK", this);
		     AlertDialog alert = builder.create();
		     alert.show();
		    }
}
