// Stand-in for Google's maps add-on (com.google.android.maps), which no registry serves:
// a view that holds its overlays and its controller. No tiles or zoom controls are drawn; the
// markers of items that stand at the centre are drawn in the middle of the view.
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {
    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private final MapController controller = new MapController(this);

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(225, 235, 215));
    }

    public void setBuiltInZoomControls(boolean on) {
    }

    public void displayZoomControls(boolean takeFocus) {
    }

    public List<Overlay> getOverlays() {
        return overlays;
    }

    public MapController getController() {
        return controller;
    }

    public int getZoomLevel() {
        return controller.zoom;
    }

    public GeoPoint getMapCenter() {
        return controller.center;
    }

    /** Without a projection, a tap is taken at the map's centre. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            for (Overlay overlay : overlays) {
                if (overlay.onTap(getMapCenter(), this)) {
                    return true;
                }
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Overlay overlay : overlays) {
            if (!(overlay instanceof ItemizedOverlay)) {
                continue;
            }
            ItemizedOverlay<?> items = (ItemizedOverlay<?>) overlay;
            Drawable marker = items.getDefaultMarker();
            for (int i = 0; i < items.size(); i++) {
                if (items.getItem(i).getPoint().equals(getMapCenter())) {
                    int x = getWidth() / 2;
                    int y = getHeight() / 2;
                    // The marker's bottom centre stands on the point.
                    marker.setBounds(x - marker.getIntrinsicWidth() / 2, y - marker.getIntrinsicHeight(),
                            x + marker.getIntrinsicWidth() / 2, y);
                    marker.draw(canvas);
                }
            }
        }
    }
}
