/*
 * Shows one saved location text on a map. The text arrives as an intent extra, its lines are
 * parsed for a date, latitude, longitude and optional address, and a marker with an open info
 * window is placed at that point. onCreate sets the layout, asks the MapFragment for the map
 * asynchronously and adds a top banner ad. onMapReady then does the parsing and drawing, and
 * stores the text in locationText for the copy and share menu actions. Without a network
 * connection it shows a confirm dialog instead of drawing.
 */
package com.torlavio.findmycurrentposition;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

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

import helper.NetworkHelper;

public class ViewLocationActivity extends AppCompatActivity implements OnMapReadyCallback {

    private GoogleMap map;
    private AdView adView;

    /**
     * Holds the full location text once onMapReady has run. Before that it stays empty, so Copy
     * does nothing and Share sends an empty body.
     */
    private String locationText = "";


    /**
     * Google admob ad
     */
    private void setupAd() {

        adView = new AdView(this);

        adView.setAdUnitId(getResources().getString(R.string.view_loc_ad_unit_id));

        adView.setAdSize(AdSize.BANNER);

        RelativeLayout relativeLayout = findViewById(R.id.viewLocLayout);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        relativeLayout.addView(adView, layoutParams);


        AdRequest adRequest = new AdRequest.Builder().build();

        adView.loadAd(adRequest);
    }


    private void copyLocation(String loc) {
        // Empty text is ignored. The toast shows at most the first 150 characters followed by
        // "...", while the clipboard gets the whole text.
        if (loc.length() > 0) {

            String str;
            if (loc.length() > 150) {
                str = "'" + loc.substring(0, 150) + "..." + "' " + getString(R.string.copy);
            } else {
                str = "'" + loc + "' " + getString(R.string.copy);
            }

            showToast(str, Toast.LENGTH_SHORT,
                    Gravity.TOP, 0, 0);
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(loc);
        }
    }


