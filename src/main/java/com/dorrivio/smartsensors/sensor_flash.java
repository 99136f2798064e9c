/*
 * Turns the camera flash on and off as a torch through a switch image. The shared Camera cam is
 * opened in onResume and released in onPause and onDestroy. The switch's click handler uses it in
 * between, flipping IsFlashOn and setting the flash mode to torch or off. The switch image follows
 * that flag: switch_off is shown while the torch is on and switch_on while it is off.
 */
package com.dorrivio.smartsensors;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.hardware.Camera;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

public class sensor_flash extends Activity implements DialogInterface.OnClickListener{	
	private static final int MENU_DEF = 1;
	private static final int MENU_ABOUT = 2;	
	/**
	 * The camera is opened in onResume. Camera.open throws if the camera is in use, and returns
	 * null when there is no back-facing camera.
	 */
	Camera cam;
	/**
	 * True while torch mode is set, and reset to false each time onResume opens the camera.
	 */
	boolean IsFlashOn=false;
	Animation animation_scale;
	protected void onDestroy() 
	{
		cam.release();
		super.onDestroy();
	}
	/**
	 * Releases the camera each time the activity leaves the foreground, which puts the torch out;
	 * onResume opens it again with the switch showing the torch off.
	 */
	protected void onPause() 
	{
		cam.release();
		super.onPause();
	}
	protected void onResume() 
	{
		super.onResume();
		cam = Camera.open();
		// A newly opened camera has the torch off, so the flag and the switch image are reset to
		// match.
		IsFlashOn=false;
		((ImageView)findViewById(R.id.image_switch)).setImageResource(R.drawable.switch_on);
	}
	
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sensor_flash);
		animation_scale = new ScaleAnimation(1f, 0f, 1f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		 animation_scale.setDuration(200);
		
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
		TextView TextInfo = (TextView) findViewById(R.id.textView1);
		TextInfo.setText("");
		
		final ImageView ImageFlashSwitch=(ImageView)findViewById(R.id.image_switch);
		ImageFlashSwitch.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Reads the current parameters so that only the flash mode changes when they are
				// written back. This depends on cam having been opened in onResume.
				Camera.Parameters parameters = cam.getParameters();
				if(!IsFlashOn)
					{
					parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
					ImageFlashSwitch.setImageResource(R.drawable.switch_off);
					IsFlashOn=true;
				}
				else
					{
					parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
					ImageFlashSwitch.setImageResource(R.drawable.switch_on);
					IsFlashOn=false;
				}
				// The new flash mode takes effect only once the parameters are written back to the
				// camera.
				cam.setParameters(parameters);
				cam.startPreview();
					
			}
		});	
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
		// Returns true for every id, known or not.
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
	 * The dialog's OK button calls this activity's empty onClick, so pressing it only closes the
	 * dialog.
	 */
	private void DisplayHelpMessage(){
		AlertDialog.Builder builder= new AlertDialog.Builder(this);
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setTitle("Flash");
		String message="<html><body> <p> A flash is a device used in photography producing a flash of artificial light at a color temperature of about 5500 K to help illuminate a scene. A major purpose of a flash is to illuminate a dark scene. Other uses are capturing quickly moving objects or changing the quality of light.</p> </li> </p> </html><body>";						
		builder.setMessage(Html.fromHtml(message));
		builder.setPositiveButton("OK", this);
		AlertDialog alert = builder.create();
		alert.show();		
	}    	  	   
}
