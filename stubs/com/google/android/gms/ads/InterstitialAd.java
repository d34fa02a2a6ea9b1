package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for AdMob's InterstitialAd: it never loads, so nothing is ever shown.
 */
public class InterstitialAd {
    public InterstitialAd(Context contexto) {
    }

    public void setAdUnitId(String id) {
    }

    public void loadAd(AdRequest peticion) {
    }

    public boolean isLoaded() {
        // Always false; AdMob's is true after loading.
        return false;
    }

    public void show() {
    }
}
