// Stand-in for Google's maps add-on (com.google.android.maps), which no registry serves:
// keeps the zoom level and centre of its MapView.
package com.google.android.maps;

public class MapController {
    private static final int MIN_ZOOM = 1;
    private static final int MAX_ZOOM = 21;
    private final MapView mapView;
    int zoom = MIN_ZOOM;
    GeoPoint center = new GeoPoint(0, 0);

    MapController(MapView mapView) {
        this.mapView = mapView;
    }

    public int setZoom(int zoomLevel) {
        zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoomLevel));
        mapView.invalidate();
        return zoom;
    }

    public void animateTo(GeoPoint point) {
        center = point;
        mapView.invalidate();
    }

    /** One level closer; false at the closest level. */
    public boolean zoomIn() {
        int before = zoom;
        return setZoom(zoom + 1) != before;
    }

    /** One level farther; false at the farthest level. */
    public boolean zoomOut() {
        int before = zoom;
        return setZoom(zoom - 1) != before;
    }
}
