package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Maps' marker options (no map service is here).
 */
public class MarkerOptions {
    /**
     * Public fields take the place of Maps' getters such as getTitle.
     */
    public LatLng position;
    public String title;
    public String snippet;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        this.snippet = snippet;
        return this;
    }
}
