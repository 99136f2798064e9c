/*
 * Plots accelerometer readings as a strip chart, with line segments drawn on a bitmap copied from
 * an axes image. Each event stores x, y and z at index counter in 100-slot arrays. From the second
 * slot on, it draws a segment from the previous sample to the current one for each checked axis,
 * plus a magnitude trace, and updates the text readouts. When counter returns to 0 the bitmap is
 * copied afresh from the resource, which clears the chart, so the trace restarts every 100
 * samples. The checkbox listeners only flip the Axes_Checked flags, which are read at draw time.
 * The listener is registered in onResume and unregistered in onPause.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.DecimalFormat;

public class sensor_accelerometer extends Activity 
	implements DialogInterface.OnClickListener, SensorEventListener, CompoundButton.OnCheckedChangeListener {
		
	/**
	 * Menu item ids; MENU_ABOUT is 2.
	 */
	private static final int MENU_DEF = 1;
	private static final int MENU_ABOUT = MENU_DEF +1;

	private SensorManager mSensorManager;
	private Sensor mSensor;
	
	ImageView ImageAxes;
	Paint paint_text;
	Paint[] paint_line;
	/**
	 * The slot for the next sample, kept in 0..99 by the wrap at the end of onSensorChanged.
	 */
	int counter=0;
	/**
	 * Sample history, 100 entries each, allocated in onCreate; index counter-1 holds the previous
	 * sample.
	 */
	double[] values_x, values_y, values_z;
	
	TextView[] tv;
	
	/**
	 * One flag per axis (x, y, z), written by the checkbox listeners and read when drawing.
	 */
	boolean[] Axes_Checked;
	/**
	 * The chart bitmap and its canvas persist across events, so segments build up until counter
	 * returns to 0 and both are replaced.
	 */
	Bitmap bmp_axes; 
	Canvas canvas;	
	
	int color_orange = Color.argb(200,255,106,0);
	int color_blue_light = Color.argb(200,0,106,255);
	
	Animation animation_scale;
	int color_red = Color.argb(200,250,0,0);
	int color_green = Color.argb(255,0,255,0);	
	int color_blue = Color.argb(180,0,0,255);	

	  
// *******************************************************************************************************		    
	    @Override
public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.sensor_accelerometer);
	        
	        animation_scale = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, 
             		ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
	        animation_scale.setDuration(200);
	        
            // The length 100 must match the wrap test counter>99.
            values_x = new double[100]; 
            values_y = new double[100]; 
            values_z = new double[100];	        

   //	 *****************  setup the check boxes ***************           
	        Axes_Checked = new boolean [3];
	        CheckBox[] chkbox=new CheckBox[3];

            chkbox[0] = (CheckBox) findViewById(R.id.checkBox1);
            chkbox[1] = (CheckBox) findViewById(R.id.checkBox2);
            chkbox[2] = (CheckBox) findViewById(R.id.checkBox3);        
            
            // All three boxes start checked, and the flags are set to match, so every axis is
            // drawn until the user unchecks one.
            for (int i=0; i<3; i++ ) {
            	chkbox[i].setTextColor(Color.argb(220, 30, 30, 102));
                chkbox[i].setTextSize(16);
                chkbox[i].setChecked(true);     
                Axes_Checked[i]=true;
            }
    
            chkbox[0].setText("X-axis");
	        chkbox[1].setText("Y-axis");
	        chkbox[2].setText("Z-axis");
	        
	        // Each listener copies its box state into one flag. Segments drawn earlier stay on the
	        // bitmap after a box is unchecked.
	        chkbox[0].setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
	            public void onCheckedChanged(
	                    CompoundButton buttonView, boolean isChecked) {
	            	if (isChecked) Axes_Checked[0]=true;	
	            	else Axes_Checked[0]=false;	            	
	          }
	         });
	             
	        chkbox[1].setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
	            public void onCheckedChanged(
	                    CompoundButton buttonView, boolean isChecked) {
	            	if (isChecked) Axes_Checked[1]=true;	
	            	else Axes_Checked[1]=false;
	        }
	    });
	             
	        chkbox[2].setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
	            public void onCheckedChanged(
	                    CompoundButton buttonView, boolean isChecked) {
	            	if (isChecked) Axes_Checked[2]=true;	
	            	else Axes_Checked[2]=false;
	        }
	    });
	        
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
			
		        	        	       
			Typeface face = Typeface.createFromAsset(getAssets(), "fonts/digital-7.ttf"); 
   
	        // tv[0] is the status line; tv[1], tv[2] and tv[3] show x, y and z in red, blue and
	        // green, matching the line colours.
	        tv = new TextView[4]; 

	        tv[0] = (TextView)findViewById(R.id.textView1);
	        tv[1] = (TextView)findViewById(R.id.textView2);
	        tv[2] = (TextView)findViewById(R.id.textView3);
	        tv[3] = (TextView)findViewById(R.id.textView4);	        
            	        
	        for(int i=0; i<4; i++ ) {
	             tv[i].setTextSize(30);
	             tv[i].setText("");	        
	             tv[i].setTypeface(face);
	        }
    
	        tv[1].setTextColor(color_red);
	        tv[2].setTextColor(color_blue);
	        tv[3].setTextColor(color_green);
	        
	        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
	        mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
	    
