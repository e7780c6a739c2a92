package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the ad service's interstitial, which no reachable registry serves. No network:
 * loadAd makes an ad loaded at once; show draws nothing, drops the loaded ad and closes it as a
 * person would, calling the listener's onAdClosed. Each load and show writes a log line.
 */
public class InterstitialAd {

    private String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * The real loadAd throws when no ad unit id is set; this stub goes on and logs null.
     */
    public void loadAd(AdRequest request) {
        loaded = true;
        Log.i("InterstitialAd", "loaded " + adUnitId);
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
        Log.i("InterstitialAd", "shown " + adUnitId);
        if (listener != null) {
            listener.onAdClosed();
        }
    }
}
