package com.dorrivio.smartsensors;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Touch screen demo: each touch draws a crosshair at the touch point and lists the MotionEvent
 * fields in the top corner.
 */
public class sensor_screen extends Activity  implements View.OnTouchListener, DialogInterface.OnClickListener
{
	protected TextView mytext;
	ImageView CrossHair;
	private static final int MENU_DEF = 1;
	private static final int MENU_ABOUT = 2;
	Animation animation_scale;
	/** Called when the activity is first created. */
	    @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.sensor_screen);    
	        	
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
	        	  sensor_screen.this.finish();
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
	        
	        // main text view, will show action being performed
	        mytext = (TextView)findViewById( R.id.textView1 );
	        // get the relative layout
	        RelativeLayout mRelativeLayoutMain = (RelativeLayout)findViewById( R.id.RelativeLayout1 );
	        // The listener sits on the root layout, so getX/getY below are relative to that
	        // layout, while getRawX/getRawY are relative to the whole screen.
	        mRelativeLayoutMain.setOnTouchListener(this);
	    }

	    @Override
	    public void onStop()
	    {
	        super.onStop();
	    }

	    public void onResume()
	    {
	        super.onResume();
	    }
	    
	    /**
	     * Rebuilds the whole layout for every touch event it receives.
	     */
	    public boolean onTouch(View v, MotionEvent event)
	    {
	        DecimalFormat onePlaces = new DecimalFormat("0.0");
	        DecimalFormat zeroPlaces = new DecimalFormat("0");
	        
	        StringBuilder sb = new StringBuilder(512);
	        // Three leading blank lines push the readout down inside its text view.
	        for (int j = 0; j < 3; j++)
	        {
	            sb.append('\n');
	        }
	    
	        sb.append("(X, Y): ");
	        sb.append(onePlaces.format(event.getX()) + ", " + onePlaces.format(event.getY()));	        
	        sb.append('\n');
	        sb.append("Raw (X, Y): ");
	        sb.append(onePlaces.format(event.getRawX()) + ", " + onePlaces.format(event.getRawY()));
	        sb.append('\n');
	        sb.append("Precision (X, Y): ");
	        sb.append(onePlaces.format(event.getXPrecision()) + ", " + onePlaces.format(event.getYPrecision()));
	        sb.append('\n');
	        sb.append("Size: ");
	        // Size and pressure usually fall in 0..1, and the "0" pattern rounds half-even to a
	        // whole number, so 0.45 prints 0 and 0.7 prints 1.
	        sb.append(zeroPlaces.format(event.getSize()));
	        sb.append('\n');
	        sb.append("Pressure: ");
	        sb.append(zeroPlaces.format(event.getPressure()));
	        sb.append('\n');
			sb.append( "Timestamp: " );
	        // The time is read from the device clock when the event is handled, not taken from the
	        // event itself.
	        Calendar c = Calendar.getInstance();
	        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	        String formattedDate = df.format(c.getTime());
	        sb.append(formattedDate);
	        
	        
	        mytext.setText(sb.toString());
	        
	        // paint cross haiir on the screen based on user touch location
	        RelativeLayout rl = (RelativeLayout)findViewById( R.id.RelativeLayout1 );
			Drawable bg_drawable = getResources().getDrawable( R.drawable.bg_blue );
			   
			// find the image view by its id
		     ImageView BackIcon = (ImageView) findViewById(R.id.imageBack);		     
		     ImageView InfoIcon = (ImageView) findViewById(R.id.imageInfo);
		     TextView TitleText = (TextView)findViewById( R.id.textTitle );
		     
			// set layout's background
			rl.setBackgroundDrawable( bg_drawable );

			// remove views
			rl.removeAllViewsInLayout();
					
		    // Clearing the layout above detaches every child, including mytext and the header
		    // views. addView refuses a view that still has a parent, so the removal must come
		    // before they are re-added below.
		    ImageView  iv =new ImageView(this);
		    TextView tv =new TextView(this);
			
			iv.setImageResource(R.drawable.crosshair);
		    tv.setText(zeroPlaces.format(event.getX())+", "+zeroPlaces.format(event.getY()));
		    
			// layout parameters for the ImageView
			RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams( 60, 60 );
			//layout parameters for the TextView
			RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams( 60, 15 );
			//layout parameters for the TextView
			RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams( 300, 150 );
			
			// values that represent real location on screen
			int iRealX = (int)event.getX();
			int iRealY = (int)event.getY();
			
						
			// ImageView parameters
			params1.leftMargin = iRealX-30;
			// The 60x60 crosshair is centred by shifting 30 px each way: a touch at (200, 400)
			// gives margins (170, 370). All sizes and margins here are pixels, not dp.
			params1.topMargin = iRealY-30;
			// Textview parameters
			params2.leftMargin = iRealX-25;
			// The 60x15 coordinate label starts 25 px left of and 40 px above the touch point, so
			// it sits just over the crosshair.
			params2.topMargin = iRealY-40;
			//result text view parameters
			params3.leftMargin = 5;
			params3.topMargin = 5;
			
			
			rl.addView(iv, params1); // Adding image view to the layout
			rl.addView(tv, params2); // Adding text view to the layout
			// mytext gets new 300x150 params at (5, 5), replacing the ones it carried from the
			// layout file.
			rl.addView(mytext, params3); // Adding result text view to the layout
			// Added without params, the header views keep the layout params they already carry, so
			// their positions stay as in the layout file. Being added last, they draw above the
			// crosshair.
			rl.addView(BackIcon);
			rl.addView(InfoIcon);
			rl.addView(TitleText);
			
	        
	        
	        // Return true to take the gesture: the layout is not clickable, so after a false the
	        // moves that follow the down event would never arrive.
	        return true;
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
	    // Returns true even for ids it does not handle.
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
		 * Builds and shows a new dialog on each call; the HTML text is rendered through
		 * Html.fromHtml.
		 */
		private void DisplayHelpMessage(){
			
			final AlertDialog.Builder builder = new AlertDialog.Builder(this);
			//--- set the proper icon here ---
			builder.setIcon(android.R.drawable.ic_dialog_info); 
			builder.setTitle("SENSOR TOUCH SCREEN");
			final String message = 
				  "<html><body> <p> A touchscreen is an electronic visual display that can detect the presence and location of a touch within the "
				  + "display area. There are a variety of touchscreen technologies that have different methods of sensing touch. The most "
				  + "common one is the capacitive touchscreen panel which consists of an insulator such as glass, coated with a transparent "
				  + "conductor such as indium tin oxide. As the human body is also an electrical conductor, touching the surface of the screen"
				  +	" results in a distortion of the screens electrostatic field, measurable as a change in capacitance. Different technologies "
				  + "may be used to determine the location of the touch. </p> </li> </p> </html><body>";
			builder.setMessage(Html.fromHtml(message));
			builder.setPositiveButton("OK", this);		  
			AlertDialog alert = builder.create();		
			alert.show();
			}

		/**
		 * OK needs no action; the dialog dismisses itself.
		 */
		public void onClick(DialogInterface dialog, int which) {
			
		}
	}
