package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Maps' camera (no map service is here): the point at the centre of the map
 * and its zoom. As a camera update, a null target keeps the current one.
 */
public class CameraPosition {
    public final LatLng target;
    public final float zoom;

    /**
     * Accepts a null target, which Maps rejects; there is no tilt or bearing.
     */
    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
