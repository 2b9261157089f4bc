/*
 * Drives one screen that polls a location tracker until it yields a fix, then draws a marker,
 * fills the text view, copies the details to the clipboard and appends them to a ';'-joined
 * history string in default shared preferences. On API 23 and up, onCreate only asks for
 * permissions and the map is requested from the permission callback; below that, onCreate builds
 * the tracker, asks for the map and starts locating itself. A static Timer posts ticks to a
 * main-thread Handler, and each stop path (fix drawn, no location, dialog cancel, back, pause,
 * stop, destroy) cancels the timer and sets it to null. Map taps show the tapped point instead,
 * without touching history or mapLink.
 */
package com.torlavio.findmycurrentposition;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.snackbar.Snackbar;

import helper.NetworkHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Finds the device position, shows it on the map, copies it to the clipboard and keeps a history
 * in preferences. onMapReady receives the map after getMapAsync(this).
 */
public class MainActivity extends AppCompatActivity implements OnMapReadyCallback {
    private AdView adView;
    private GoogleMap googleMap;
    /**
     * Set in onCreate below API 23, lazily in startLocating, or in the permission callback; a null
     * value in that callback is what lets it request the map.
     */
    private LocationTracker locationHelper;
    /**
     * Replaced by each new search; the timer task and updateLocation dismiss whichever dialog is
     * current.
     */
    private ProgressDialog progressDialog;
    private Handler handler;
    private TextView locationText;
    /**
     * Link to the last drawn device fix, built in updateLocation and sent by shareLocation; it
     * starts empty and map taps leave it unchanged.
     */
    private String mapLink = "";
    /**
     * Static, so it outlives any single activity instance; null means no polling is running.
     */
    private static Timer locationTimer;
    /**
     * Also static, so they survive recreate(); previousLatLng is the last fix drawn, and a new fix
     * equal to it redraws the marker without adding a history entry or copying to the clipboard.
     */
    static LatLng currentLatLng, previousLatLng;

