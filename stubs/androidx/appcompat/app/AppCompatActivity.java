package androidx.appcompat.app;

import android.app.Activity;

/**
 * Stand-in for androidx appcompat's AppCompatActivity, which is served only as an AAR whose
 * resources Debian's aapt cannot compile. The framework Activity does all that the app asks of it.
 */
public class AppCompatActivity extends Activity {
}
