/*
 * Tests the history list screen and the single-location screen under Robolectric. The recent
 * helper stores a history string in the default shared preferences before it launches
 * RecentLocActivity. The view helper passes one entry to ViewLocationActivity as an intent extra.
 * The choose helper drives the two taps from a list entry to an option of its dialog. Clipboard,
 * map, info-window and dialog checks reuse MainActivityTest's static helpers. An entry is
 * newline-separated address, Latitude, Longitude, Date and Map link fields, and the history joins
 * entries with ';'.
 */
package com.torlavio.findmycurrentposition;

import static com.torlavio.findmycurrentposition.MainActivityTest.click;
import static com.torlavio.findmycurrentposition.MainActivityTest.clipboard;
import static com.torlavio.findmycurrentposition.MainActivityTest.map;
import static com.torlavio.findmycurrentposition.MainActivityTest.shownOnMap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class HistoryScreensTest {
    private static final String DATE = "01/Jan/2026 9:30:00 AM";
    /**
     * OLD carries DATE in its Date field, so the view screen's title and info window can be
     * checked against DATE.
     */
    private static final String OLD = "1 Old Street\nLatitude:12.5\nLongitude:77.25\nDate:" + DATE
            + "\nMap link: https://maps.google.com/maps?q=12.5,77.25&z18";
    private static final String NEW = "2 New Street\nLatitude:48.1\nLongitude:11.6\nDate:02/Jan/2026 10:00:00 AM"
            + "\nMap link: https://maps.google.com/maps?q=48.1,11.6&z18";

    private final Context app = RuntimeEnvironment.getApplication();

    private RecentLocActivity recent(String history) {
        // commit() writes synchronously, so the history is stored before the activity reads it
        // during setup. The empty string is a valid history meaning no entries.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(app.getString(R.string.recentLocation), history).commit();
        return Robolectric.buildActivity(RecentLocActivity.class).setup().get();
    }

    private static ViewLocationActivity view(String entry) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewLocationActivity.class)
                .putExtra(RuntimeEnvironment.getApplication().getString(R.string.LocDet), entry);
        return Robolectric.buildActivity(ViewLocationActivity.class, intent).setup().get();
    }

    /** Taps a saved entry and then an option of the dialog that it opens. */
    private static void choose(RecentLocActivity activity, int entry, int option) {
        ListView list = activity.findViewById(R.id.listView1);
        // The entry index serves as both position and id. The view argument may be null because
        // performItemClick only passes it on to the click listener.
        list.performItemClick(null, entry, entry);
        // Each entry tap opens a fresh options dialog, so the latest tracked dialog is the one
        // just opened.
        AlertDialog options = ShadowAlertDialog.getLatestAlertDialog();
        ListView optionList = options.findViewById(R.id.listViewOptionss);
        optionList.performItemClick(null, option, option);
    }

    @Test
    public void recentLocationsListNewestFirstAndOfferCopyShareAndView() {
        // An empty history leaves the list with no adapter at all, not an adapter with zero rows.
        assertNull(((ListView) recent("").findViewById(R.id.listView1)).getAdapter());

        // Stored order is oldest first. The list must reverse it, putting NEW at position 0 and
        // OLD at position 1.
        RecentLocActivity activity = recent(OLD + ";" + NEW);
        ListView list = activity.findViewById(R.id.listView1);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(NEW, list.getAdapter().getItem(0));
        assertEquals(OLD, list.getAdapter().getItem(1));

        // Position 1 is OLD, and option position 0 is Copy (id 1), so OLD must land on the
        // clipboard.
        choose(activity, 1, 0);
        ListView options = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.listViewOptionss);
        assertEquals("Copy", options.getAdapter().getItem(0).toString());
        assertEquals("View on map", options.getAdapter().getItem(2).toString());
        assertEquals(OLD, clipboard());
        choose(activity, 0, 1);
        // Sharing starts a chooser, and the actual send intent travels inside it as EXTRA_INTENT.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(app.getString(R.string.LocationDet), share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(NEW, share.getStringExtra(Intent.EXTRA_TEXT));
        // Option position 2 (View on map) must open ViewLocationActivity with the entry under the
        // LocDet extra key.
        choose(activity, 1, 2);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewLocationActivity.class.getName(), view.getComponent().getClassName());
        assertEquals(OLD, view.getStringExtra(app.getString(R.string.LocDet)));

        // The up arrow must be shown, and selecting the home item must finish the screen.
        assertTrue((activity.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void viewLocationShowsTheEntryAndCopiesOrSharesIt() {
        ViewLocationActivity activity = view(OLD);
        assertEquals(DATE, activity.getTitle().toString());
        // The info window reads "My location ", the date, a newline and then the address line, all
        // taken from the passed entry.
        assertEquals("My location " + DATE + "\n1 Old Street", shownOnMap(activity, R.id.fragment_Location));
        assertEquals(12.5, map(activity, R.id.fragment_Location).getCameraPosition().target.latitude, 0);
        assertEquals(77.25, map(activity, R.id.fragment_Location).getCameraPosition().target.longitude, 0);
        // The camera is centred on the entry's coordinates at zoom 15.
        assertEquals(15f, map(activity, R.id.fragment_Location).getCameraPosition().zoom, 0);

        shadowOf(activity).clickMenuItem(R.id.copyLoc);
        assertEquals(OLD, clipboard());
        shadowOf(activity).clickMenuItem(R.id.shareLoc);
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(OLD, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void viewLocationReadsEntriesWithAndWithoutLinkAndAddress() {
        String coordinates = "Latitude:12.5\nLongitude:77.25\nDate:" + DATE;
        String link = "\nMap link: https://maps.google.com/maps?q=12.5,77.25&z18";
        String notFound = app.getString(R.string.Address_Not_Found);
        // A map link line alone is not taken as an address. Text before the Latitude line is the
        // address, and with no such line the Address_Not_Found string is shown. Each assertion's
        // message is the input, so a failure names its case.
        String[][] cases = {
                {coordinates + link, notFound},
                {"1 Old Street\n" + coordinates, "1 Old Street"},
                {coordinates, notFound},
        };
        for (String[] c : cases) {
            ViewLocationActivity activity = view(c[0]);
            assertEquals(c[0], DATE, activity.getTitle().toString());
            assertEquals(c[0], "My location " + DATE + "\n" + c[1], shownOnMap(activity, R.id.fragment_Location));
            assertEquals(c[0], 77.25, map(activity, R.id.fragment_Location).getCameraPosition().target.longitude, 0);
        }
    }

    @Test
    public void viewLocationOfflineAsksAndBadTextLeavesTheMapEmpty() {
        // Text that is not a saved entry opens no info window.
        assertEquals("", shownOnMap(view("not a saved location"), R.id.fragment_Location));

        // With no active network the screen asks whether to continue. Even after the positive
        // answer, no info window is open.
        MainActivityTest.setOnline(false);
        ViewLocationActivity activity = view(OLD);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.continueMsg), shadowOf(dialog).getMessage().toString());
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        assertEquals("", shownOnMap(activity, R.id.fragment_Location));
    }

    @Test
    public void everyScreenHasAnAdThroughItsWholeLife() {
        Intent view = new Intent(app, ViewLocationActivity.class).putExtra(app.getString(R.string.LocDet), OLD);
        ActivityController<?>[] screens = {Robolectric.buildActivity(MainActivity.class),
                Robolectric.buildActivity(RecentLocActivity.class),
                Robolectric.buildActivity(ViewLocationActivity.class, view)};
        // Root layout ids match the screens by index.
        int[] roots = {R.id.mainLayout, R.id.RecentLocActivityID, R.id.viewLocLayout};
        for (int i = 0; i < screens.length; i++) {
            Activity activity = screens[i].setup().get();
            ViewGroup root = activity.findViewById(roots[i]);
            // The ad must be the last child of each screen's root layout.
            assertTrue(root.getChildAt(root.getChildCount() - 1) instanceof AdView);
            // A pause-resume cycle followed by full teardown exercises every lifecycle step with
            // the ad in place.
            screens[i].pause().resume().pause().stop().destroy();
        }
    }
}
