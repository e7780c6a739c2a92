package com.google.android.gms.ads;

/** Stand-in for the ad service's listener, which no reachable registry serves. */
public abstract class AdListener {

    public void onAdClosed() {
    }
}
