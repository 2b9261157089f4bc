package com.google.android.gms.maps.model;

import android.view.View;

/**
 * Stand-in for Google Maps' marker (no map service is here): its info window is a view on the map
 * that shows the title and snippet once showInfoWindow is called.
 */
public class Marker {
    private final View infoWindow;

    public Marker(View infoWindow) {
        this.infoWindow = infoWindow;
    }

    public void showInfoWindow() {
        // Other windows stay shown; Maps shows one info window at a time.
        infoWindow.setVisibility(View.VISIBLE);
    }
}
