/*
 * Rotates a compass image to follow the device's heading and draws a bubble-level picture with
 * pitch and roll readouts, all driven by orientation-sensor events. onCreate sets up the views,
 * the font and the icon listeners, and places the compass at a fixed 45-degree start angle.
 * onResume resets the previous-reading sentinel and registers the listener, and onPause
 * unregisters it. The first event after each resume only seeds pitch_prev and roll_prev. Every
 * later event rebuilds the compass matrix from the azimuth, redraws the level bitmap, and then
 * stores pitch and roll for the next event.
 */
package com.dorrivio.smartsensors;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.DecimalFormat;

public class Sensor_Compass  extends Activity 
implements DialogInterface.OnClickListener, SensorEventListener {
 
	/**
	 * Ids for the two options-menu entries, so MENU_DEF is 1 and MENU_ABOUT is 2;
	 * onOptionsItemSelected switches on them.
	 */
	private static final int MENU_DEF = 1;
	private static final int MENU_ABOUT = MENU_DEF +1;
		
    private SensorManager mSensorManager;
	private Sensor mMySensor;
	
	Animation animation_scale;

	ImageView imageCompass;
	ImageView ImageLevel;
	ImageView ImageLevel_ball;
	Matrix ImageMatrix;				// used for moving the compass image
		
	double Rx, Ry, Rz;
	TextView tv;
	
	/**
	 * The pitch and roll from the last drawn event. The value -9999 set in onResume marks that no
	 * reading has arrived yet.
	 */
	float pitch_prev, roll_prev;
	
	Paint paint_text, paint_level_ball;
	int counter, Screen_Width;
	/**
	 * The pivot of the compass rotation in image pixels; it is also subtracted from half the
	 * screen width to centre the image horizontally.
	 */
	int Center_X=100, Center_Y=100;		
	int color_orange = Color.argb(200, 255, 106, 0);
	
// ****************************************************************************************		
	    @Override
public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.sensor_compass);
	        
	        // Shrinks an icon from full size to nothing around its own centre over 200 ms; the
	        // back and info icons share this one animation.
	        animation_scale = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, 
        		ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
	        animation_scale.setDuration(200);
	        
  // Get the reference to the back arrow icon and attach a listener
	        final ImageView BackIcon = (ImageView)findViewById(R.id.imageBack); 
	        BackIcon.setOnClickListener(new View.OnClickListener() {
public void onClick(View v) {
				BackIcon.startAnimation(animation_scale);	
				finish();						
			  }
			});
			
  // Get the reference to the info icon and attach a listener
	        final ImageView InfoIcon = (ImageView)findViewById(R.id.imageInfo); 
			InfoIcon.setOnClickListener(new View.OnClickListener() {
public void onClick(View v) {
				InfoIcon.startAnimation(animation_scale);	
				DisplayHelpMessage();	
			  }
			});
			
	        DisplayMetrics metrics = getResources().getDisplayMetrics();
	        // Raw pixel width of the display, used only to centre the compass image.
	        Screen_Width = metrics.widthPixels;
	//  Set text
	        paint_text = new Paint();
	        paint_text.setColor(color_orange);
	        paint_text.setTextSize(26); 
		// custom font
	        Typeface face = Typeface.createFromAsset(getAssets(), "fonts/digital-7.ttf"); 
	        paint_text.setTypeface(face);
	        	        	       
	        tv = (TextView)findViewById(R.id.textView1);
	        tv.setTextSize(26);
	        tv.setText("");	        
	        tv.setTypeface(face);
	        tv.setTextColor(color_orange);	        
	                
	        imageCompass = (ImageView) findViewById(R.id.image_compass);   
	      
	        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
	        // The orientation sensor reports three angles in degrees: values[0] is azimuth,
	        // values[1] is pitch and values[2] is roll. onSensorChanged reads them in that order.
	        mMySensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);        

// With no sensor the listener is never registered in onResume, so this message stays on screen and
// the compass keeps its start angle.
if ( mMySensor == null) { // ORIENTATION sensor not available
       	 tv.setBackgroundColor(Color.RED);
       	 tv.setText("Your Device doesn't have Compass Sensor");
       
          }

	        paint_level_ball = new Paint();	
	        paint_level_ball.setAlpha(200);
	        
	        // This view is built in code and never added to a layout; it only supplies the ball
	        // drawable that onSensorChanged copies into a bitmap.
	        ImageLevel_ball = new ImageView(this);
	        ImageLevel_ball.setImageResource(R.drawable.level_ball);   
 
	        ImageLevel = (ImageView) findViewById(R.id.image_level);
	        
	//  set the compass position          
	        // setImageMatrix only takes effect while the scale type is MATRIX, so this must be set
	        // before the matrix is applied.
	        imageCompass.setScaleType(ImageView.ScaleType.MATRIX);          
	//  get the current ImageMatrix    
	        ImageMatrix=imageCompass.getImageMatrix(); 
