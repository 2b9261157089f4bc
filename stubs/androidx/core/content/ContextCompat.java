package androidx.core.content;

import android.content.Context;
import android.os.Process;

/**
 * Stand-in for androidx core's ContextCompat (served only as an AAR that Debian's aapt cannot
 * compile): hands the check on to the framework, in the form that every API level has.
 */
public class ContextCompat {
    public static int checkSelfPermission(Context context, String permission) {
        // The library rejects a null permission itself before making this same framework call.
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
