package com.dorrivio.smartsensors;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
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

/**
 * Temperature screen: draws Celsius and Fahrenheit bars onto a copy of the thermometer image for
 * each reading.
 */
public class sensor_temperature extends Activity implements DialogInterface.OnClickListener, SensorEventListener{


	private SensorManager mSensorManager; 
	private Sensor mSensor;
	TextView Text1;
	private static final int MENU_DEF = 1;
	private static final int MENU_ABOUT = 2;
	Animation animation_scale;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sensor_temperature);
     
        // Scale animation for back & Info buttons
        animation_scale = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation_scale.setDuration(200);	        
           
        //Get a reference to the ImageView "Back Arrow Icon"
        final ImageView BackIcon = (ImageView) findViewById(R.id.imageBack);
        //Attach a click listener to the the View
        BackIcon.setOnClickListener(new View.OnClickListener() {
          public void onClick(View v) {
        	  BackIcon.startAnimation(animation_scale);             
        	  //finish the activity	        	  
        	  sensor_temperature.this.finish();
          }
        });
        
        //Get a reference to the ImageView "Information Icon"
        final ImageView InfoIcon = (ImageView) findViewById(R.id.imageInfo);
        //Attach a click listener to the the View
        InfoIcon.setOnClickListener(new View.OnClickListener() {
          public void onClick(View v) {
        	  InfoIcon.startAnimation(animation_scale);
        	  //Display Info dialog
        	  DisplayHelpMessage();
          }
        });
		
		Text1 = (TextView)findViewById(R.id.textView1);
		Text1.setTextSize(15);
		Text1.setTextColor(Color.RED);
		// This text stays until the first sensor event replaces it.
		Text1.setText("Please wait... On some devices you may need to Warm-Up/Cool-down your device manually in order to get data from the temperature sensor");
		
	    // Obtain references to the hardware sensor 
	    mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
	    // null when the device has no temperature sensor. onResume then skips registration, so the
	    // message below stays on screen.
	    mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_TEMPERATURE);
	    
	    if(mSensor == null)
	    {
	    	Text1.setText("Your Device doesn't have Thermometer Sensor"); 
	    }	    
   
	}
	
	// onResume() registers the temperature sensor for listening the events
	protected void onResume() {
	 super.onResume();
	 // Registering only a non-null sensor keeps the listener off when the device lacks one.
	 if(mSensor != null)
		 mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_FASTEST);

	}
	
	// onPause() unregisters the sensor; onResume() registers it again
	protected void onPause() {
	 mSensorManager.unregisterListener(this);
	 super.onPause();
	}
	
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	 // can be safely ignored for this demo
	}
	
	/**
	 * Renders a drawable at its intrinsic size into a new ARGB_8888 bitmap. The drawable must
	 * report a positive intrinsic width and height; createBitmap throws for 0 or -1.
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) {
	    Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
	    Canvas canvas = new Canvas(bitmap);
	    drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
	    drawable.draw(canvas);
	    return bitmap;
	}


	public void onSensorChanged(SensorEvent event) {
	 
	 Text1.setText("Device Internal Temperature");
	 
		// number formatter to format decimals to units
	 DecimalFormat onePlaces = new DecimalFormat("0.0");
	  // find the image view by its id
     ImageView image = (ImageView) findViewById(R.id.image_thermometer);
     // Resetting the resource first makes the copy below start from the plain thermometer. Without
     // it, getDrawable would return the previous bitmap and bars from earlier readings would pile
     // up.
     image.setImageResource(R.drawable.thermometer);
     
	 // The bars are drawn on this mutable copy, never on the resource itself.
	 Bitmap bmp = drawableToBitmap(image.getDrawable());
	 
	 // value for the temperature in Celsius
	 float	temp_c = event.values[0];
	 // value for the temperature in Fahrenheit
	 float	temp_f = (float) (1.8 * event.values[0]) + 32;
	 	 	 
	 // Fahrenheit is 1.8 * C + 32, so 25 C gives 77 F.
	 Canvas c = new Canvas(bmp);
	 
	 // Solid red fill for both bars; paint_text draws the black 30 px labels.
	 Paint paint_bar = new Paint();
	
	 paint_bar.setStyle(Paint.Style.FILL);
	 
	 paint_bar.setColor(Color.argb(255,255,0,0));
	 
	 Paint paint_text = new Paint();
	 paint_text.setColor(Color.BLACK);
	 paint_text.setTextSize(30f);
	 
	 /* coordinate for the celsius temp bar
	  1st 2 and left most 2 no
	  change as bar on x-axis
	  2nd 2 equation depends on size of scale
	  on temperature scale and height of
	  red bar. left x1, top y1, right x2, bottom y2
	 */
	 int x1_c = 60; 
	 // Coordinates are pixels of the thermometer bitmap and match only that image at its intrinsic
	 // size. Celsius rises 3.64 px per degree from y = 453, so 25 C puts the bar end and the label
	 // baseline at 453 - 91 = 362.
	 int y1_c = 453;	 
	 int x2_c = 67;
	 int y2_c = (int) (y1_c - (3.64 * temp_c)); 
	 
	 //draws the red bar on temp scale
	 c.drawText(onePlaces.format(temp_c) + "C", 105, y2_c, paint_text);
	 c.drawRect(x1_c, y1_c, x2_c, y2_c, paint_bar);

	 /* coordinate for the fahrenheit temp bar
	  1st 2 and left most 2 no
	  change as bar on x-axis
	  2nd 2 equation depends on size of scale
	  on temperature scale and height of
	  red bar. left x1, top y1, right x2, bottom y2
	 */
	 int x1_f = 347; 
	 // Fahrenheit rises 2 px per degree from y = 517, so 77 F gives 517 - 154 = 363. Both bar ends
	 // then sit at nearly the same height. A reading below zero puts the end below the baseline.
	 int y1_f = 517;	 
	 int x2_f = 354;
	 int y2_f = (int) (y1_f - (2 * temp_f)); 
	 
	 //draws the red bar on temp scale
	 c.drawText(onePlaces.format(temp_f) + "F", 235, y2_f, paint_text);		 
	 c.drawRect(x1_f, y1_f, x2_f, y2_f, paint_bar);

	 //sets the image to the view.	 
	 image.setImageBitmap(bmp);
	 image.invalidate();
	 
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}
	
	@Override
	//Creation of menu
	public boolean onCreateOptionsMenu(Menu menu)
	{	
		MenuItem menuHelp = menu.add(Menu.NONE, MENU_DEF, Menu.NONE, "Help");
		menuHelp.setIcon(android.R.drawable.ic_menu_info_details);	
		
		MenuItem menuAbout = menu.add(Menu.NONE, MENU_ABOUT, Menu.NONE, "About");
		menuAbout.setIcon(android.R.drawable.ic_menu_info_details);
	
		return true;			
	}
	
	@Override
	//Management of the menu
	public boolean onOptionsItemSelected(MenuItem item)
	{	
	switch(item.getItemId())
    {                    
        case MENU_DEF:            
        	{  
        		DisplayHelpMessage();
        	}
          break; 
        case MENU_ABOUT:
        	{
        		Utils.showAboutDialog(this);                 
        	}
        	break;
	    }
	return true;
 	}
	
	private void DisplayHelpMessage(){		
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		//--- set the proper icon here ---
		builder.setIcon(android.R.drawable.ic_dialog_info); 
		builder.setTitle("SENSOR TEMPERATURE");
		final String message = 
			  "<html><body> <p> It provides access to your device temperature.</p> </li> </p> </html><body>";
		builder.setMessage(Html.fromHtml(message));
		builder.setPositiveButton("OK", this);		  
		AlertDialog alert = builder.create();		
		alert.show();
		}	
}