//  reset the image 	        
	        ImageMatrix.reset();
// set the origin for the rotation
	        ImageMatrix.setRotate( 45, Center_X , Center_Y );
//  set the position for image y=0               
	        int x = Screen_Width/2 - Center_X ; 
	        // The translate is applied after the rotation, so the turn happens about (100,100) in
	        // image space before the image shifts. For example, a 480-pixel-wide screen gives x =
	        // 240 - 100 = 140.
	        ImageMatrix.postTranslate(x, 0); 
	        imageCompass.setImageMatrix(ImageMatrix);
}

//************************************************************************************************
	    @Override
	    protected void onResume() {
	        super.onResume();
	                 
	        // Resetting both values here makes the first event after every resume only seed the
	        // previous values, without drawing.
	        pitch_prev=-9999;       
	        roll_prev=-9999;        
	                
 if ( mMySensor != null) {
			    // SENSOR_DELAY_GAME asks for a faster event rate than SENSOR_DELAY_NORMAL, which
			    // the accelerometer screen uses.
			    mSensorManager.registerListener(this, mMySensor, SensorManager.SENSOR_DELAY_GAME);	
			}		
	    }		

	    // onResume registers the listener again, so the sensor runs only while the screen shows.
	    @Override
	    protected void onPause() {
	        mSensorManager.unregisterListener(this);
	        super.onPause();
	    }
//************************************************************************************************
	    // not used, but must implement to use sensor listeners
public void onAccuracyChanged(Sensor sensor, int accuracy) {
	    }
	    
//********************************************************************************************
	public static Bitmap drawableToBitmap (Drawable drawable) {
	    // Copies a drawable into a new mutable ARGB_8888 bitmap at its intrinsic size, so callers
	    // can draw over the copy without touching the resource. Bitmap.createBitmap throws for a
	    // width or height of zero or less, so the drawable must report a positive intrinsic size.
	    Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
	    Canvas canvas = new Canvas(bitmap); 
	    drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight()); 
	    drawable.draw(canvas);

	    return bitmap;
	}
	
//****************************************************************************************	    	    
public void onSensorChanged(SensorEvent event) {
	    
		DecimalFormat onePlaces = new DecimalFormat("0.0");
		DecimalFormat zeroPlaces = new DecimalFormat("0");
		
		float Azimuth = event.values[0];
		float pitch = event.values[1];
		float roll = event.values[2];
		float x, y;
		
		// The sentinel check: the first event after onResume just records pitch and roll and skips
		// drawing.
		if (pitch_prev==-9999  || roll_prev==-9999 )  {
			pitch_prev=pitch;		
		roll_prev=roll;
		}
		else {
			
			// The heading is rounded to whole degrees, for example 271.6 shows as 272.
			tv.setText(zeroPlaces.format(Azimuth));
			
			imageCompass.setScaleType(ImageView.ScaleType.MATRIX);          
//		  get the current ImageMatrix    
			ImageMatrix=imageCompass.getImageMatrix(); 
//		  reset the image 	        
			ImageMatrix.reset();
			// set the origin for the rotation
		ImageMatrix.setRotate( -Azimuth, Center_X , Center_Y );
//		  set the position for image y=0               
			float fx = Screen_Width/2 - Center_X ; 
					// The rotation is set to minus the azimuth so the rose turns against the
					// device and keeps pointing north. For example, an azimuth of 90 rotates the
					// image by -90 about (100,100), and the same centring shift is then reapplied.
					ImageMatrix.postTranslate(fx, 0); 
			imageCompass.setImageMatrix(ImageMatrix);
			imageCompass.invalidate();
			
			
		// level indicator
			
			ImageLevel.setImageResource(R.drawable.level);			
			// setImageResource reloads the plain level drawable on each event, so each copy starts
			// without the previous ball.
			Bitmap bmp = drawableToBitmap(ImageLevel.getDrawable());		
			Bitmap bmp_ball = drawableToBitmap(ImageLevel_ball.getDrawable());
		
			// Ball position: xx = (int)(roll*0.83 - 10) + 149 and yy = 114 - (int)(pitch*0.82 +
			// 10). Level (0,0) gives (139,104). A pitch of 20 gives (int)26.4 = 26, so yy = 88 and
			// the ball moves up.
			Canvas c = new Canvas(bmp);
			
		// offset center position	
			int xx = (int) (roll*0.83 - 10) + 149;   // left & right on the roll
			int yy = (int)(pitch*0.82 + 10) ; 	// up & down on the pitch
		    yy = 114 - yy;
		    
		    // The ball bitmap is drawn with its top-left corner at (xx,yy), using the 200-alpha
		    // paint so it is slightly see-through.
		    c.drawBitmap(bmp_ball, xx, yy, paint_level_ball);
			
    // Erase the old numbers by redrawing them in white  
			paint_text.setColor(Color.WHITE);	
			// The previous readings are drawn in white at the same two spots the new values use.
			// The orange pass that follows is drawn on top of them.
			x=130;  y=32;
	        c.drawText(onePlaces.format(pitch_prev), x, y, paint_text);

			x=250;  y=122;
	        c.drawText(onePlaces.format(roll_prev), x, y, paint_text);	        
	        
	// show new orange values
	        paint_text.setColor(color_orange);
	        
			x=130;  y=32;
	        c.drawText(onePlaces.format(pitch), x, y, paint_text);

			x=250;  y=122;
	        c.drawText(onePlaces.format(roll), x, y, paint_text);			
			
			// The level view is handed the edited copy, so the ball and the numbers appear
			// together.
			ImageLevel.setImageBitmap(bmp);			
			ImageLevel.invalidate();
	        							
			// These values become the ones the next event draws in white.
			pitch_prev=pitch;		
			roll_prev=roll;			
		}					
	}		    	
	    
