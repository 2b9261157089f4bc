/*
 * Reads the device position from the network and GPS location providers, registers itself with the
 * system LocationManager for further fixes, and asks the user to open location settings when a
 * provider is switched off. The constructor runs updateLocation at once. The provider-enabled and
 * provider-disabled callbacks run it again, so the public flags and the cached location, latitude
 * and longitude come from the latest pass. A disable also raises the settings prompt through
 * showGpsSettingsDialog.
 */
package com.torlavio.findmycurrentposition;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import androidx.core.content.ContextCompat;

public final class LocationTracker implements LocationListener {
    /**
     * Last fix. updateLocation replaces it on each pass where a provider is on, and
     * onLocationChanged replaces it for every delivered fix. latitude and longitude are written
     * only by updateLocation.
     */
    Location location;
    double latitude;
    double longitude;
    public boolean gpsEnabled = false;
    boolean networkEnabled = false;
    /**
     * True when at least one provider is enabled, whether or not permission is held or a fix
     * exists, so a caller may see true while location is still null.
     */
    boolean locationAvailable = false;

    private final Context context;

    /**
     * Public flag set to true once the user answers the settings prompt with either button;
     * dismissing it with Back or an outside tap leaves it unchanged.
     */
    public boolean settingsPrompted;
    protected LocationManager locationManager;
    private AlertDialog.Builder settingsDialog;

    /**
     * The first provider lookup runs here, before the constructor returns, so the Context must
     * already resolve system services; the settings prompt also uses it to build a dialog.
     */
    public LocationTracker(Context context) {
        this.context = context;
        updateLocation();
    }

    public boolean isLocationAvailable() {
        return this.locationAvailable;
    }

    /**
     * Returns the refreshed location or null. When both providers are off, locationAvailable
     * becomes false but location keeps what it held before, so the returned value can be an
     * earlier fix.
     */
    public Location updateLocation() {

        try {
            locationManager = (LocationManager) context
                    .getSystemService(Context.LOCATION_SERVICE);

            // getting GPS status
            gpsEnabled = locationManager
                    .isProviderEnabled(LocationManager.GPS_PROVIDER);


            Log.v("isGPSEnabled", "=" + gpsEnabled);

            // getting network status
            networkEnabled = locationManager
                    .isProviderEnabled(LocationManager.NETWORK_PROVIDER);


            Log.v("isNetworkEnabled", "=" + networkEnabled);

            if (!gpsEnabled && !networkEnabled) {
                // no provider is enabled
                this.locationAvailable = false;
            } else {


                this.locationAvailable = true;

                // Network is read first and GPS second, so GPS wins when both are on. If GPS has
                // no last fix, location, latitude and longitude keep the network values.
                location = null;
                if (networkEnabled) {

                    // Updates are requested only when fine or coarse permission is granted, with a
                    // minimum interval of 1 ms and a minimum distance of 1 m, so nearly every fix
                    // reaches onLocationChanged. The last-known lookup below runs either way.
                    if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        locationManager.requestLocationUpdates(
                                LocationManager.NETWORK_PROVIDER, 1, 1, this);
                    }
                    Log.d("Network", "Network");
                    if (locationManager != null) {
                        location = locationManager
                                .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                        if (location != null) {
                            latitude = location.getLatitude();
                            longitude = location.getLongitude();
                        }
                    }
                }
                // if GPS Enabled get lat/long using GPS Services
                if (gpsEnabled) {
                    if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        locationManager.requestLocationUpdates(
                                LocationManager.GPS_PROVIDER, 1, 1, this);
                    }
                    Log.d("GPS Enabled", "GPS Enabled");
                    if (locationManager != null) {
                        Location gpsLocation = locationManager
                                .getLastKnownLocation(LocationManager.GPS_PROVIDER);
                        if (gpsLocation != null) {
                            location = gpsLocation;
                            latitude = location.getLatitude();
                            longitude = location.getLongitude();
                        }
                    }
                }
            }

        } catch (Exception e) {
            // Any failure, such as a SecurityException from getLastKnownLocation when neither
            // permission is held, is only printed. The method then returns whatever location held
            // at that point, which after the reset above may be null.
            e.printStackTrace();
        }

        return location;
    }


    /**
     * Function to show settings alert dialog
     */
    public void showGpsSettingsDialog() {

        // The builder is kept only while a prompt is pending, so repeated provider-disabled events
        // don't stack dialogs. Both buttons and cancelling the dialog clear it.
        if (settingsDialog == null) {
            // Setting Dialog Title
            settingsDialog = new AlertDialog.Builder(context);
            settingsDialog.setTitle(context.getResources()
                    .getString(R.string.gps));

            // Setting Dialog Message
            settingsDialog.setMessage(context.getResources()
                    .getString(R.string.gpsmsg));

            // On pressing Settings button
            settingsDialog.setPositiveButton("Settings",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            settingsPrompted = true;
                            settingsDialog = null;

                            Intent intent = new Intent(
                                    Settings.ACTION_LOCATION_SOURCE_SETTINGS);

                            context.startActivity(intent);


                        }
                    });

            // on pressing cancel button
            settingsDialog.setNegativeButton("Cancel",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            settingsPrompted = true;
                            settingsDialog = null;

                            dialog.cancel();


                        }
                    });

            // Back or a tap outside the dialog
            settingsDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    settingsDialog = null;
                }
            });

            // Showing Alert Message
            settingsDialog.show();
        }
    }


    @Override
    public void onLocationChanged(Location location) {
        // Stores only the Location object; latitude and longitude keep the values from the last
        // updateLocation pass until it runs again.
        this.location = location;
    }

    @Override
    public void onProviderDisabled(String provider) {
        // Provider states are re-read before prompting, so locationAvailable is already false when
        // the last enabled provider was turned off. The prompt is raised whichever provider was
        // disabled.
        updateLocation();
        showGpsSettingsDialog();
    }

    @Override
    public void onProviderEnabled(String provider) {
        updateLocation();
    }

    /**
     * Status changes trigger no refresh.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

}
