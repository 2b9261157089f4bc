package androidx.core.app;

import android.app.Activity;

/**
 * Stand-in for androidx core's ActivityCompat (served only as an AAR that Debian's aapt cannot
 * compile): hands the request on to the framework.
 */
public class ActivityCompat {
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // Calls the framework method, which needs API 23; the library also reports results on
        // older levels.
        activity.requestPermissions(permissions, requestCode);
    }
}
