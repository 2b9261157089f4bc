package androidx.core.content;

import android.content.Context;

/**
 * Stand-in for androidx core's ContextCompat (served only as an AAR that Debian's aapt cannot
 * compile): hands the check on to the framework.
 */
public class ContextCompat {
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