    /**
     * Share location text
     */
    private void shareLocationText(String LocationDet, String string) {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, LocationDet);
        sendIntent.putExtra(Intent.EXTRA_TEXT, string);
        startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.via)));


    }

    /**
     * Creates and displays a customized alert dialog popup.
     */
    public void showConfirmDialog(Context context, String title,
                                  String message, Boolean status) {
        AlertDialog alertDialog = new AlertDialog.Builder(
                context).create();


        alertDialog.setTitle(title);

        // Setting Dialog Message
        alertDialog.setMessage(message);

        // Setting Cancelable true or false (true : click outside,
        // false not click
        // outside of dialog box)
        alertDialog.setCancelable(false);


        // Setting OK Button
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getResources().getString(R.string.yes),
                new DialogInterface.OnClickListener() {
                    // Yes only closes the dialog; onMapReady has already skipped drawing, so the
                    // map stays without a marker.
                    public void onClick(DialogInterface dialog, int which) {


                    }
                });
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getResources().getString(R.string.no),
                new DialogInterface.OnClickListener() {
                    // No finishes the activity and then ends the whole process with
                    // System.exit(0).
                    public void onClick(DialogInterface dialog, int which) {


                        // Stop the activity
                        ViewLocationActivity.this.finish();
                        System.exit(0);


                    }
                });

        alertDialog.show();
    }


    /**
     * Make toast message display
     */
    public void showToast(String message, int timeLenght, int Gravity,
                          int XPosition, int YPosition) {
        Toast toast = Toast.makeText(getApplicationContext(), message,
                timeLenght);

        toast.setGravity(Gravity, XPosition, YPosition);
        toast.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_location);


        MapFragment mapFragment = (MapFragment) getFragmentManager().
                findFragmentById(R.id.fragment_Location);


        // onMapReady receives the map later, and all parsing and drawing happens there rather than
        // here.
        mapFragment.getMapAsync(this);

        setupAd();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_view_location, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        adView.destroy();

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.copyLoc) {
            copyLocation(locationText);
            return true;
        } else if (id == R.id.shareLoc) {

            shareLocationText(getString(R.string.LocationDet), locationText);

            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        adView.pause();

        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        adView.resume();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;

        map.setTrafficEnabled(true);
        map.setBuildingsEnabled(true);
        map.setIndoorEnabled(true);
        // Top padding of 200 pixels shifts the map controls and the camera centre down, clear of
        // the banner that setupAd aligns to the top.
        map.setPadding(0, 200, 0, 0);


        Bundle b = getIntent().getExtras();

        // The text is read under the same LocDet key RecentLocActivity uses. It is split into
        // lines and read from the end, so every field position is counted back from the last line.
        locationText = b.getString(getString(R.string.LocDet));

        String[] locationArr = locationText.split("\n");

        int size = locationArr.length;

        String date = locationArr[size - 1];

        // If the last line contains the MapLinkhttp string, it is taken as a link line and the
        // date is the line before it. Date_Col text is then removed to form the activity title.
        if (date.contains(getString(R.string.MapLinkhttp))) {
            date = locationArr[size - 2];
        }

        date = date.replace(getString(R.string.Date_Col), "");


        setTitle(date);

        if (!NetworkHelper.isAvailable(ViewLocationActivity.this)) {

            showConfirmDialog(ViewLocationActivity.this, getResources()
                    .getString(R.string.app_name), getResources().getString(R.string.continueMsg), false);

        } else {

            try {

                map.clear();

                LatLng position = null;

                Marker marker = null;

                // Example with a link line: five lines give indices 0 to 4. Index 4 is the link, 3
                // the date used in the marker title, 1 and 2 give latitude and longitude, and 0
                // becomes the snippet. With only four lines the snippet falls back to
                // Address_Not_Found.
                if (locationArr[size - 1].contains(getString(R.string.MapLinkhttp))) {


                    // split(":")[1] takes only the text between the first and second colon; a
                    // value such as " 48.2" still parses because parseDouble trims surrounding
                    // whitespace.
                    position = new LatLng(Double.parseDouble(locationArr[size - 4].split(":")[1]), Double.parseDouble(locationArr[size - 3].split(":")[1]));


                    if (size >= 5) {
                        marker = map.addMarker(new MarkerOptions()
                                .position(position)
                                .title(getResources().getString(R.string.myloc)
                                        + locationArr[size - 2].replace(getString(R.string.Date_Col), "")).snippet(locationArr[size - 5]));
                    } else {
                        marker = map.addMarker(new MarkerOptions()
                                .position(position)
                                .title(getResources().getString(R.string.myloc)
                                        + locationArr[size - 2].replace(getString(R.string.Date_Col), "")).snippet(getString(R.string.Address_Not_Found)));

                    }
                } else {


                    // Without a link line the same layout moves down by one. The last line is the
                    // date, the two before it are latitude and longitude, and the one before those
                    // is the snippet when at least four lines exist.
                    position = new LatLng(Double.parseDouble(locationArr[size - 3].split(":")[1]), Double.parseDouble(locationArr[size - 2].split(":")[1]));


                    if (size >= 4) {
                        marker = map.addMarker(new MarkerOptions()
                                .position(position)
                                .title(getResources().getString(R.string.myloc)
                                        + locationArr[size - 1].replace(getString(R.string.Date_Col), "")).snippet(locationArr[size - 4]));
                    } else {
                        marker = map.addMarker(new MarkerOptions()
                                .position(position)
                                .title(getResources().getString(R.string.myloc)
                                        + locationArr[size - 1].replace(getString(R.string.Date_Col), "")).snippet(getString(R.string.Address_Not_Found)));

                    }
                }
                // Opening the info window shows the title and snippet without a tap.
                marker.showInfoWindow();

                // The camera jumps to zoom 10 on the point, then animates to zoom 15 over 200 ms.
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 10));

                map.animateCamera(CameraUpdateFactory.zoomTo(15), 200, null);

            } catch (Exception e) {
                // Any failure, such as too few lines giving a negative index or a number that
                // won't parse, is printed and leaves the cleared map with no marker.
                e.printStackTrace();
            }
        }
    }
}
