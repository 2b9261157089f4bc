package com.google.android.gms.maps;

/**
 * Stand-in for Google Maps' callback (no map service is here): gets the map once it is ready.
 */
public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
