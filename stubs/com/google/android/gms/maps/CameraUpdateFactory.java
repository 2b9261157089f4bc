package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

/**
 * Stand-in for Google Maps' camera updates (no map service is here).
 */
public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraPosition newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraPosition(latLng, zoom);
    }

    /**
     * Gives a CameraPosition with no target, where Maps gives a CameraUpdate.
     */
    public static CameraPosition zoomTo(float zoom) {
        return new CameraPosition(null, zoom);
    }
}
