package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for AdMob's banner view: there is no ad service here, so it only keeps the banner's
 * room on the screen; nothing is fetched or shown, and pausing, resuming and destroying have
 * nothing to stop.
 */
public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }

    /**
     * Ignores the id; AdMob's AdView keeps it and throws if it is set twice.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
        setMinimumHeight((int) (adSize.height * getResources().getDisplayMetrics().density));
    }

    public void loadAd(AdRequest adRequest) {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
