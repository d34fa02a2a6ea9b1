package com.google.android.gms.ads.mediation.admob;

import android.os.Bundle;

/**
 * Stand-in for AdMob's AdMobExtras: the extras of a request, which the AdRequest stand-in ignores.
 */
public class AdMobExtras {
    /**
     * Keeps no bundle, unlike AdMob's.
     */
    public AdMobExtras(Bundle extras) {
    }
}
