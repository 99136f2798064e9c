/*
 * Shows the device's current location on a map with a text summary of each fix. onResume registers
 * this activity for network and GPS updates, and onPause removes them. Each fix goes to
 * onLocationChanged, which counts it, writes the summary into txtInfo, stores the fix, and then
 * calls UpdateMapOverlays. That method centres the map on the fix, reverse-geocodes it into
 * address text, and puts a single marker on the one overlay it keeps. The Help and About menu
 * items, the info icon and the 1 and 3 keys give help, about and zoom actions.
 */
package com.dorrivio.smartsensors;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class sensor_gps extends MapActivity implements LocationListener, DialogInterface.OnClickListener {

    private static final int MENU_DEF = Menu.FIRST;
    private static final int MENU_ABOUT = Menu.FIRST + 1;

    /**
     * Overwritten with the latest fix's coordinates in onLocationChanged.
     */
    private double Map_Curr_Lat = 43.66139;
    private double Map_Curr_Lon = -79.3829;

    private double Map_Default_Lat = 43.66139;
    private double Map_Default_Lon = -79.3829;

    /**
     * Counts fixes from both providers together since the activity was created; it is never reset.
     */
    int LocationCounter = 0;
    TextView txtInfo;
    LocationManager lm;
    StringBuilder sb;
    /**
     * Replaced by every incoming fix, whichever provider sent it. It stays null until the first
     * fix, and UpdateMapOverlays reads it.
     */
    Location TheBestLocation = null;

    // Global field
    public ProgressDialog progDialog;
    private MapView mapView;
    private List<Overlay> mapOverlays;
    private MapController mc;
    private MyItemizedOverlay overlay_mylocation; // my location
    // Animation
    Animation animation_scale;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maps);

        // Shrinks a view from full size to nothing about its own centre over 200 ms, as feedback
        // when an icon is tapped.
        animation_scale = new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation_scale.setDuration(200);

        final ImageView BackIcon = (ImageView) findViewById(R.id.imageBack);
        BackIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                BackIcon.startAnimation(animation_scale);
                finish();
            }
        });

        final ImageView InfoIcon = (ImageView) findViewById(R.id.imageInfo);
        InfoIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                InfoIcon.startAnimation(animation_scale);
                DisplayHelpMessage();
            }
        });

        txtInfo = (TextView) findViewById(R.id.textView1);
        lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        mapView = (MapView) findViewById(R.id.mapview1);
        mapView.setBuiltInZoomControls(true);
        mapOverlays = mapView.getOverlays();

        // my location
        Drawable drawable_mylocation = this.getResources().getDrawable(
                R.drawable.arrow);
        // Created once here; it is added to the map's overlay list only on the first fix.
        overlay_mylocation = new MyItemizedOverlay(drawable_mylocation, this);

        mc = mapView.getController();
        // The map starts at zoom level 16, and the 1 and 3 keys then step it out or in.
        mc.setZoom(16);
        mapView.displayZoomControls(false);

    } // End of onCreate()

    @Override
    protected void onResume() {
        // A minimum time and distance of 0 ask each provider to report as often as it can. Both
        // providers feed the same onLocationChanged, so their fixes interleave.
        lm.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, this);
        lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
        super.onResume();
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
    }

    public void UpdateMapOverlays() {

        // GeoPoint takes integer microdegrees, so each degree value is multiplied by 1E6 and
        // truncated toward zero, e.g. 43.66139 becomes 43661390.
        GeoPoint p_mylocation = new GeoPoint((int) (TheBestLocation.getLatitude() * 1E6),
                (int) (TheBestLocation.getLongitude() * 1E6));

        mc.animateTo(p_mylocation);

        // This text is kept only if the geocoder throws. A successful lookup replaces it with the
        // address lines, or with an empty string.
        String MyLocation = "Unknown Locaiton";
        // reverse geo location
        Geocoder geoCoder = new Geocoder(getBaseContext(), Locale.getDefault());

        List<Address> addresses;
        try {
            // Converts the microdegrees back to degrees and asks for at most one matching address.
            addresses = geoCoder.getFromLocation(
                    p_mylocation.getLatitudeE6() / 1E6,
                    p_mylocation.getLongitudeE6() / 1E6, 1);

            // Cleared before appending, so an empty result list leaves an empty snippet rather
            // than the default text.
            MyLocation = "";
            if (addresses.size() > 0) {
                // getMaxAddressLineIndex() is the index of the last line, so it is included
                for (int i = 0; i <= addresses.get(0).getMaxAddressLineIndex(); i++) {
                    MyLocation += addresses.get(0).getAddressLine(i) + "\n";
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }


        // The address text becomes the marker's snippet, and "My Location" its title.
        OverlayItem overlayitem = new OverlayItem(p_mylocation, "My Location",
                MyLocation);

        // Clearing first keeps exactly one marker on the shared overlay, which the map holds once.
        overlay_mylocation.RemoveAllOverlay();
        overlay_mylocation.addOverlay(overlayitem);
        if (!mapOverlays.contains(overlay_mylocation)) {
            mapOverlays.add(overlay_mylocation);
        }
        // Forces the map to redraw with the replaced marker.
        mapView.invalidate();
    }

    @Override
    protected boolean isRouteDisplayed() {
        // MapActivity requires this answer; false reports that no route is being shown.
        return false;
    }


    // for zoom in and zoom out
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            case KeyEvent.KEYCODE_3: // 3 key
                // zoom in with mapcontroller
                mc.zoomIn();
                break;
            case KeyEvent.KEYCODE_1: // 1 key
                // zoom out with mapcontroller
                mc.zoomOut();
                break;
        }
        // Every key, including 1 and 3, is still passed to the superclass, so default key handling
        // keeps working.
        return (super.onKeyDown(keyCode, event));

    }

    public void onLocationChanged(Location location) {

        // Must be stored before UpdateMapOverlays runs, because that method reads this field
        // instead of taking a parameter.
        TheBestLocation = location;

        LocationCounter++;
        // "0.0000" rounds to four decimals (43.66139 shows as 43.6614), and "0.0" to one.
        DecimalFormat fourPlaces = new DecimalFormat("0.0000");
        DecimalFormat onePlaces = new DecimalFormat("0.0");

        sb = new StringBuilder(512);
        sb.append("No. of Updates: ");
        sb.append(LocationCounter);
        sb.append('\n');
        sb.append("(Latitude, Londitude): ");
        sb.append("(" + fourPlaces.format(TheBestLocation.getLatitude()) + ", " + fourPlaces.format(TheBestLocation.getLongitude()) + ")");
        sb.append('\n');
        sb.append("Altitiude(m): ");
        sb.append(onePlaces.format(TheBestLocation.getAltitude()));
        sb.append('\n');
        sb.append("Accuracy(m): ");
        sb.append(onePlaces.format(TheBestLocation.getAccuracy()));
        sb.append('\n');
        sb.append("Timestamp: ");
        String formattedDate;

        // The timestamp is the device's clock when the event is handled, not the fix's own time.
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        formattedDate = df.format(c.getTime());
        sb.append(formattedDate);

        sb.append('\n');

        txtInfo.setText(sb.toString());

        Map_Curr_Lat = TheBestLocation.getLatitude();
        Map_Curr_Lon = TheBestLocation.getLongitude();

        UpdateMapOverlays();

    }

    @Override
    protected void onPause() {
        // Removes this listener from both providers at once.
        lm.removeUpdates(this);
        super.onPause();
    }


    /**
     * The three provider callbacks are required by LocationListener and do nothing here.
     */
    public void onProviderDisabled(String provider) {
    }


    public void onProviderEnabled(String provider) {
    }


    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // The item id decides the action in onOptionsItemSelected: MENU_DEF shows help and
        // MENU_ABOUT shows the about dialog.
        MenuItem menuHelp = menu.add(0, MENU_DEF, 0, "Help");
        menuHelp.setIcon(android.R.drawable.ic_menu_info_details);

        MenuItem menuAbout = menu.add(0, MENU_ABOUT, 0, "About");
        menuAbout.setIcon(android.R.drawable.ic_menu_info_details);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case MENU_DEF:
                DisplayHelpMessage();
                break;

            case MENU_ABOUT:
                Utils.showAboutDialog(this);
                break;
        }
        // Returns true for any item, including ids this switch does not handle.
        return true;
    }

    private void DisplayHelpMessage() {

        // To show AlertDialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(android.R.drawable.ic_dialog_info);
        builder.setTitle("GPS");
        String message = "<html><body> <p> Global Positioning System (GPS), an accurate worldwide navigational and surveying facility based on the reception of signals from an array of orbiting satellites.  </p> </p> \u2022 Latitude: Latitude is measured as distance from the equator, given in degrees.</p> <p> \u2022 Longitude: Longitude is measured as distance east or west from an imaginary line drawn from the north pole to the south through Greenwich, England, given in degrees..</p> </li> </p> </html><body>";

        builder.setMessage(Html.fromHtml(message));
        // The OK button's click goes to this activity's onClick, which does nothing; the dialog
        // closes on the click.
        builder.setPositiveButton("OK", this);
        AlertDialog alert = builder.create();
        alert.show();

    } // end of DisplayHelpMessage()

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }


}
