// Stand-in for Google's maps add-on (com.google.android.maps), which no registry serves:
// an overlay of marked items that a subclass supplies through createItem and size.
package com.google.android.maps;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {
    private final Drawable defaultMarker;
    private final List<Item> items = new ArrayList<Item>();

    public ItemizedOverlay(Drawable defaultMarker) {
        this.defaultMarker = defaultMarker;
    }

    protected abstract Item createItem(int i);

    public abstract int size();

    /** Reads the subclass's items again; call it after they change. */
    protected final void populate() {
        items.clear();
        for (int i = 0; i < size(); i++) {
            items.add(createItem(i));
        }
    }

    public Drawable getDefaultMarker() {
        return defaultMarker;
    }

    public Item getItem(int position) {
        return items.get(position);
    }

    /** Called when the item at index is tapped. */
    protected boolean onTap(int index) {
        return false;
    }

    /** A tap hits the item that stands at the tapped point. */
    @Override
    public boolean onTap(GeoPoint p, MapView mapView) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getPoint().equals(p)) {
                return onTap(i);
            }
        }
        return false;
    }
}
