// Stand-in for Google's maps add-on (com.google.android.maps), which no registry serves:
// a layer on a MapView.
package com.google.android.maps;

public abstract class Overlay {
    /** Called by the MapView when it is tapped at p; true when this overlay handled the tap. */
    public boolean onTap(GeoPoint p, MapView mapView) {
        return false;
    }
}