// tv[0] carries the missing-sensor message; the axis readouts stay empty.
if ( mSensor == null) { // ACCELEROMETER not available
	        	tv[0].setBackgroundColor(Color.RED);	
	        	tv[0].setText("Your Device doesn't have Accelerometer Sensor");
	           }
	        
	     // get the ImageView reference       
	        ImageAxes = (ImageView) findViewById(R.id.image_axes);
	        
	     // ********** define 4 paint_lines ********************
	        paint_line = new Paint [4]; 
	        // Four 5-pixel paints: index 0 for x (red), 1 for y (blue), 2 for z (green) and 3 for
	        // the magnitude (orange).
	        for (int i=0; i<4; i++) {
	        	paint_line[i] = new Paint();
	            paint_line[i].setStrokeWidth(5);	 //  defines how wide the line width
	       }
	        
	        paint_line[0].setColor(color_red);
	        paint_line[1].setColor(color_blue);
	        paint_line[2].setColor(color_green);
	        paint_line[3].setColor(color_orange);	        	        
	        
	     // **************define paint_text setup ********************
	        paint_text = new Paint();
	        paint_text.setColor(color_orange);
	        // This paint draws the magnitude number onto the chart bitmap itself, not into a
	        // TextView.
	        paint_text.setTextSize(60);
	        paint_text.setTypeface(face);	        
	        	        
	}

//*************************************************************************************************	    
	    @Override
	    protected void onResume() {
	        super.onResume();
	        // The listener is registered on every resume, and the sample index is not reset, so
	        // the chart continues from where it stopped.
	        mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
	        
	    }		

	    // onResume registers the listener again, so the sensor runs only while the screen shows.
	    @Override
	    protected void onPause() {
	        mSensorManager.unregisterListener(this);
	        super.onPause();
	    }

//*********************************************************************************
	    // not used, but must implement to use sensor listeners
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	    }
	    
//*********************************************************************************
	public static Bitmap drawableToBitmap (Drawable drawable) {
	    // Returns a fresh mutable copy of the drawable at its intrinsic size; createBitmap throws
	    // if that size is zero or less.
	    Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
	    Canvas canvas = new Canvas(bitmap); 
	    drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight()); 
	    drawable.draw(canvas);
	    return bitmap;
	}
	
