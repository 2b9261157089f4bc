package com.google.android.gms.maps;

import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Maps' map, which is a renderer backed by a service that is not here. It
 * keeps its camera and markers on the fragment's view: each marker is a text of its title and
 * snippet, shown once its info window is opened; a tap on the view gives the point under it by a
 * plain projection from the camera's target and zoom.
 */
public class GoogleMap {
    /** Answers a click on the my-location button. */
    public interface OnMyLocationButtonClickListener {
        boolean onMyLocationButtonClick();
    }

    /** Gets the point under a tap on the map. */
    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    private final FrameLayout view;
    private final List<View> markers = new ArrayList<>();
    private final Button myLocationButton;
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2);
    private OnMyLocationButtonClickListener myLocationListener;
    private OnMapClickListener clickListener;

    public GoogleMap(FrameLayout view) {
        this.view = view;
        view.setBackgroundColor(Color.rgb(0xE8, 0xF0, 0xD8));
        myLocationButton = new Button(view.getContext());
        myLocationButton.setText("My location");
        myLocationButton.setVisibility(View.GONE);
        myLocationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myLocationListener != null) {
                    // The returned boolean is ignored; in Maps, false lets the camera move to the
                    // user's location.
                    myLocationListener.onMyLocationButtonClick();
                }
            }
        });
        view.addView(myLocationButton, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP && clickListener != null) {
                    // A 256-pixel world at zoom 0, twice as wide at each zoom step.
                    double degreesPerPixel = 360 / (256 * Math.pow(2, camera.zoom));
                    // The scale is linear on both axes, where Maps uses Mercator, which stretches
                    // latitude away from the equator; at zoom 2 one pixel is 360 / 1024, about
                    // 0.35 degrees.
                    clickListener.onMapClick(new LatLng(
                            camera.target.latitude - (event.getY() - v.getHeight() / 2f) * degreesPerPixel,
                            camera.target.longitude + (event.getX() - v.getWidth() / 2f) * degreesPerPixel));
                }
                // Because every touch is consumed, no drag or pinch moves the camera as it would
                // in Maps.
                return true;
            }
        });
    }

    public void clear() {
        for (View marker : markers) {
            view.removeView(marker);
        }
        markers.clear();
    }

    public Marker addMarker(MarkerOptions options) {
        // The options' position is never read: each marker's text sits at the centre of the view,
        // where Maps draws a pin at that point.
        TextView infoWindow = new TextView(view.getContext());
        infoWindow.setText(options.title + "\n" + options.snippet);
        infoWindow.setTextColor(Color.BLACK);
        infoWindow.setBackgroundColor(Color.WHITE);
        infoWindow.setVisibility(View.GONE);
        view.addView(infoWindow, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        markers.add(infoWindow);
        return new Marker(infoWindow);
    }

    public void moveCamera(CameraPosition update) {
        camera = new CameraPosition(update.target != null ? update.target : camera.target, update.zoom);
    }

    /**
     * Moves at once; the callback, when given, runs after.
     */
    public void animateCamera(CameraPosition update, int durationMs, Runnable callback) {
        moveCamera(update);
        if (callback != null) {
            callback.run();
        }
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    /** Keeps the controls and markers clear of the given edges. */
    public void setPadding(int left, int top, int right, int bottom) {
        view.setPadding(left, top, right, bottom);
    }

    /** Traffic, buildings and indoor maps are layers that this stand-in does not draw. */
    public void setTrafficEnabled(boolean enabled) {
    }

    public void setBuildingsEnabled(boolean enabled) {
    }

    public void setIndoorEnabled(boolean enabled) {
    }

    /** Shows or hides the my-location button. */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationButton.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    /** Sets the listener of the tap on the map. */
    public void setOnMapClickListener(OnMapClickListener listener) {
        clickListener = listener;
    }

    /** Sets the listener of the my-location button. */
    public void setOnMyLocationButtonClickListener(OnMyLocationButtonClickListener listener) {
        myLocationListener = listener;
    }
}
