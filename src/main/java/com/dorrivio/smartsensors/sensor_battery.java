/*
 * Shows the battery charge, technology, plug type, health and status, and draws the charge level
 * onto a battery image. onCreate wires the back and help icons, finds the text and image views,
 * and registers a receiver for battery-change broadcasts, which onDestroy unregisters. For each
 * broadcast, the receiver stores the percentage in BatteryLevel, writes a text summary and calls
 * UpdateBatteryLevel, which redraws the picture from that field. The three lookup methods turn
 * BatteryManager codes into labels and fall back to "Unknown".
 */
package com.dorrivio.smartsensors;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.BatteryManager;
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

public class sensor_battery extends Activity implements DialogInterface.OnClickListener{
	private static final int MENU_DEF = 1;
	private static final int MENU_ABOUT = 2;
	/**
	 * Holds the last computed charge percentage. The receiver writes it and UpdateBatteryLevel
	 * reads it, and it stays 0 until a broadcast with a valid level and scale arrives.
	 */
	public int BatteryLevel;
	Animation animation_scale;
	TextView textBatteryLevel = null;			
	ImageView BatteryImage;		
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sensor_battery);
	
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
	    textBatteryLevel = (TextView) this.findViewById(R.id.textView1);
	    BatteryImage = (ImageView) this.findViewById(R.id.image_battery);
	    // The views are looked up before this call because the receiver writes to both of them.
	    registerBatteryLevelReceiver();
	}

	protected void onDestroy() 
	{
		// Pairs with the registration in onCreate, so the receiver keeps running for the whole
		// life of the activity, including while it is paused.
		unregisterReceiver(battery_receiver);

		super.onDestroy();
	}
	
	String batteryLevelInfo = "Battery Level";
	
	/**
	 * Any other value maps to Unknown, including 0 when the device runs on battery and the -1
	 * default used when the extra is missing.
	 */
	private String getPlugTypeString(int plugged)
	{
		String plugType = "Unknown";

		switch (plugged) 
		{
			case BatteryManager.BATTERY_PLUGGED_AC:
				plugType = "AC";
				break;
			case BatteryManager.BATTERY_PLUGGED_USB:
				plugType = "USB";
				break;
		}

		return plugType;
	}

	/**
	 * Only five health codes get labels; the 0 default and any other code give Unknown.
	 */
	private String getHealthString(int health)
	{
		String healthString = "Unknown";

		switch (health) 
		{
			case BatteryManager.BATTERY_HEALTH_DEAD:
				healthString = "Dead";
				break;
			case BatteryManager.BATTERY_HEALTH_GOOD:
				healthString = "Good";
				break;
			case BatteryManager.BATTERY_HEALTH_OVERHEAT:
				healthString = "Over Heat";
				break;
			case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
				healthString = "Over Voltage";
				break;
			case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
				healthString = "Failure";
				break;
		}

		return healthString;
	}

	/**
	 * Only four status codes get labels; the 0 default and any other code give Unknown.
	 */
	private String getStatusString(int status)
	{
		String statusString = "Unknown";

		switch (status) 
		{
			case BatteryManager.BATTERY_STATUS_CHARGING:
				statusString = "Charging";
				break;
			case BatteryManager.BATTERY_STATUS_DISCHARGING:
				statusString = "Discharging";
				break;
			case BatteryManager.BATTERY_STATUS_FULL:
				statusString = "Full";
				break;
			case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
				statusString = "Not Charging";
				break;
		}

		return statusString;
	}

	private void setBatteryLevelText(String text)
	{
		textBatteryLevel.setText(text);
	}

	int color_orange = Color.argb(200, 255, 106, 0);
	private void registerBatteryLevelReceiver()
	{
		// ACTION_BATTERY_CHANGED is a sticky broadcast, so registering for it also delivers the
		// current battery state without waiting for a change.
		IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		registerReceiver(battery_receiver, filter);
	}
	public static Bitmap drawableToBitmap (Drawable drawable) {
	    Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
	            drawable.getIntrinsicHeight(),
	            Bitmap.Config.ARGB_8888);
	    Canvas canvas = new Canvas(bitmap);
	    drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
	    drawable.draw(canvas);

	    return bitmap;
	}
	
	/**
	 * Reads each extra with a default that marks it as missing: -1 for plug type, scale and level,
	 * and 0 for health and status.
	 */
	private BroadcastReceiver battery_receiver = new BroadcastReceiver() 
	{
		@Override
		public void onReceive(Context context, Intent intent) 
		{
			boolean present = intent.getBooleanExtra(BatteryManager.EXTRA_PRESENT, false);
			String technology = intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
			int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
			int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
			int health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
			int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
			int rawlevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
			Bundle bundle = intent.getExtras();
			if (present) 
			{	
				// The percentage uses integer arithmetic, so level 45 on scale 60 gives 4500 / 60
				// = 75. Only the assignment sits inside this if; the summary and redraw below run
				// for any present battery and reuse the earlier BatteryLevel when level or scale
				// is missing.
				if (rawlevel >= 0 && scale > 0) 
					BatteryLevel = (rawlevel * 100) / scale;
					String batteryLevel = "Battery Level: " + BatteryLevel + "%\n";
					// When the technology extra is absent, string concatenation prints it as
					// "null".
					batteryLevel += "Technology: " + technology + "\n";
					    batteryLevel += "Plugged: " + getPlugTypeString(plugged) + "\n";
					batteryLevel += "Health: " + getHealthString(health) + "\n";
					batteryLevel += "Status: " + getStatusString(status) + "\n";
					setBatteryLevelText(batteryLevel + "\n");
					UpdateBatteryLevel();
			}			
			else
			{
				setBatteryLevelText ("Battery not present!!!");
			}
		}
	};
	/**
	 * Reloads the clean battery resource each time so that earlier shading does not pile up, then
	 * shades the empty share and prints the percentage.
	 */
	public void UpdateBatteryLevel() {
		
		DecimalFormat zeroPlaces = new DecimalFormat("0");
		BatteryImage.setImageResource(R.drawable.battery);
		Bitmap bmp = drawableToBitmap(BatteryImage.getDrawable());	
		Canvas canvas = new Canvas(bmp); 
		Paint paint =new Paint(); paint.setStyle(Paint.Style.FILL_AND_STROKE); paint.setColor(Color.argb(128, 255, 0, 0));
		
		Paint paint_text= new Paint(); paint_text.setColor(Color.WHITE); paint_text.setTextSize(40);
		// Shade the empty part of the battery from the top down
		canvas.drawRect(11, 38, 180, (int)(38+(3.3*(100-BatteryLevel))), paint);
		// BatteryLevel is an int, so the "0" pattern prints it unchanged; 75 becomes "75%".
		canvas.drawText(zeroPlaces.format(BatteryLevel)+"%",60f,200f,paint_text);				
		BatteryImage.setImageBitmap(bmp);
		BatteryImage.invalidate(); // Redraw the battery image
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
		     // Returns true for every item, whether or not the menu knows its id.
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
		     * The OK button calls this activity's empty onClick, so it only closes the dialog.
		     */
		    private void DisplayHelpMessage(){
		     AlertDialog.Builder builder= new AlertDialog.Builder(this);
		     builder.setIcon(android.R.drawable.ic_dialog_info);
		     builder.setTitle("BATTERY METER");
		     String message="<html><body> <p> A Battery indicator is a device which gives information about a battery. This will usually be a visual indication of the battery's state of charge.</p> </li> </p> </html><body>";						
		     builder.setMessage(Html.fromHtml(message));
		     builder.setPositiveButton("OK", this);
		     AlertDialog alert = builder.create();
		     alert.show();
		    }
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}  	
}