// ***************************************************************************	    		
public void onSensorChanged(SensorEvent event) { 
	DecimalFormat onePlaces = new DecimalFormat("0.0");
		
	double Ax = event.values[0];  // acceleration  forces
	double Ay = event.values[1]; 
	double Az = event.values[2]; 
	
	// The current sample is stored before drawing, so values[counter] is the current sample and
	// values[counter-1] is the previous one.
	values_x[counter] = Ax;	      // save the values to an array for future display
	values_y[counter] = Ay;	      
	values_z[counter] = Az;
		
	// At slot 0 there is no previous sample. The chart bitmap is rebuilt from the resource,
	// erasing the last cycle, and nothing is drawn or shown for this event.
	if ( counter==0  ) {
		ImageAxes.setImageResource(R.drawable.axes_accelerometer);	
		bmp_axes = drawableToBitmap(ImageAxes.getDrawable());
		canvas = new  Canvas(bmp_axes);
		}
	else {
				// Each unit of acceleration is 6.8 pixels. Samples are spaced 6 pixels apart
				// starting at x0 = 46, and the x, y and z baseline is yy = 348. For example, Ax =
				// 9.8 gives (int)66.64 = 66, so y = 282. At counter 10 the segment runs from x =
				// 100 to x = 106.
				double scale = 6.8;  		// convert the data to be displayed 
			    int x0=18+28;				// from the bottom left of the axes image

			    int yy = 320+28;    	  		
	
		    // *************** draw X axis ************
			    if (Axes_Checked[0]) {
			    	 // The x-axis segment runs from the previous slot to the current one. A larger
			    	 // value has a smaller y, so it plots higher.
			    	 int  x1 = x0 + (counter-1) * 6;               // in pixels along X-axis 
			         int  y1 = yy - (int) ( values_x[counter-1] * scale);                 
			    
			         int  x2 = x0 + counter * 6; 		           
			         int  y2 = yy - (int) (values_x[counter]* scale);
			        
                     canvas.drawLine(x1, y1, x2, y2, paint_line[0]);// red
			    }		

		    // ***************** draw Y axis *********
			    if (Axes_Checked[1]) {
			    	 // The y-axis segment uses the same spacing and baseline as x.
			    	 int  x1 = x0 + (counter-1) * 6;               // in pixels along X-axis 
			         int y1 = yy - (int) ( values_y[counter-1] * scale);                 
			    
			         int   x2 = x0 + counter * 6; 		           
			         int   y2 = yy - (int) (values_y[counter]* scale);
			        
                     canvas.drawLine(x1, y1, x2, y2, paint_line[1]);// blue
			         }		    

		    
                 // **************** draw Z axis ************
			    if (Axes_Checked[2]) {
			    	 // The z-axis segment uses the same spacing and baseline.
			    	 int  x1 = x0 + (counter-1) * 6;                   
			         int y1 = yy - (int) ( values_z[counter-1] * scale);                 
			    
			         int   x2 = x0 + (counter) * 6; 		           
			         int  y2 = yy - (int) (values_z[counter]* scale);

                     canvas.drawLine(x1, y1, x2, y2, paint_line[2]);// green			        
			    }
			    
                 // *********** draw the magnitude line *************************************************************
			    x0=18+28;
			    // The magnitude trace has its own baseline at 813, below the x, y and z chart.
			    yy = 785+28;    
			    
			    int x1 = x0 + (counter-1) * 6;
			    // The previous magnitude is recomputed from the stored components. For example,
			    // (0, 0, 9.8) gives 9.8, which is 66 pixels, so y = 747.
			    double mag1 = Math.sqrt(values_x[counter-1]*values_x[counter-1] + values_y[counter-1]*values_y[counter-1] + 
		    		             values_z[counter-1]*values_z[counter-1]);           
			    int y1 =  yy - (int) (mag1 * scale);                 
			    
			    int x2 = x0 + (counter) * 6;          // draw line segments 6 pixels apart	
                double mag = Math.sqrt(Ax*Ax + Ay*Ay + Az*Az);				    
  		        int y2 = yy - (int) (mag * scale);			    
			 
                 canvas.drawLine(x1, y1, x2, y2, paint_line[3]);		// orange
                                                   			   
//     ************** now place the x  y  and  z  values  on the screen ******************
			   	   
			    tv[1].setText(onePlaces.format( Ax) );	      
			    // The TextViews show each raw component to one decimal place.
			    tv[2].setText(onePlaces.format( Ay) );	    
			    tv[3].setText(onePlaces.format( Az) );	    
			                                     // white to erase old pixels
	        paint_text.setColor(Color.WHITE);
	        // The bitmap persists between events, so the previous magnitude is drawn again in
	        // white at (30,540) to cover the old digits before the new orange value is drawn
	        // there.
	        canvas.drawText(onePlaces.format( mag1 ), 30,540, paint_text);
			   
	        paint_text.setColor(color_orange);
	        canvas.drawText(onePlaces.format( mag ), 30,540, paint_text);	        
	        	        
	        // The same bitmap is set again so the new segments and text appear on screen.
	        ImageAxes.setImageBitmap(bmp_axes);
		    ImageAxes.invalidate();	
		    
		  }
		    
	// *** this code wraps the counter back to 0 after 100 samples ******    
		          counter++;
			     // The wrap keeps counter in 0..99. The last segment drawn ends at x = 46 + 99*6 =
			     // 640, and slot 0 then clears the chart.
			     if (counter>99)                          
			      {	counter=0;
		      }   
		    
	} // ****************** end onSensorChanged*****************************************    
	    
	// the three check boxes have their own listeners
public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	}
	
	
// ******************* support the menu dialog items **********************
	@Override
public boolean onCreateOptionsMenu(Menu menu) {
	      // Both entries show the same icon; the ids decide which dialog opens.
	      MenuItem menuHelp = menu.add(0, MENU_DEF, 0, "Help");
		     menuHelp.setIcon(android.R.drawable.ic_menu_info_details); 

		   MenuItem menuAbout = menu.add(0, MENU_ABOUT, 0, "About");
		   menuAbout.setIcon(android.R.drawable.ic_menu_info_details); 
		    
	      return true;			
}
	
	
	
@Override
	    public boolean onOptionsItemSelected(MenuItem item) {
	    	
	        // Both cases, and any unknown id, return true.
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
	    
private void DisplayHelpMessage() {
		
	// Builds the accelerometer help dialog from an HTML string; the OK button's handler is the
	// empty onClick at the end of the class.
	AlertDialog.Builder  builder =  new AlertDialog.Builder(this) ;
	   builder.setIcon(android.R.drawable.ic_dialog_info);
	   builder.setTitle("SENSOR ACCELEROMETER");
	  
	   String message =  "<html><body> <p> All values are in SI units (m/s^2) and measure contact forces. " +
	   " </p> " +
	   "</p> \u2022 X-axis: The X axis refers to the screen's horizontal axis (the small edge in portrait mode, the long edge in landscape mode) "+
	   "and points to the right.</p> " +	   

	   "<p> \u2022 Y-axis: The Y axis refers to the screen's vertical axis and points towards the top of the screen (the origin is in the "+
	   "lower-left corner). </p> " +
	                   	   
	   "<p> \u2022 Z-axis: The Z axis points toward the sky when the device is lying on its back on a table.</p> " +
	   
       "</li> " +
	   "</p> "+
	   "</html>" +
	   "<body>" ;
	          
	   builder.setMessage(Html.fromHtml(message)) ;
	   builder.setPositiveButton("OK", this);	

		AlertDialog alert = builder.create();
		alert.show();	
	 }	    

// ******************* support the menu dialog items **********************	    
public void onClick(DialogInterface dialog, int which) {
	}
	
} // end