    /**
     * Mirrors startLocating for the map's my-location button, relying on locationHelper being set,
     * which both callers of getMapAsync do before requesting the map.
     */
    private void setMyLocationClickListener() {
        googleMap.setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener() {
            @Override
            public boolean onMyLocationButtonClick() {
                locationHelper.updateLocation();

                if (locationHelper.isLocationAvailable()) {
                    if (!NetworkHelper.isAvailable(MainActivity.this)) {
                        showToast(getResources().getString(R.string.nointernet));
                    }
                    progressDialog = ProgressDialog.show(MainActivity.this, "", getResources().getString(R.string.search),
                            true, true, new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    if (locationTimer != null) {
                                        locationTimer.cancel();
                                    }
                                    locationTimer = null;
                                    progressDialog.dismiss();
                                }
                            });
                    // Cancelling the spinner stops and clears the timer too, so no later tick can
                    // update the screen.
                    startLocationTimer();
                    // Returning true consumes the tap, so the map skips its own camera move; the
                    // fix arrives through the timer instead.
                    return true;

                } else {
                    locationHelper.showGpsSettingsDialog();
                }
                // Returning false lets the map apply its default handling while the settings
                // dialog is offered.
                return false;
            }
        });
    }

    /**
     * Shared by the button, the refresh item and the permission callback. On API 23 and up it asks
     * for permissions on every call, and that answer comes back to onRequestPermissionsResult; the
     * search itself goes ahead at once without waiting for it.
     */
    private void startLocating() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestLocationPermissions(new String[]{
                    Manifest.permission.ACCESS_NETWORK_STATE,
                    Manifest.permission.INTERNET,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
        }
        // Built here when missing, so a search started before the permission callback still has a
        // tracker.
        if (locationHelper == null) {
            locationHelper = new LocationTracker(MainActivity.this);

        }
        // Refreshes the tracker before the availability check; when it reports no location, the
        // GPS settings dialog is offered instead of a search.
        locationHelper.updateLocation();
        if (locationHelper.isLocationAvailable()) {
            // Missing network only warns; the search still starts.
            if (!NetworkHelper.isAvailable(this)) {
                showToast(getResources().getString(R.string.nointernet));
            }
            // Indeterminate and cancelable; cancelling it stops and clears the timer as well.
            progressDialog = ProgressDialog.show(this, "", getResources().getString(R.string.search),
                    true, true, new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            if (locationTimer != null) {
                                locationTimer.cancel();
                            }
                            locationTimer = null;
                            progressDialog.dismiss();
                        }
                    });
            startLocationTimer();

        } else {
            locationHelper.showGpsSettingsDialog();
        }
    }

    /**
     * If a timer already exists, the new periodic task joins the earlier one on it, and a single
     * cancel() stops both.
     */
    private void startLocationTimer() {
        if (locationTimer == null) {
            locationTimer = new Timer(true);
        }
        handler = new Handler();
        // Ticks start at once and repeat every 2000 ms on the timer's daemon thread. Each tick is
        // posted to handler, so tracker calls and UI updates run on the thread that built handler,
        // the main thread for every caller here. Polling ends when updateLocation shows a non-zero
        // fix on the map or when the tracker reports no location.
        locationTimer.scheduleAtFixedRate(new TimerTask() {
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        locationHelper.updateLocation();

                        if (locationHelper.isLocationAvailable()) {
                            updateLocation(locationHelper.latitude, locationHelper.longitude);
                        } else {
                            // No location: close the spinner and stop polling without drawing
                            // anything.
                            progressDialog.dismiss();
                            if (locationTimer != null) {
                                locationTimer.cancel();
                            }
                            locationTimer = null;
                        }
                    }
                });
            }
        }, 0, 2000);
    }

    /**
     * Sends a plain-text share with the app name as subject and the share link string as body,
     * through a system chooser.
     */
    private void shareApp() {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT,
                getResources().getString(R.string.app_name));
        sharingIntent.putExtra(Intent.EXTRA_TEXT,  getResources().getString(R.string.sharelink));
        startActivity(Intent.createChooser(sharingIntent,  getResources().getString(R.string.via)));
    }

    private void shareLocation() {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT,
                getResources().getString(R.string.Sub));

        // The body is the last device-fix link followed by two resource strings; before any fix
        // mapLink is empty and the text opens with blank lines.
        sharingIntent.putExtra(Intent.EXTRA_TEXT, mapLink  + "\n\n\n"+
                getResources().getString(R.string.link) +"\n\n"+getResources().getString(R.string.sharelink));
        startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.via)));
    }

    /**
     * Adds a banner pinned to the top of mainLayout and starts loading it; onPause, onResume and
     * onDestroy call this adView, which onCreate creates first.
     */
    private void setupAd() {
        adView = new AdView(this);
        adView.setAdUnitId(getResources().getString(R.string.ad_unit_id));
        adView.setAdSize(AdSize.BANNER);
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.mainLayout);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layout.addView(adView, lp);
        AdRequest.Builder builder = new AdRequest.Builder();
        AdRequest adRequest = builder.build();
        adView.loadAd(adRequest);
    }

    /**
     * An empty string does nothing. The toast shows at most 150 characters: a 200-character
     * address appears as its first 150 plus '...' and then the copy string, while the clipboard
     * receives all 200.
     */
    private void copyToClipboard(String strAddress) {
        if (strAddress.length() > 0) {

            String message = strAddress;
            if (message.length() > 150) {
                message = message.substring(0, 150) + "...";
            }
            message = "'" + message + "' " + getString(R.string.copy);
            showToastWithGravity(message, Toast.LENGTH_SHORT, Gravity.TOP, 0, 0);

            // Before Honeycomb the text-only android.text.ClipboardManager is used; later releases
            // store a plain-text ClipData labelled Location.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                ClipboardManager myClipboard;
                myClipboard = (ClipboardManager) this
                        .getSystemService(MainActivity.this.CLIPBOARD_SERVICE);
                myClipboard.setText(strAddress);

            } else {
                android.content.ClipboardManager myClipboard;
                myClipboard = (android.content.ClipboardManager) this
                        .getSystemService(MainActivity.this.CLIPBOARD_SERVICE);

                ClipData myClip;
                myClip = ClipData.newPlainText("Location", strAddress);
                myClipboard.setPrimaryClip(myClip);
            }
        }
    }

    /**
     * Returns the first address line of the first geocoder result, or an empty string when any
     * exception occurs, for example when the result list is empty and get(0) throws.
     */
    private String getAddress(double latitude, double longitude) {
        String strAdd = "";
        Geocoder geocoder;
        List<Address> addresses;
        try {
            geocoder = new Geocoder(this, Locale.getDefault());
            addresses = geocoder.getFromLocation(latitude, longitude, 1);

            strAdd = addresses.get(0).getAddressLine(0);

        } catch (Exception e) {
        }
        return strAdd;


    }

    private void openRecentLocations() {

        Intent recentActivity = new Intent(MainActivity.this,
                RecentLocActivity.class);
        startActivity(recentActivity);
    }

    /**
     * Counts calls in the 'count' preference. Starting from 0, calls one to ten store 1 to 10; the
     * eleventh reads 10, shows the rate dialog and stores 1, so the dialog then comes back every
     * tenth call.
     */
    private void showRatePromptIfDue() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
        int launch_count = prefs.getInt("count", 0);
        if (launch_count >= 10) {
            SharedPreferences.Editor editor = prefs.edit();
            // This value is replaced by the write below, because launch_count is set to 0 and then
            // incremented to 1.
            editor.putInt("count", 0);
            editor.apply();

            showRateDialog(MainActivity.this, getString(R.string.like), getString(R.string.likemsg), false);
            launch_count = 0;

        }
        launch_count++;
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt("count", launch_count);
        edit.apply();
    }

    /**
     * Every caller passes 1, the only request code onRequestPermissionsResult handles.
     */
    private void requestLocationPermissions(String[] locationPermissions, int permissionId) {
        ActivityCompat.requestPermissions(MainActivity.this, locationPermissions, permissionId);
    }

    /**
     * Static, so context must be an Activity: the Yes button casts it to request permissions. An
     * outside touch does not close it, and No only closes it.
     */
    public static void showPermissionDialog(final Context context, String title, String msg) {
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setTitle(title);
        dialog.setMessage(msg);
        dialog.setCanceledOnTouchOutside(false);

        dialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    String[] locationPermissions = {
                            Manifest.permission.ACCESS_NETWORK_STATE,
                            Manifest.permission.INTERNET,
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION};
                    // The flag is written by onRequestPermissionsResult when a denied permission
                    // has no rationale to show; once it is set, Yes shows a toast instead of
                    // asking again.
                    boolean never_ask_again = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(context.getString(R.string.NeverAskAgainPermission), false);
                    if (never_ask_again) {
                        Toast.makeText(context, context.getString(R.string.PermissionRequiredNotifyForNeverAsk), Toast.LENGTH_LONG).show();
                    } else {
                        ActivityCompat.requestPermissions((Activity) context, locationPermissions, 1);
                    }
                }
            }
        });
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        dialog.show();
    }

    /**
     * Long toast placed at the top, 75 px down.
     */
    private void showToast(String string) {
        Toast toast = Toast.makeText(MainActivity.this, string, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.TOP, 0, 75);
        toast.show();
    }

    /**
     * Tries the store app's market URI for this package first; if starting it throws, opens the
     * web listing for the same package instead.
     */
    public void rateApp() {
        Uri uri = Uri.parse("market://details?id=" + this.getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
try {
    startActivity(goToMarket);
	}catch (Exception e) {
	Uri uri1 = Uri.parse("https://play.google.com/store/apps/details?id="
			                         + this.getPackageName());
	Intent goToMarket1 = new Intent(Intent.ACTION_VIEW, uri1);
	startActivity(goToMarket1);
}
		}

		/**
		 * Same fallback pattern as rateApp, trying the prolink string and then prolink1.
		 */
		public void openProVersion() {

       Uri uri = Uri.parse(getString(R.string.prolink));
       Intent goToSite = new Intent(Intent.ACTION_VIEW, uri);
       try {
           startActivity(goToSite);
       }catch (Exception e) {
           Uri uri1 = Uri.parse(getString(R.string.prolink1));
           Intent goToSite1 = new Intent(Intent.ACTION_VIEW, uri1);
           startActivity(goToSite1);
       }
	}

    /**
     * Runs on the main thread for each timer tick with the tracker's coordinates. mapLink is
     * loclink plus lat, ',', lng and '&z18', so 48.5 and 2.25 give the suffix '48.5,2.25&z18'.
     */
    public void updateLocation(double lati, double longi) {
        Log.d("hii", "set");
        // A coordinate of exactly 0 counts as no fix: the activity is recreated instead of
        // drawing, so 0.0 with 12.5 also restarts it, while the static fields keep their values.
        if (lati == 0 || longi == 0) {
            mapLink = getResources().getString(R.string.loclink) + lati + "," + longi + "&z18";
            recreate();
        } else {
            currentLatLng = new LatLng(lati, longi);
            mapLink = getResources().getString(R.string.loclink) + currentLatLng.latitude +
                    "," + currentLatLng.longitude + "&z18";


            // Day, short month name, year and 12-hour time with AM/PM marker, formatted in the
            // default locale; used in the marker title and the history entry.
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MMM/yyyy h:mm:ss a");

            String currentDate = sdf.format(new Date());
            // Before the map is ready nothing is drawn or recorded, and polling goes on so that a
            // later tick shows and records the fix.
            if (googleMap != null) {
                // Clear map
                googleMap.clear();
                MarkerOptions marker = new MarkerOptions().position(currentLatLng)
                        .title(getResources().getString(R.string.myloc) + currentDate);
                // The geocoder is called here on the main thread and again below for the history
                // text.
                marker = marker.snippet(getAddress(currentLatLng.latitude, currentLatLng.longitude));
                Marker mapMarker = googleMap.addMarker(marker);
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
                // History is one string: each entry is joined to the earlier ones with ';', so
                // after entries A and B the stored value is 'A;B'.
                String loc = prefs.getString(getString(R.string.recentLocation), "");
                if (!currentLatLng.equals(previousLatLng)) {
                    // Entry lines are address, latitude, longitude, date and map link, each after
                    // its label string.
                    String strAddress = getAddress(currentLatLng.latitude, currentLatLng.longitude) + "\n" +
                            getString(R.string.Latitude) +
                            (currentLatLng.latitude) + "\n" +
                            getString(R.string.Longitude) +
                            (currentLatLng.longitude) + "\n" +
                            getString(R.string.Date_Col) +
                            currentDate + "\n" +
                            getString(R.string.MapLink) +
                            mapLink;


                    if (loc.equals("")) {
                        loc = strAddress;
                    } else {
                        loc = loc + ";" + strAddress;
                    }

                    SharedPreferences.Editor edit = prefs.edit();
                    edit.putString(
                            getString(R.string.recentLocation), loc);
                    edit.apply();


                    copyToClipboard(strAddress);
                    locationText.setText(strAddress);
                }

                // Shown even for a repeated fix, since the map was cleared and the marker redrawn.
                mapMarker.showInfoWindow();

                //Open Camera
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLatLng, 10F));

                // Jumps to zoom 10 on the fix, then animates to zoom 15 over 200 ms.
                googleMap.animateCamera(CameraUpdateFactory.zoomTo(15F), 200, null);
                // Recorded only once a fix is drawn, so the duplicate check compares against what
                // is on screen.
                previousLatLng = currentLatLng;
                // A drawn fix ends the search: polling stops and the spinner closes.
                if (locationTimer != null) {
                    locationTimer.cancel();
                }
                locationTimer = null;
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Runs once the map from getMapAsync is ready; from then on updateLocation can draw and record
     * fixes.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        googleMap.setTrafficEnabled(true);
        googleMap.setBuildingsEnabled(true);
        googleMap.setIndoorEnabled(true);
        // The my-location layer is enabled only when both fine and coarse location are granted.
        if ((ContextCompat.checkSelfPermission(MainActivity.this,
                Manifest.permission.ACCESS_FINE_LOCATION))
                == PackageManager.PERMISSION_GRANTED
                &&
                (ContextCompat.checkSelfPermission(MainActivity.this,
                        Manifest.permission.ACCESS_COARSE_LOCATION))
                        == PackageManager.PERMISSION_GRANTED) {
            googleMap.setMyLocationEnabled(true);
        }
        // Offsets the map controls and the camera centre 200 px from the top edge.
        googleMap.setPadding(0, 200, 0, 0);

        setMyLocationClickListener();
        // A tap shows the tapped point instead of the device fix at the current zoom; its text and
        // clipboard copy carry no date, and history and mapLink stay unchanged.
        googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                //Move camera

                googleMap.clear();
                String strAddress = getAddress(latLng.latitude,
                        latLng.longitude);

                googleMap.addMarker(new MarkerOptions().position(latLng).title(getResources().getString(R.string.locMoved)).snippet(strAddress)).showInfoWindow();

                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                        latLng, googleMap.getCameraPosition().zoom));
                googleMap.animateCamera(CameraUpdateFactory.zoomTo(googleMap.getCameraPosition().zoom), 200, null);
                String clickedLink = getResources().getString(R.string.loclink) + latLng.latitude +
                        "," + latLng.longitude + "&z18";
                strAddress = strAddress + "\n" +
                        getString(R.string.Latitude) +
                        (latLng.latitude) + "\n" +
                        getString(R.string.Longitude) +
                        (latLng.longitude) + "\n" +
                        getString(R.string.MapLink) +
                        clickedLink;
                locationText.setText(strAddress);
                copyToClipboard(strAddress);
            }
        });
    }

    /**
     * Stops polling and closes the spinner before the normal back handling.
     */
    @Override
    public void onBackPressed() {
        if (locationTimer != null) {
            locationTimer.cancel();
        }
        locationTimer = null;
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        super.onBackPressed();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setupAd();

        locationText = (TextView) findViewById(R.id.txtGetLOC);
        // Bottom padding of 90 px, with 5 px on each side.
        locationText.setPadding(5, 0, 5, 90);

        // On API 23 and up the tracker and map wait for the permission result; below it the
        // tracker, map and first search start here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestLocationPermissions(new String[]{
                            Manifest.permission.ACCESS_NETWORK_STATE,
                            Manifest.permission.INTERNET,
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION},
                    1);
        } else {
            locationHelper = new LocationTracker(MainActivity.this);

            MapFragment fm = (MapFragment) getFragmentManager().findFragmentById(R.id.fragment1);
            fm.getMapAsync(MainActivity.this);
            startLocating();
        }
        Button btn2 = (Button) findViewById(R.id.btnGetLOC);
        btn2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startLocating();
            }
        });
        //Display message
        Snackbar snackbar = Snackbar.make(findViewById(R.id.mainLayout), getString(R.string.mapClick),
                Snackbar.LENGTH_INDEFINITE);
        View sbView = snackbar.getView();
        FrameLayout.LayoutParams sbParams = (FrameLayout.LayoutParams) sbView.getLayoutParams();
        // Placed at the top, 120 px down, and kept until its action is tapped; the empty listener
        // is enough, since Snackbar dismisses itself when its action is tapped.
        sbParams.gravity = Gravity.TOP;

        sbParams.setMargins(0, 120, 0, 0);  // pixel position of Snackbar message display
        sbView.setLayoutParams(sbParams);
        snackbar.setTextColor(Color.WHITE);
        snackbar.setActionTextColor(Color.RED);
        snackbar.setBackgroundTint(getResources().getColor(android.R.color.black));
        snackbar.setAction(getString(R.string.close), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        snackbar.show();
        // Runs on every onCreate, so a recreate() from updateLocation also counts toward the rate
        // prompt.
        showRatePromptIfDue();

       new LocationTracker(this);
        // On API 23 and up the network check happens in the permission callback instead.
        if (!NetworkHelper.isAvailable(this) && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            showExitDialog(MainActivity.this, getResources().getString(R.string.app_name),
                    getResources().getString(R.string.continueMsg), false);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_main, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        // Cancels the shared timer so no tick posts into a destroyed activity, then releases the
        // banner.
        if (locationTimer != null) {
            locationTimer.cancel();
        }
        locationTimer = null;
        adView.destroy();
        super.onDestroy();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each handled item returns true; any other item goes to the superclass.
        switch (item.getItemId()) {
            case R.id.recentLocation:
                openRecentLocations();
                return true;

            case R.id.refresh:
                startLocating();
                return true;

            case R.id.shareLocation:
                shareLocation();
                return true;

            case R.id.shareapp:
                shareApp();
                return true;

            case R.id.rate:
                rateApp();
                return true;
            case R.id.addfree:
                openProVersion();
                return true;

            // Exit finishes the activity and then ends the whole process with System.exit.
            case R.id.Exit:
                finish();

                System.exit(0);

                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        // Polling stops and its dialog closes when the activity leaves the foreground, so no ticks
        // fire in the background; the next search builds a new timer.
        if (locationTimer != null) {
            locationTimer.cancel();
        }
        locationTimer = null;
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // Pauses the banner along with the activity; onResume resumes it.
        adView.pause();
        super.onPause();
    }


    /**
     * Handles only request code 1; an empty result array, as when the request is interrupted, does
     * nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);

        if (requestCode == 1) {
            if (grantResults.length > 0) {
                // True when any entry is denied; the loop stops at the first denial, since a later
                // grant would otherwise overwrite it.
                boolean permissionDenied = false;
                for (int i = 0; i < grantResults.length; i++) {
                    permissionDenied = (grantResults[i] == PackageManager.PERMISSION_DENIED);
                    if (permissionDenied) {
                        break;
                    }
                }
                // Re-checks each permission: a denial with no rationale to show sets the never-ask
                // flag and ends the loop, while a denial with one clears the flag.
                for (int i = 0; i < permissions.length; i++) {
                    int permissionResult = 0;
                    boolean shouldShowRequestPermissionRationale = false;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        permissionResult = ContextCompat.checkSelfPermission(MainActivity.this, permissions[i]);
                        boolean isDenied = (permissionResult == PackageManager.PERMISSION_DENIED);
                        shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale(permissions[i]);// version >= 23(Marshmallow)
                        if (isDenied) {
                            // user rejected the permission
                            if (!shouldShowRequestPermissionRationale) {
                                SharedPreferences.Editor edit = sharedPreferences.edit();
                                edit.putBoolean(getString(R.string.NeverAskAgainPermission), true);
                                edit.apply();

                                break;
                            } else {
                                SharedPreferences.Editor edit1 = sharedPreferences.edit();
                                edit1.putBoolean(getString(R.string.NeverAskAgainPermission), false);
                                edit1.apply();


                            }
                        }
                    }
                }
                // Any denial shows the explanation dialog, or only a toast when the never-ask flag
                // is set.
                if (permissionDenied) {
                    if (!PreferenceManager.getDefaultSharedPreferences(MainActivity.this).getBoolean(getString(R.string.NeverAskAgainPermission), false)) {
                        showPermissionDialog(MainActivity.this, getString(R.string.PermissionRequiredTitle), getString(R.string.PermissionRequiredMSG));
                    } else {
                        Toast.makeText(MainActivity.this, getString(R.string.PermissionRequiredNotifyForNeverAsk), Toast.LENGTH_LONG).show();

                    }
                } else if (!NetworkHelper.isAvailable(MainActivity.this)) {
                    // All granted but no network: the user may continue or quit the app.
                    showExitDialog(MainActivity.this, getResources().getString(R.string.app_name),
                            getResources().getString(R.string.continueMsg), false);

                } else {
                    Log.d("perm", "perm");
                    // startLocating asks for permissions again, so this callback runs a second
                    // time; locationHelper is set by then, so the map is not requested twice.
                    if (locationHelper == null) {
                        locationHelper = new LocationTracker(MainActivity.this);
                        MapFragment fm = (MapFragment) getFragmentManager().findFragmentById(R.id.fragment1);
                        fm.getMapAsync(MainActivity.this);
                        startLocating();

                    }

                }


            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        adView.resume();
    }

    @Override
    protected void onStop() {
        // Stops polling but leaves the spinner alone; onPause, which runs before onStop, already
        // dismissed it.
        if (locationTimer != null) {
            locationTimer.cancel();
        }
        locationTimer = null;
        super.onStop();
    }

    /**
     * Back cannot cancel it; Yes only closes it and keeps the app running, No finishes the
     * activity and ends the process.
     */
    public void showExitDialog(Context context, String title,
                               String message, Boolean status) {

        AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, getResources().getString(R.string.yes),
                new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {


                    }
                });

        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();

                System.exit(0);

            }
        });

        dialog.show();

    }

    /**
     * Cancelable; Rate us opens the store through rateApp and Later only closes it. An exception
     * escaping rateApp, such as a failing web fallback, shows its message in a short toast.
     */
    public void showRateDialog(Context context, String title,
                               String message, Boolean status) {

        AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setTitle(title);
        dialog.setMessage(message);

        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "Rate us",
                new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {

                        try {
                            rateApp();
                        } catch (Exception e) {

                            Toast.makeText(MainActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }

                    }
                });

        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Later", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        dialog.show();

    }

    /**
     * Shows a toast at the given gravity and x/y offsets, built from the application context.
     */
    public void showToastWithGravity(String msg, int time, int gravity, int x, int y) {

        Toast toast = Toast.makeText(getApplicationContext(), msg, time);
        toast.setGravity(gravity, x, y);
        toast.show();
    }


}
