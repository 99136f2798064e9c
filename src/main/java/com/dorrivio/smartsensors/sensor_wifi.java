/*
 * Shows the current Wi-Fi connection and the most recent scan results on one screen, all built
 * once in onCreate. Connection details are appended to a header TextView. Each scan result becomes
 * a text block with a signal rating and is added to an ArrayAdapter that backs the ListView. The
 * back icon starts a shrink animation and finishes the activity; the info icon and the Help menu
 * item open the same HTML help dialog. Nothing is refreshed after creation, so the screen reflects
 * the moment it was opened.
 */
package com.dorrivio.smartsensors;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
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
import java.util.List;

/**
 * The activity is its own dialog button listener, so the help dialog's OK button needs no extra
 * object; the empty onClick just lets the dialog close.
 */
public class sensor_wifi extends Activity implements DialogInterface.OnClickListener {
	TextView TextWifiInfo;
	private static final int MENU_DEF = 1;
	private static final int MENU_ABOUT = 2;
	Animation animation_scale;
	
	/**
	 * Kept as a field from onCreate, though only onCreate reads it.
	 */
	WifiManager wifi;
	
	 /** The main ListView containing the WiFi network list. */
    private ListView mainListView;
 
    /** The ArrayAdapter that is used to back the main ListView. */
    private ArrayAdapter<String> listAdapter ;	
	
	/**
	 * Runs the whole screen setup in one pass: icons, header text, connection info, then the scan
	 * list.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sensor_wifi);
		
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
        	  sensor_wifi.this.finish();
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
        
		
		// The header starts with a title line and a blank line, and each later append adds one
		// "\n"-prefixed line.
		TextWifiInfo = (TextView)findViewById(R.id.textView1);
		TextWifiInfo.setText( "Wireless Network Detailed Status \n" );
		 // Find the ListView resource. 
        mainListView = (ListView) findViewById( R.id.mainListView );
        // Create and populate a List of Wifi APs.  
        String[] rows = new String[] { "" };
        // Copied into an ArrayList so the adapter can grow through add(); the fixed-size list from
        // Arrays.asList would not allow adding.
        ArrayList<String> rowList = new ArrayList<String>();  
        rowList.addAll( Arrays.asList(rows) );
        
        // Create ArrayAdapter using the row list.  
        listAdapter = new ArrayAdapter<String>(this, R.layout.simplerow, rowList);
 
        wifi = (WifiManager)getSystemService(WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        // The address comes as an int with the first octet in the lowest byte.
        int ip = info.getIpAddress();
            
        String ipString = String.format(
            "%d.%d.%d.%d",
            (ip & 0xff),
            (ip >> 8 & 0xff),
            (ip >> 16 & 0xff),
            (ip >> 24 & 0xff));
        
        TextWifiInfo.append("\n Link Speed: " + info.getLinkSpeed()
          				+ "Mbps" );
        TextWifiInfo.append("\n Signal Strength: " +  info.getRssi() + "db");
        TextWifiInfo.append("\n IP Address: " + ipString);
        TextWifiInfo.append("\n Network ID: " + info.getNetworkId());
        TextWifiInfo.append("\n BSSID: " + info.getBSSID());
        TextWifiInfo.append("\n Mac Address: " + info.getMacAddress());
              
        // Returns the results of the last scan the system holds; this code does not start a new
        // scan.
        List<ScanResult> results = wifi.getScanResults();
        
        // When the result list is null, only a "none" line is written and the ListView gets no
        // adapter.
        if(results != null) {        	
        	String message = String.format(
                    " Identified %s WiFi networks: \n",
                    results.size());
        
        	TextWifiInfo.append("\n" + message);
        
        	ScanResult bestSignal = null;
        	
        	// Each result adds one list row, in the order the scan list returns them.
        	for (ScanResult result : results) {
                if (bestSignal == null
                    || WifiManager.compareSignalLevel(bestSignal.level, result.level) < 0)
                    bestSignal = result;
            	
        	String Signal_Strength = "";
            // The checks are independent ifs, so the last matching one sets the label. For
            // example, -55 matches -90 and -80 and -60 but not -50, so it ends as "Good"; -95
            // matches only the first check, so it stays "Very Poor".
            if(result.level < -90 ) 
            {
            	Signal_Strength = "Very Poor (" + result.level + "db)";
            }
            if(result.level >= -90)
            {
            	Signal_Strength = "Fair (" + result.level + "db)";               	
            }
            if(result.level > -80)
            {
            	Signal_Strength = "Good (" + result.level + "db)";
            }
            if(result.level > -60)
            {
            	Signal_Strength = "Good (" + result.level + "db)";               	
            }
            if(result.level > -50)
            {               	
            	Signal_Strength = "Excellent (" + result.level + "db)";               	
            }
            
           // Reuses message, so after the loop it holds the last network's text rather than the
           // count line.
           message = String.format(
            	        "Name(SSID): %s \nFrequency: %sMHz \nSignla Strength: %s \nSecurity: %s",            	        
            	        result.SSID,
            	        result.frequency,
            	        Signal_Strength,   
            	        result.capabilities
            	        );
           // Adding to the adapter before setAdapter runs means the ListView receives the full
           // list at once.
           listAdapter.add( message );
        }         
        // Set the ArrayAdapter as the ListView's adapter.
        mainListView.setAdapter( listAdapter );
        }
        else{
        	String message = " No WiFi network Identified \n";
        	TextWifiInfo.append("\n" + message);
        }     	

	}
	
	/**
	 * Both items use the same system info icon; their ids are the cases in onOptionsItemSelected.
	 */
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
	// Unknown ids fall through the switch and still return true, so the menu event is always
	// reported as handled.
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
	 * Html.fromHtml turns the markup into styled text, so the tags never show in the dialog.
	 */
	private void DisplayHelpMessage(){
		
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		//--- set the proper icon here ---
		builder.setIcon(android.R.drawable.ic_dialog_info); 
		builder.setTitle("WiFI");
		final String message = 
			  "<html><body> <p>  Wi-Fi is a popular technology that allows an electronic device to exchange data wirelessly " + 
			  "(using radio waves) over a computer network, including high-speed Internet connections. The Wi-Fi Alliance defines " + 
			  "Wi-Fi as any wireless local area network (WLAN) products that are based on the Institute of Electrical and Electronics" + 
			  " Engineers' (IEEE) 802.11 standards.</p> </li> </p> </html><body>";
		builder.setMessage(Html.fromHtml(message));
		builder.setPositiveButton("OK", this);		  
		AlertDialog alert = builder.create();		
		alert.show();
		}
	
	/**
	 * Required by DialogInterface.OnClickListener; the dialog dismisses itself, so nothing needs
	 * doing here.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}	
}