@Override
    public boolean onCreateOptionsMenu(Menu menu) {
      // Both entries use the same info icon; the ids tie each entry to its case in
      // onOptionsItemSelected.
      MenuItem menuHelp = menu.add(0, MENU_DEF, 0, "Help");
      menuHelp.setIcon(android.R.drawable.ic_menu_info_details); 
	      
	   MenuItem menuAbout = menu.add(0, MENU_ABOUT, 0, "About");
	   menuAbout.setIcon(android.R.drawable.ic_menu_info_details); 
	    
      return true;			
    }
@Override
	    public boolean onOptionsItemSelected(MenuItem item) {
	    	
	        // Any id, known or not, ends with true.
	        switch (item.getItemId()) {
	            case MENU_DEF: {
            	              	
		    	DisplayHelpMessage();
		    	            
					break;
	            }			            
	            
			    case MENU_ABOUT: {
			      Utils.showAboutDialog(this);
			        break;
	            }		            
			    }
	        
	        return true;  
	    }	    	     
//****************************************************************************************    
private void DisplayHelpMessage() {
	
	// Builds the help dialog from an HTML string rendered by Html.fromHtml. The OK button passes
	// this activity as its listener.
	AlertDialog.Builder  builder =  new AlertDialog.Builder(this) ;
	   builder.setIcon(android.R.drawable.ic_dialog_info);
	   builder.setTitle("Orientation Sensor");
	  
	   String message =  "<html><body> <p> An instrument containing a magnetized pointer that shows the direction of magnetic north and bearings from it. " +
	   "The Orientation Sensor values are angles in degrees. " +
	   " </p> " +
	   "</p> \u2022 Azimuth, rotation around the Z axis (0 &lt; =azimuth &lt; 360). 0 = North, 90 = East, 180 = South, 270 = West.</p> " +	   

	   "<p> \u2022 Pitch, rotation around X axis (-180 &lt;= pitch &lt;= 180), with positive values when the z-axis moves toward the y-axis. </p> " +
	                   	   
	   "<p> \u2022 Roll, rotation around Y axis (-90 &lt;= roll &lt;=90), with positive values when the z-axis moves toward the x-axis.</p> " +
	   
    "</li> " +
	   "</p> "+
	   "</html>" +
	   "<body>" ;
	          
	   builder.setMessage(Html.fromHtml(message)) ;
	   builder.setPositiveButton("OK", this);	

		AlertDialog alert = builder.create();
		alert.show();		
	 }

/**
 * The OK button's handler does nothing; the dialog closes itself after the click.
 */
@Override
public void onClick(DialogInterface dialog, int which) {
	
}
	
} // end
