/*
 * Lists saved location texts with the newest entry first, and offers copy, share or map-view
 * actions for a tapped entry, with a banner ad at the bottom of the screen. onCreate reads one
 * semicolon-separated preference string, splits and reverses it, and hands the array to the list.
 * Tapping a row opens showOptionsDialog with that row's text, and its choices route to
 * copyToClipboard, shareLocation or ViewLocationActivity. The AdView made in setupAd is shared by
 * the lifecycle callbacks, which forward pause, resume and destroy to it.
 */
package com.torlavio.findmycurrentposition;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import helper.OptionAdapter;
import helper.OptionItem;
import helper.OptionList;
import helper.RecentLocationAdapter;

import java.util.Arrays;
import java.util.Collections;

public class RecentLocActivity extends AppCompatActivity {
    /**
     * Created in setupAd during onCreate; onPause, onResume and onDestroy call it, so they rely on
     * setupAd having run first.
     */
    private AdView adView;


    /**
     * Each row holds one stored entry. The click listener reads the row's string back from the
     * adapter and passes it as loc, with the LocationDet string as the share subject.
     */
    private void showRecentLocations(String[] location) {

        ListView listView = findViewById(R.id.listView1);
        listView.setAdapter(new RecentLocationAdapter(this, R.layout.list_layout, location));

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                String loc = (String) parent.getItemAtPosition(position);


                showOptionsDialog(RecentLocActivity.this, getString(R.string.options), "", false, loc, getString(R.string.LocationDet));


            }


        });


    }

    /**
     * Google admob ad
     */
    private void setupAd() {

        adView = new AdView(this);

        adView.setAdUnitId(getResources().getString(R.string.recent_ad_unit_id));

        adView.setAdSize(AdSize.BANNER);

        RelativeLayout relativeLayout = findViewById(R.id.RecentLocActivityID);


        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        relativeLayout.addView(adView, layoutParams);


        AdRequest adRequest = new AdRequest.Builder().build();

        adView.loadAd(adRequest);
    }


    private void copyToClipboard(String loc) {

        // Empty text does nothing: no toast and no clipboard change. Text longer than 150
        // characters is cut for the toast only; for example, a 200-character entry shows its first
        // 150 characters plus "...". The clipboard always receives the full text.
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
     * Opens a chooser for any app accepting plain text, with the location text as body and
     * LocationDet as subject.
     */
    private void shareLocation(String LocationDet, String loc) {


        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, LocationDet);
        sendIntent.putExtra(Intent.EXTRA_TEXT, loc);
        startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.via)));
    }

    /**
     * Creates and displays a customized alert dialog popup.
     */
    public void showOptionsDialog(Context context, String title,
                                  String message, Boolean status, String loc, String locationDetails) {

        AlertDialog alertDialog = new AlertDialog.Builder(
                context).create();


        alertDialog.setTitle(title);

        LayoutInflater inflater = getLayoutInflater();

        final View dialogLayout = inflater.inflate(R.layout.copy_layout, null);

        alertDialog.setView(dialogLayout);

        ListView listView_options = dialogLayout.findViewById(R.id.listViewOptionss);

        // Setting adapter to the Listview
        listView_options.setAdapter(new OptionAdapter(RecentLocActivity.this, R.layout.optiondetlayout, OptionList.getOptions(this)));

        listView_options.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                OptionItem option = (OptionItem) parent.getItemAtPosition(position);


                // Option ids: 1 copies and 2 shares, and both then fall through to the dismiss
                // below. 3 dismisses first and opens the map view, passing the entry under the
                // LocDet key that ViewLocationActivity reads back. Any other id returns with the
                // dialog left open.
                if (option.getId() == 1) {

                    // Copy
                    copyToClipboard(loc);

                } else if (option.getId() == 2) {

                    // Share

                    shareLocation(locationDetails, loc);


                } else {
                    if (option.getId() == 3) {

                        alertDialog.dismiss();

                        Intent viewIntent = new Intent(RecentLocActivity.this, ViewLocationActivity.class);

                        viewIntent.putExtra(getString(R.string.LocDet), loc);

                        startActivity(viewIntent);
                    }
                    return;
                }

                alertDialog.dismiss();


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
        setContentView(R.layout.activity_recent_loc);


        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        String res = sharedPreferences.getString(getString(R.string.recentLocation), "");


        // With no stored entries the list gets no adapter and stays empty.
        if (!res.isEmpty()) {

            // Example: "A;B;C" splits to A, B, C and is reversed to C, B, A, so the entry stored
            // last appears first. split drops trailing empty pieces, so "A;B;" gives two rows.
            // Arrays.asList is backed by the array, so reversing the list reverses locations in
            // place.
            String[] locations = res.split(";");

            Collections.reverse(Arrays.asList(locations));

            showRecentLocations(locations);
        }

        setupAd();

    }


    @Override
    protected void onDestroy() {
        adView.destroy();

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        // The action-bar Up arrow behaves like Back.
        if (id == android.R.id.home) {

            onBackPressed();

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
}
