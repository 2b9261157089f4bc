/*
 * Drives MainActivity end to end under Robolectric with faked location providers, connectivity,
 * geocoding and clipboard. A test launches the screen and may answer its permission request with
 * launchAndAnswer. It then pumps the main looper with tick so the search dialog's timer can
 * deliver a fix. Results are read back from the stored history, the clipboard, toasts, the
 * location text view and the map fragment. ShadowAddresses makes every Geocoder return one static
 * address list, which setUp resets along with MainActivity's static previous position and the
 * providers' states. The package-visible helpers are reused by HistoryScreensTest.
 */
package com.torlavio.findmycurrentposition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainActivityTest.ShadowAddresses.class)
public class MainActivityTest {
    /**
     * launchAndAnswer pairs results[i] with PERMISSIONS[i], so this order decides which permission
     * each answer applies to. The length is also checked against what the app requests.
     */
    static final String[] PERMISSIONS = {Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.INTERNET, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};
    /**
     * Shorthand results passed to launchAndAnswer, one per entry of PERMISSIONS.
     */
    static final int G = PackageManager.PERMISSION_GRANTED;
    static final int D = PackageManager.PERMISSION_DENIED;

    private final Context app = RuntimeEnvironment.getApplication();
    private final LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);

    @Before
    public void setUp() {
        // previousLatLng is static on MainActivity and would otherwise carry a position from one
        // test into the next within the same runtime.
        MainActivity.previousLatLng = null;
        ShadowAddresses.addresses = Collections.emptyList();
        // By default GPS is on and the network provider is off. The location-off tests change
        // these.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
    }

    /**
     * The search timer is static and outlives a test, so each screen launched here is paused after
     * it, as leaving the app does, and no tick of it runs in a later test.
     */
    private static final List<ActivityController<MainActivity>> launched = new ArrayList<>();

    private static MainActivity launch() {
        // The controller is kept so that pauseLaunched can pause this screen after the test.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        launched.add(controller);
        return controller.get();
    }

    @After
    public void pauseLaunched() {
        for (ActivityController<MainActivity> controller : launched) {
            controller.pause();
        }
        // Cleared so that the static list holds only the current test's screens.
        launched.clear();
    }

    static void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network info is what the app's connectivity check reads as offline. Online
        // is modelled with the Wi-Fi network info.
        shadowOf(cm).setActiveNetworkInfo(online ? cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI) : null);
    }

    /** Robolectric's Geocoder answers per instance, and the app makes a new one for each look-up. */
    @Implements(Geocoder.class)
    public static class ShadowAddresses {
        /**
         * Static, so a Geocoder created anywhere in the app sees the value set by the test. An
         * empty list means no address is found.
         */
        static List<Address> addresses = Collections.emptyList();

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // Ignores the coordinates and maxResults and always returns the current list, so one
            // setAddress covers every look-up until the next change.
            return addresses;
        }
    }

    static void setAddress(String line) {
        Address address = new Address(Locale.getDefault());
        address.setAddressLine(0, line);
        ShadowAddresses.addresses = Collections.singletonList(address);
    }

    /** Dialog buttons answer through a message to the main thread. */
    static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // Idling the main looper delivers the queued button message, so the listener has run
        // before the caller's next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void setFix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // Only the GPS provider's last known location is set, which is the fix the search is
        // expected to pick up.
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /** Launches the app and answers its permission request as given. */
    private static MainActivity launchAndAnswer(int... results) {
        MainActivity activity = launch();
        for (int i = 0; i < results.length; i++) {
            if (results[i] == G) {
                // Only granted answers are granted on the shadow app, so permission checks agree
                // with the results passed to the callback.
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS[i]);
            }
        }
        // Request code 1 is the code the app asks with, as
        // launchShowsMapAdButtonHintAndAsksForPermissions asserts.
        activity.onRequestPermissionsResult(1, PERMISSIONS, results);
        return activity;
    }

    /** Runs the polling timer's ticks on the main thread until the search dialog closes. */
    private static void tick() throws InterruptedException {
        // Real time passes between idles because the timer fires by wall clock. The loop stops as
        // soon as the latest dialog is hidden and gives up after 150 rounds of 20 ms, about three
        // seconds. A dialog must already exist, or getLatestDialog() returns null.
        for (int i = 0; i < 150 && ShadowDialog.getLatestDialog().isShowing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static View mapView(android.app.Activity activity, int fragmentId) {
        return activity.getFragmentManager().findFragmentById(fragmentId).getView();
    }

    /** The texts of the open info windows on the map. */
    static String shownOnMap(android.app.Activity activity, int fragmentId) {
        // Joins the text of visible TextView children of the map fragment's root. Buttons, such as
        // the My location button at child 0, are left out. An empty string means no info window is
        // open.
        ViewGroup map = (ViewGroup) mapView(activity, fragmentId);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < map.getChildCount(); i++) {
            View child = map.getChildAt(i);
            if (child instanceof TextView && !(child instanceof Button) && child.getVisibility() == View.VISIBLE) {
                shown.append(((TextView) child).getText());
            }
        }
        return shown.toString();
    }

    static GoogleMap map(android.app.Activity activity, int fragmentId) {
        GoogleMap[] map = new GoogleMap[1];
        ((MapFragment) activity.getFragmentManager().findFragmentById(fragmentId)).getMapAsync(m -> map[0] = m);
        return map[0];
    }

    private String history() {
        // Empty when nothing has been saved yet.
        return PreferenceManager.getDefaultSharedPreferences(app).getString(app.getString(R.string.recentLocation), "");
    }

    static String clipboard() {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // Requires a primary clip to be present. Only its first item's text is returned.
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    private static String entry(String address, double latitude, double longitude, String date) {
        // Doubles use Java's default formatting, so 12.5 and 77.25 give "q=12.5,77.25&z18".
        String link = "https://maps.google.com/maps?q=" + latitude + "," + longitude + "&z18";
        // Mirrors the app's saved format of address, Latitude, Longitude, Date and Map link lines.
        // An empty address still leaves its own empty first line.
        return address + "\nLatitude:" + latitude + "\nLongitude:" + longitude + "\nDate:" + date
                + "\nMap link: " + link;
    }

    private static String dateOf(String entry) {
        // The date cannot be predicted, so it is read back from the app's own entry. Line index 3
        // is "Date:...", for example "Date:01/Jan/2026 9:30:00 AM" gives "01/Jan/2026 9:30:00 AM".
        // This needs the address line first, even when it is empty.
        return entry.split("\n")[3].substring("Date:".length());
    }

    @Test
    public void launchShowsMapAdButtonHintAndAsksForPermissions() {
        MainActivity activity = launch();
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.fragment1) instanceof MapFragment);
        assertEquals("Locate me", ((Button) activity.findViewById(R.id.btnGetLOC)).getText().toString());
        assertNotNull(activity.findViewById(R.id.txtGetLOC));
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Content child 1 is the hint overlay, holding the hint text and a close control. Clicking
        // the control must leave only the main layout.
        ViewGroup hint = (ViewGroup) content.getChildAt(1);
        assertEquals(activity.getString(R.string.mapClick), ((TextView) hint.getChildAt(0)).getText().toString());
        hint.getChildAt(1).performClick();
        assertEquals(1, content.getChildCount());

        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(PERMISSIONS.length, shadowOf(activity).getLastRequestedPermission().requestedPermissions.length);
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        // The activity's own menu must hold seven items. Clicking the recent-locations item must
        // open RecentLocActivity.
        assertEquals(7, menu.size());
        assertTrue(shadowOf(activity).clickMenuItem(R.id.recentLocation));
        assertEquals(RecentLocActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void grantedButOfflineOffersToExit() {
        setOnline(false);
        // All four permissions are granted but the device is offline. The continue dialog must
        // appear in place of the progress dialog that a search shows.
        launchAndAnswer(G, G, G, G);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.continueMsg),
                shadowOf(dialog).getMessage().toString());
        assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
    }

    @Test
    public void denialsAskAgainUntilNeverAskIsStored() {
        PackageManager pm = app.getPackageManager();
        // With a rationale due for both location permissions, a denial is expected to open the
        // permission-required dialog rather than give up.
        shadowOf(pm).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);
        shadowOf(pm).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION, true);
        MainActivity activity = launchAndAnswer(G, G, D, D);
        AlertDialog askAgain = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.PermissionRequiredTitle), shadowOf(askAgain).getTitle().toString());
        Object before = shadowOf(activity).getLastRequestedPermission();
        click(askAgain, AlertDialog.BUTTON_POSITIVE);
        // A different request object shows that Yes asked for permissions again.
        assertNotSame(before, shadowOf(activity).getLastRequestedPermission());

        // Denied with no rationale: the never-ask flag is stored and only a toast is shown.
        shadowOf(pm).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION, false);
        // Coarse location is now denied without a rationale, which the app treats as never-ask. It
        // stores the flag and shows a toast instead of a new dialog.
        activity.onRequestPermissionsResult(1, PERMISSIONS, new int[]{G, G, D, D});
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app)
                .getBoolean(app.getString(R.string.NeverAskAgainPermission), false));
        assertEquals(app.getString(R.string.PermissionRequiredNotifyForNeverAsk), ShadowToast.getTextOfLatestToast());
        assertSame(askAgain, ShadowAlertDialog.getLatestAlertDialog());

        // With the flag stored, the permission dialog's Yes no longer asks.
        before = shadowOf(activity).getLastRequestedPermission();
        ShadowToast.reset();
        click(askAgain, AlertDialog.BUTTON_POSITIVE);
        assertSame(before, shadowOf(activity).getLastRequestedPermission());
        assertEquals(app.getString(R.string.PermissionRequiredNotifyForNeverAsk), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void locateMeRecordsCopiesAndShowsEachNewFix() throws Exception {
        // "1 Long Road, " is 13 characters and the fifteen repeats add 150, so the address is 163
        // characters. The entry is longer still, and the toast cuts it at 150 characters.
        String longAddress = "1 Long Road, " + "Old Town, ".repeat(15);
        setAddress(longAddress);
        setFix(12.5, 77.25);
        MainActivity activity = launchAndAnswer(G, G, G, G);
        tick();

        String first = history();
        assertEquals(entry(longAddress, 12.5, 77.25, dateOf(first)), first);
        assertEquals(first, clipboard());
        // The toast shows the first 150 characters of the entry in quotes, then "...", a space and
        // the copy text.
        assertEquals("'" + first.substring(0, 150) + "...' " + app.getString(R.string.copy), ShadowToast.getTextOfLatestToast());
        assertEquals(first, ((TextView) activity.findViewById(R.id.txtGetLOC)).getText().toString());
        // The info window title uses the same date that was saved in the entry.
        assertEquals("My location " + dateOf(first) + "\n" + longAddress, shownOnMap(activity, R.id.fragment1));
        assertEquals(12.5, map(activity, R.id.fragment1).getCameraPosition().target.latitude, 0);
        assertEquals(15f, map(activity, R.id.fragment1).getCameraPosition().zoom, 0);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        setAddress("2 Short Street");
        setFix(48.1, 11.6);
        activity.findViewById(R.id.btnGetLOC).performClick();
        // Pressing Locate me starts a new search, reopening the search dialog.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        tick();
        // Skips the first entry and the ';' separator to isolate the second entry and read its
        // date.
        String second = history().substring(first.length() + 1);
        assertEquals(first + ";" + entry("2 Short Street", 48.1, 11.6, dateOf(second)), history());

        // The same fix again is drawn but neither recorded nor copied.
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard is emptied so that any new copy would show.
        clipboard.setText("");
        activity.findViewById(R.id.btnGetLOC).performClick();
        tick();
        // The coordinates equal the previous fix, so nothing is appended and nothing is copied.
        assertEquals(first + ";" + second, history());
        assertEquals("", clipboard());

        // Offline only warns: the search still starts.
        setOnline(false);
        activity.findViewById(R.id.btnGetLOC).performClick();
        assertEquals(app.getString(R.string.nointernet), ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void locationOffShowsOneSettingsDialogAtATime() throws Exception {
        // With GPS off here and the network provider off from setUp, granting permissions leads to
        // the location settings dialog.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        MainActivity activity = launchAndAnswer(G, G, G, G);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.gps), shadowOf(dialog).getTitle().toString());

        activity.findViewById(R.id.btnGetLOC).performClick();
        // A tap while the settings dialog is up must not stack a second one.
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());

        click(dialog, AlertDialog.BUTTON_POSITIVE);
        // The positive answer opens the system location source settings.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        // The My location button on the map takes the same path.
        ViewGroup map = (ViewGroup) mapView(activity, R.id.fragment1);
        // The first dialog was closed by its positive answer, so this tap must open a new one.
        map.getChildAt(0).performClick();
        AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(dialog, second);
        click(second, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(second.isShowing());

        // Once location is on, a search listens to both providers, and turning either off prompts.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        setFix(12.5, 77.25);
        activity.findViewById(R.id.btnGetLOC).performClick();
        tick();
        AlertDialog last = second;
        // The network provider is switched off first, then GPS. Each change is delivered by idling
        // the looper and must raise a new prompt, distinct from the previous one. The provider
        // name is the assertion message.
        for (String provider : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
            shadowOf(locationManager).setProviderEnabled(provider, false);
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
            assertNotSame(provider, last, prompt);
            assertEquals(app.getString(R.string.gps), shadowOf(prompt).getTitle().toString());
            click(prompt, AlertDialog.BUTTON_NEGATIVE);
            last = prompt;
        }
    }

    @Test
    public void aFixBeforeTheMapIsReadyIsShownOnceItIs() throws Exception {
        setFix(12.5, 77.25);
        MainActivity activity = launch();
        // Permissions are granted directly rather than through onRequestPermissionsResult, so this
        // test's search starts only from the button.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        activity.findViewById(R.id.btnGetLOC).performClick();
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        // A fix is already available, yet the search dialog is still up while the map has not been
        // reported ready.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        activity.onMapReady(map(activity, R.id.fragment1));
        tick();
        // No address is set (setUp leaves the Geocoder list empty), so the entry begins with an
        // empty address line.
        assertEquals(entry("", 12.5, 77.25, dateOf(history())), history());
    }

    @Test
    public void mapTapShowsAndCopiesThePointWithoutSavingIt() throws Exception {
        setAddress("3 Market Square");
        setFix(12.5, 77.25);
        MainActivity activity = launchAndAnswer(G, G, G, G);
        tick();
        String saved = history();
        View map = mapView(activity, R.id.fragment1);

        // The centre of the map view is the camera target after the first fix, so the tapped point
        // equals that fix. Map-tap text has no Date line.
        tap(map, map.getWidth() / 2f, map.getHeight() / 2f);
        String atCentre = "3 Market Square\nLatitude:12.5\nLongitude:77.25\nMap link: "
                + "https://maps.google.com/maps?q=12.5,77.25&z18";
        assertEquals(atCentre, ((TextView) activity.findViewById(R.id.txtGetLOC)).getText().toString());
        assertEquals(atCentre, clipboard());
        // A tapped point shows the locMoved text instead of "My location" and a date.
        assertEquals(app.getString(R.string.locMoved) + "\n3 Market Square", shownOnMap(activity, R.id.fragment1));

        // A point 100 px right of and above the centre lies north-east of it, so both latitude and
        // longitude must grow.
        tap(map, map.getWidth() / 2f + 100, map.getHeight() / 2f - 100);
        GoogleMap googleMap = map(activity, R.id.fragment1);
        assertTrue(googleMap.getCameraPosition().target.latitude > 12.5);
        assertTrue(googleMap.getCameraPosition().target.longitude > 77.25);
        assertTrue(clipboard().contains("Latitude:" + googleMap.getCameraPosition().target.latitude + "\n"));
        // Map taps copy and show a point but never change the saved history.
        assertEquals(saved, history());
    }

    private static void tap(View view, float x, float y) {
        // Down and up at the same point and time make a click, not a drag.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void menuSharesRatesAndOpensProVersion() {
        MainActivity activity = launch();

        shadowOf(activity).clickMenuItem(R.id.shareLocation);
        // Share starts a chooser, and the send intent is its EXTRA_INTENT.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(app.getString(R.string.Sub), share.getStringExtra(Intent.EXTRA_SUBJECT));
        // The shared text must end with the link, a blank line and the share link.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(
                app.getString(R.string.link) + "\n\n" + app.getString(R.string.sharelink)));

        shadowOf(activity).clickMenuItem(R.id.shareapp);
        share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(app.getString(R.string.sharelink), share.getStringExtra(Intent.EXTRA_TEXT));

        shadowOf(activity).clickMenuItem(R.id.rate);
        // With Robolectric's default of not checking activity resolution, the store URI is started
        // as is.
        assertEquals("market://details?id=" + app.getPackageName(),
                shadowOf(activity).getNextStartedActivity().getDataString());
        shadowOf(activity).clickMenuItem(R.id.addfree);
        assertEquals(app.getString(R.string.prolink), shadowOf(activity).getNextStartedActivity().getDataString());

        // Without a store app the web pages are opened instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        String web = "https://play.google.com/store/apps/details?id=" + app.getPackageName();
        for (String page : new String[]{web, app.getString(R.string.prolink1)}) {
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(page)), new ResolveInfo());
        }
        shadowOf(activity).clickMenuItem(R.id.rate);
        assertEquals(web, shadowOf(activity).getNextStartedActivity().getDataString());
        shadowOf(activity).clickMenuItem(R.id.addfree);
        assertEquals(app.getString(R.string.prolink1), shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void ratePromptComesOnThe11thLaunchThenEvery10th() {
        // Each pass is a fresh launch that is destroyed straight after. The dialog tracker is
        // reset only after a prompt, so every other launch must show no alert dialog at all.
        for (int launch = 1; launch <= 21; launch++) {
            Robolectric.buildActivity(MainActivity.class).setup().destroy();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            if (launch == 11 || launch == 21) {
                assertEquals("launch " + launch, app.getString(R.string.like), shadowOf(dialog).getTitle().toString());
                ShadowAlertDialog.reset();
            } else {
                assertNull("launch " + launch, dialog);
            }
        }
    }

    @Test
    public void backStopsTheSearch() {
        // With everything granted and the default network connected, the search dialog is open
        // immediately after launch.
        MainActivity activity = launchAndAnswer(G, G, G, G);
        Dialog searching = ShadowDialog.getLatestDialog();
        assertTrue(searching.isShowing());

        // Back must both close the search dialog and finish the screen.
        activity.onBackPressed();
        assertFalse(searching.isShowing());
        assertTrue(activity.isFinishing());
    }
}
