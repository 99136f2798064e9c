/*
 * Lists the local Bluetooth adapter's name, enabled flag, address, state and paired devices. All
 * of this runs once in onCreate, which wires the back and help icons and writes an intro line. It
 * then either notes that the device has no adapter or appends the adapter details, first asking
 * the system to enable the adapter if it is off. Each paired device becomes a row with its name
 * and address in the list view's adapter.
 */
package com.dorrivio.smartsensors;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Set;

public class sensor_bluetooth extends Activity implements DialogInterface.OnClickListener{	
	private static final int MENU_DEF = 1;
	private static final int MENU_ABOUT = 2;		

	TextView TextInfo;
	Animation animation_scale;
	WifiManager wifi;

	/**
	 * Never assigned here, so the enable request goes out with request code 0.
	 */
	public int REQUEST_ENABLE_BT;

	private ArrayAdapter<String> mArrayAdapter;
	private ListView mainListView;

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sensor_bluetooth);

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

		TextInfo = (TextView) findViewById(R.id.textView1);
		TextInfo.setText("Android Bluetooth network stack allows a device to wirelessly exchange data with other Bluetooth devices. \n");

		mainListView = (ListView) findViewById(R.id.mainListView);
		// The list starts with one empty row, so paired devices appear below a blank first entry.
		String[] rows = new String[] { "" };
		ArrayList<String> rowList = new ArrayList<String>(); 
		rowList.addAll(Arrays.asList(rows));
		mArrayAdapter = new ArrayAdapter<String>(this, R.layout.simplerow, rowList);	  

		// Returns null on devices without Bluetooth.
		BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if (mBluetoothAdapter == null) 
			TextInfo.append("\n Device does not support Bluetooth!");
		else
		{
			if (!mBluetoothAdapter.isEnabled()) 
			{
				// The enable prompt runs asynchronously, so the lines appended below still
				// describe the adapter as it was before the user answers.
				Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
				startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
			}
			TextInfo.append("\n BlueTooth Name: " +mBluetoothAdapter.getName());
			TextInfo.append("\n Is Enabled: " +mBluetoothAdapter.isEnabled());
			TextInfo.append("\n Address: " +mBluetoothAdapter.getAddress());
			// getState yields an int code, so the text shows a number rather than a name.
			TextInfo.append("\n State: " +mBluetoothAdapter.getState());
			// Printed through the Set's toString, in addition to the list rows built below.
			TextInfo.append("\n Bonded Devices: "+mBluetoothAdapter.getBondedDevices());
			Set<BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();
			// If there are paired devices
			if (pairedDevices.size() > 0) 
			{
				// Loop through paired devices
				for (BluetoothDevice device : pairedDevices) 
					mArrayAdapter.add(device.getName() + "\n" + device.getAddress());
			}
			else
				TextInfo.append("\n There is no paired device");

		}
		// Reached in both branches, so on a device without Bluetooth the list shows only the blank
		// row.
		mainListView.setAdapter( mArrayAdapter );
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
		// Unrecognised ids also return true.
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
	 * The OK button calls this activity's empty onClick, so it only dismisses the dialog.
	 */
	private void DisplayHelpMessage(){
		AlertDialog.Builder builder= new AlertDialog.Builder(this);
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setTitle("BLUETOOTH");
		String message="<html><body> <p>  Bluetooth is a wireless technology standard for exchanging data over short distances (using short-wavelength radio transmissions in the ISM band from 2400\u20132480 MHz) from fixed and mobile devices, creating personal area networks (PANs) with high levels of security.</p> </li> </p> </html><body>";						
		builder.setMessage(Html.fromHtml(message));
		builder.setPositiveButton("OK", this);
		AlertDialog alert = builder.create();
		alert.show();		
	}   

}
