package com.dorrivio.smartsensors;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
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

/**
 * Proximity screen: shows the reading as a bulb image plus a short distance label. It serves as
 * both the sensor listener and the dialog button listener.
 */
public class sensor_proximity extends Activity implements DialogInterface.OnClickListener, SensorEventListener
{
	TextView Text1;
	private static final int MENU_DEF = 1;
	private static final int MENU_ABOUT = 2;
	Animation animation_scale;
	
    private Sensor mProximity;
    private SensorManager mSensorManager; 
	
    public void onCreate(Bundle savedInstanceState)
	    {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.sensor_proximity);
	
		 	
	        // Scale animation for back & Info buttons
	        animation_scale = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f,
	                Animation.RELATIVE_TO_SELF, 0.5f);
	        // Shrinks a view from full size to nothing around its own centre over 200 ms. One
	        // instance is shared by the back and info icons.
	        animation_scale.setDuration(200);	        
	        
	        //Get a reference to the ImageView "Back Arrow Icon"
	        final ImageView BackIcon = (ImageView) findViewById(R.id.imageBack);
	        //Attach a click listener to the the View
	        BackIcon.setOnClickListener(new View.OnClickListener() {
	          public void onClick(View v) {
	        	  BackIcon.startAnimation(animation_scale);             
	        	  //finish the activity	        	  
	        	  sensor_proximity.this.finish();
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
			Text1.setTextColor(Color.BLACK);
			Text1.setText("");			
    	    	    
			//Obtain a reference to the system's SensorManager and Sensor
		    mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		    mProximity = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
		    
		      // getDefaultSensor returns null on a device with no proximity sensor. The red text
		      // is then the only output, since no readings arrive.
		      if(mProximity == null)
		      {			    
		    	Text1.setBackgroundColor(Color.RED);
		    	Text1.setText("Your Device doesn't have Proximity Sensor");
		      }						
	    }
	    	
	 
	// onResume() registers the proximity sensor for listening the events
	protected void onResume() {
	 super.onResume();
	 // Normal delay is enough for a near/far display; each reading arrives in onSensorChanged
	 // below.
	 mSensorManager.registerListener(this, mProximity, SensorManager.SENSOR_DELAY_NORMAL); 
	 					
	}
	 
	// onPause() unregisters the sensor; onResume() registers it again
	protected void onPause() {
	 mSensorManager.unregisterListener(this);
	 super.onPause();
	}
	 
	 public void onAccuracyChanged(Sensor sensor, int accuracy) {
	  // method to check accuracy changed in sensor.
	 }
	 
	 /**
	  * Called for each proximity reading; values[0] is the distance in centimetres. The bulb image
	  * view is looked up again on every event.
	  */
	 public void onSensorChanged(SensorEvent event) {
		 StringBuilder sb_a = new StringBuilder();
		 
		// find the image view by its id
	     ImageView ImageBulb = (ImageView) findViewById(R.id.image_bulb);

	     // if object away from surface then light bulb gets set to on
	     if( event.values[0] < 3){
			     
	    	 // Readings below 3 count as near and show the bulb off, while 3 or more show it on. A
	    	 // sensor that only reports near/far sends 0 or its maximum range, so 0 lands here and
	    	 // a 5 cm maximum lands in the else branch.
	    	 ImageBulb.setImageResource(R.drawable.bulboff);
	    	 // display on title page if bulb on or off
	    	 sb_a.append(" Distance < 5(cm) ");
	     }
	     else{
	    	 ImageBulb.setImageResource(R.drawable.bulbon);
	    	 sb_a.append(" Distance > 5(cm) ");
	     }
	     	
	      // Replaces the whole label each time, so only the latest state is shown.
	      Text1.setText(sb_a.toString());

	 }

	/**
	 * The dialog's OK button needs no action here; the dialog closes itself when it is pressed.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}
	
	@Override
	//Creation of menu
	public boolean onCreateOptionsMenu(Menu menu)
	{	
		// MENU_DEF is the Help entry. Its id must differ from MENU_ABOUT for the switch in
		// onOptionsItemSelected to tell them apart.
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
	// Returns true even for ids it does not handle, so every selection counts as consumed.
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
	
	/**
	 * Builds and shows a new dialog on each call. The text goes through Html.fromHtml, so only the
	 * tags that method supports affect the layout.
	 */
	private void DisplayHelpMessage(){
		
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		//--- set the proper icon here ---
		builder.setIcon(android.R.drawable.ic_dialog_info); 
		builder.setTitle("SENSOR PROXIMITY");
		final String message = 
			  "<html><body> <p> All values are cm.  </p> </p> \u2022 Light turns on if the proximity sensor "
			  + "doesn't detect any object nearby.</p> <p> " +
			  "\u2022 Light turns off if the proximity sensor detects an object nearby.</p> </li> </p> </html><body>";
		builder.setMessage(Html.fromHtml(message));
		builder.setPositiveButton("OK", this);		  
		AlertDialog alert = builder.create();		
		alert.show();
		}
}
