package com.dorrivio.smartsensors;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Launcher screen showing a grid of sixteen icons, each opening a sensor screen or the camera.
 */
public class MainActivity extends Activity implements DialogInterface.OnClickListener {
	
	/**
	 * The number of icons; the 4x4 and 3x6 grids in UpdateMainLayout are laid out for 16.
	 */
	public int Sensors_Num=16;
	public static ImageView[] MainImages; 
	public static TextView[] MainTitles;
	public int screen_orientation;
	private static final int MENU_SYSTEM_FEATURES = Menu.FIRST;
	private static final int MENU_ABOUT = Menu.FIRST + 1;
	
    /** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// The arrays must exist before UpdateMainLayout fills them, and the listeners below index
		// them afterwards; being static, they are replaced by each new instance.
		MainImages = new ImageView[Sensors_Num];
		MainTitles = new TextView[Sensors_Num];
		
		UpdateMainLayout();
		
		// Launch Orientation Sensor Activity
		MainImages[0].setOnClickListener(new View.OnClickListener () {
			public void onClick (View v) {
				// Create new Intent 
				Intent intent = new Intent(MainActivity.this,Sensor_Compass.class);
				// Launch Orientation Sensor Activity
				startActivity(intent);
			}
		});

		// Launch Gyroscope Sensor Activity
		MainImages[1].setOnClickListener(new View.OnClickListener () {
			public void onClick (View v) {
				// Create new Intent 
				Intent intent = new Intent(MainActivity.this,sensor_gyroscope.class);
				// Launch Gyroscope Sensor Activity
				startActivity(intent);
			}
		});
		
		// Launch Accelerometer Sensor Activity
		MainImages[2].setOnClickListener(new View.OnClickListener () {
			public void onClick (View v) {
				// Create new Intent 
				Intent intent = new Intent(MainActivity.this,sensor_accelerometer.class);
				// Launch Accelerometer Sensor Activity
				startActivity(intent);
			}
		});
		
		// Launch GPS Sensor Activity
		MainImages[3].setOnClickListener(new View.OnClickListener () {
			public void onClick (View v) {
				// Create new Intent 
				Intent intent = new Intent(MainActivity.this,sensor_gps.class);
				// Launch GPS Sensor Activity
				startActivity(intent);
			}
		});
		
		// Launch Barometer Sensor Activity
		MainImages[4].setOnClickListener(new View.OnClickListener () {
			public void onClick (View v) {
				// Create new Intent 
				Intent intent = new Intent(MainActivity.this,sensor_barometer.class);
				// Launch Barometer Sensor Activity
				startActivity(intent);
			}
		});
		
		// Launch Thermometer Sensor Activity
		MainImages[5].setOnClickListener(new View.OnClickListener () {
			public void onClick (View v) {
				// Create new Intent 
				Intent intent = new Intent(MainActivity.this,sensor_temperature.class);
				// Launch Thermometer Sensor Activity
				startActivity(intent);
			}
		});
		
		// Launch Lux Meter Sensor Activity
		MainImages[6].setOnClickListener(new View.OnClickListener () {
			public void onClick (View v) {
				// Create new Intent 
				Intent intent = new Intent(MainActivity.this,sensor_light.class);
				// Launch Lux Meter Sensor Activity
				startActivity(intent);
			}
		});
		
		// Launch Mic Sensor Activity
		MainImages[7].setOnClickListener(new View.OnClickListener () {
			public void onClick (View v) {
				// Create new Intent 
				Intent intent = new Intent(MainActivity.this,sensor_mic.class);
				// Launch Mic Sensor Activity
				startActivity(intent);
			}
		});
		
		// Launch Magnetic Sensor Activity
		MainImages[8].setOnClickListener(new View.OnClickListener () {
			public void onClick (View v) {
				// Create new Intent 
				Intent intent = new Intent(MainActivity.this,sensor_magnetic.class);
				// Launch Magnetic Sensor Activity
				startActivity(intent);
			}
		});
		
		// Launch Proximity Sensor Activity
		MainImages[9].setOnClickListener(new View.OnClickListener () {
			public void onClick (View v) {
				// Create new Intent 
				Intent intent = new Intent(MainActivity.this,sensor_proximity.class);
				// Launch Proximity Sensor Activity
				startActivity(intent);
			}
		});
		
		// Launch WiFi Sensor Activity
		MainImages[10].setOnClickListener(new View.OnClickListener () {
			public void onClick (View v) {
				// Create new Intent 
				Intent intent = new Intent(MainActivity.this,sensor_wifi.class);
				// Launch WiFi Sensor Activity
				startActivity(intent);
			}
		});
		
		// Launch Bluetooth Sensor Activity
		MainImages[11].setOnClickListener(new View.OnClickListener () {
			public void onClick (View v) {
				// Create new Intent 
				Intent intent = new Intent(MainActivity.this,sensor_bluetooth.class);
				// Launch Bluetooth Sensor Activity
				startActivity(intent);
			}
		});
		
		// Launch Camera Activity
		MainImages[12].setOnClickListener(new View.OnClickListener () {
			// This implicit intent is served by whatever camera app is installed; with none,
			// startActivity throws ActivityNotFoundException and the user is told so.
			public void onClick (View v) {
				//Create new Intent
				Intent it = new Intent("android.media.action.IMAGE_CAPTURE");
				//launch compatible installed camera
				try {
					startActivity(it);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(MainActivity.this, "No camera app found", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		// Launch Flash Activity
		MainImages[13].setOnClickListener(new View.OnClickListener () {
			public void onClick (View v) {
				// Create new Intent 
				Intent intent = new Intent(MainActivity.this,sensor_flash.class);
				// Launch Flash Activity
				startActivity(intent);
			}
		});
		
		// Launch Battery Activity
		MainImages[14].setOnClickListener(new View.OnClickListener () {
			public void onClick (View v) {
				// Create new Intent 
				Intent intent = new Intent(MainActivity.this,sensor_battery.class);
				// Launch Battery Activity
				startActivity(intent);
			}
		});
		
		// Launch Screen Activity
		MainImages[15].setOnClickListener(new View.OnClickListener () {
			public void onClick (View v) {
				// Create new Intent 
				Intent intent = new Intent(MainActivity.this,sensor_screen.class);
				// Launch Screen Activity
				startActivity(intent);
			}
		});
	}

    // Update Main Layout according to screen size, orientation, and background images
    public void UpdateMainLayout() {
	    // Create tablelayout
		TableLayout table = (TableLayout)findViewById(R.id.TableLayout1);
		// Four rows are always created; landscape fills only the first three.
		TableRow TableRow_Images[] = new TableRow[4];
		TableRow TableRow_Titles[] = new TableRow[4];
		int i=0,j=0;
		
		// Create table rows
		for(i=0;i<4;i++){
		   	TableRow_Images[i] = new TableRow(this);
		   	TableRow_Titles[i] = new TableRow(this);
		}
		
		// Strings Array for Main Titles
		String[] Titles = new String[Sensors_Num];
		// Index order ties each title to its drawable and to the activity launched in onCreate;
		// index 15 is titled Touch and opens sensor_screen.
		Titles[0]="Orientation";
		Titles[1]="Gyroscope";
		Titles[2]="Accelerometer";
		Titles[3]="GPS";
		Titles[4]="Barometer";
		Titles[5]="Thermometer";
		Titles[6]="Lux Meter";
		Titles[7]="Microphone";
		Titles[8]="Magnetic";
		Titles[9]="Proximity";
		Titles[10]="WiFi";
		Titles[11]="Bluetooth";
		Titles[12]="Camera";
		Titles[13]="Flash";
		Titles[14]="Battery";
		Titles[15]="Touch";
		// Create Images and TextViews
		for(i=0;i<Sensors_Num;i++) {
	      	MainImages[i]=new ImageView(this);
	      	MainTitles[i]=new TextView(this);
	      	MainTitles[i].setText(Titles[i]);
		}
		
	    // Set Images resources to Imager views
		MainImages[0].setImageResource(R.drawable.main_compass);
		MainImages[1].setImageResource(R.drawable.main_gyroscope);
		MainImages[2].setImageResource(R.drawable.main_accelerometer);
		MainImages[3].setImageResource(R.drawable.main_gps);
		MainImages[4].setImageResource(R.drawable.main_barometer);
		MainImages[5].setImageResource(R.drawable.main_thermometer);
		MainImages[6].setImageResource(R.drawable.main_light);
		MainImages[7].setImageResource(R.drawable.main_mic);
		MainImages[8].setImageResource(R.drawable.main_magnetic);
		MainImages[9].setImageResource(R.drawable.main_proximity);
		MainImages[10].setImageResource(R.drawable.main_wifi);
		MainImages[11].setImageResource(R.drawable.main_bluetooth);
		MainImages[12].setImageResource(R.drawable.main_camera);
		MainImages[13].setImageResource(R.drawable.main_flash);
		MainImages[14].setImageResource(R.drawable.main_battery);
		MainImages[15].setImageResource(R.drawable.main_touch);
		
		// Extract screen size and orientation
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		
		int Screen_Height = metrics.heightPixels; 
		int Screen_Width = metrics.widthPixels;
		
		screen_orientation = this.getResources().getConfiguration().orientation;

		// Only landscape and portrait build a grid; any other orientation value leaves the table
		// empty, while onCreate still attaches listeners to the unattached images.
		if(screen_orientation == Configuration.ORIENTATION_LANDSCAPE) {
			table.setBackgroundResource(R.drawable.bg_main_landscape);

			for(i=0;i<3;i++) {
				TableRow_Images[i].removeAllViews();
				TableRow_Titles[i].removeAllViews();
				
				for(j=0;j<6;j++) {
					int id=i*6+j;
					// Three rows of six give 18 slots for 16 icons, so ids 16 and 17 are skipped
					// and the last landscape row holds four icons.
					if(id<Sensors_Num) {
				            TableRow_Images[i].addView(MainImages[id]);
				            TableRow_Titles[i].addView(MainTitles[id]);			
					}
				}
				table.addView(TableRow_Images[i],new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT,TableLayout.LayoutParams.WRAP_CONTENT));
				table.addView(TableRow_Titles[i],new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT,TableLayout.LayoutParams.WRAP_CONTENT));
			}
			
			for(i=0;i<3;i++) {
			    // Row sizes are set only after the rows were added to the table with explicit
			    // params; the image and title params used further down exist only once addView has
			    // run, so this order must be kept.
			    TableRow_Images[i].getLayoutParams().height = Screen_Height/12;
			    TableRow_Images[i].getLayoutParams().width = Screen_Width;
			    TableRow_Titles[i].getLayoutParams().height = Screen_Height/12;
			    TableRow_Titles[i].getLayoutParams().width = Screen_Width;
			}
			// The landscape icon edge is the smaller of a quarter of the height and a ninth of the
			// width; on a 1280x720 screen that is min(180, 142) = 142, so every image is 213
			// pixels wide.
			int icon_size=Math.min(Screen_Height/4,Screen_Width/9);
			for(i=0;i<Sensors_Num;i++) {
				int Images_height=icon_size;
				int padding_top=5;
				// Indices 0 to 5 are the top landscape row and get 1.5 times the height and 30
				// pixels of top padding.
				if(i<6) {
				    Images_height=(int)(1.5*icon_size);
				    padding_top=30;
				} 
				MainImages[i].getLayoutParams().height = Images_height;
				MainImages[i].getLayoutParams().width=(int)(1.5*icon_size);
				// Title height and paddings are raw pixels, while setTextSize takes scaled points,
				// so only the title text scales with screen density.
				MainTitles[i].getLayoutParams().height = 30;
				MainTitles[i].setTextSize(12);
				MainImages[i].setPadding(5, padding_top, 5, 5);
	        	MainTitles[i].setGravity(Gravity.CENTER_HORIZONTAL);
			}
		}

		if(screen_orientation == Configuration.ORIENTATION_PORTRAIT) {
			table.setBackgroundResource(R.drawable.bg_main);

			for(i=0;i<=3;i++) {
				TableRow_Images[i].removeAllViews();
				TableRow_Titles[i].removeAllViews();

				for(j=0;j<=3;j++) {
					int id=i*4+j;
					if(id<Sensors_Num) {
					        TableRow_Images[i].addView(MainImages[id]);
					        TableRow_Titles[i].addView(MainTitles[id]);			
					}
				}
				table.addView(TableRow_Images[i],new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT,TableLayout.LayoutParams.WRAP_CONTENT));
				table.addView(TableRow_Titles[i],new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT,TableLayout.LayoutParams.WRAP_CONTENT));
			}
			
			for(i=0;i<=3;i++) {
				TableRow_Images[i].getLayoutParams().height = Screen_Height/12;
				TableRow_Images[i].getLayoutParams().width = Screen_Width;
				TableRow_Titles[i].getLayoutParams().height = Screen_Height/12;
				TableRow_Titles[i].getLayoutParams().width = Screen_Width;
			}
			// The portrait grid is 4x4 with no spare slots; on a 720x1280 screen the icon edge is
			// min(182, 180) = 180 and first-row images are 270 pixels tall.
			int icon_size=Math.min(Screen_Height/7,Screen_Width/4);			
			for(i=0;i<Sensors_Num;i++) {
				int Images_height=(int)(1.1*icon_size);
				int padding_top=15;
				// The first four indices form the top portrait row and get 1.5 times the height
				// and 75 pixels of top padding.
				if(i<4) {
				    Images_height=(int)(1.5*icon_size);
				    padding_top=75;
				} 
				MainImages[i].getLayoutParams().height = Images_height;
				MainImages[i].getLayoutParams().width = icon_size;
				MainTitles[i].getLayoutParams().height = 30;
				MainTitles[i].setTextSize(12);
				MainImages[i].setPadding(15, padding_top, 15, 5);
	        	MainTitles[i].setGravity(Gravity.CENTER_HORIZONTAL);
			}
		}
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		// Only the stored orientation is refreshed; the grid is not rebuilt here, so it keeps the
		// arrangement from the last UpdateMainLayout call.
		screen_orientation = this.getResources().getConfiguration().orientation;

	}
	
	/* Creates the menu items */
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, MENU_SYSTEM_FEATURES, 0, "System Features").setIcon(android.R.drawable.ic_menu_preferences);
		menu.add(0, MENU_ABOUT, 0, "About").setIcon(android.R.drawable.ic_menu_info_details);
		return true;
	}

	/* Handles item selections */
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	        case MENU_SYSTEM_FEATURES:
			    	Intent intent = new Intent(this,FeatureListActivity.class);
			    	startActivity(intent);
			    	break;
	        case MENU_ABOUT: {
	        	Utils.showAboutDialog(this);
	        	break;
	        }
	    }
	    // Every selection is reported as handled, including ids that neither case matches.
	    return true;
	}

	private void DisplayHelpMessage() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setTitle("SmartSensors");
		String Message="<html>" +
				         "<body> <p> Provides easy access to all built-in sensors in your device.</li>" +
				         "</p>"+
		               "</html><body>";
		builder.setMessage(Html.fromHtml(Message));
		builder.setPositiveButton("OK", this);
		AlertDialog alert = builder.create();
		alert.show();
	}

		/**
		 * The OK button of the help dialog uses this listener; nothing extra happens, and the
		 * dialog closes on its own.
		 */
		@Override
		public void onClick(DialogInterface dialog, int which) {
		
		}
}
