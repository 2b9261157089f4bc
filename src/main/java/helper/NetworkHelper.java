/*
 * Reports whether the device is online by asking the system ConnectivityManager for its active
 * network.
 */
package helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device is online.
 */
public final class NetworkHelper {
    private NetworkHelper() {
    }

    /**
     * True when there is an active network and it is connected.
     */
    public static boolean isAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // A null active network means none is active, and it counts as offline here.
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
