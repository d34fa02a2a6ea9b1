package com.google.android.gms.ads;

import com.google.android.gms.ads.mediation.admob.AdMobExtras;

/**
 * Stand-in for AdMob's AdRequest: an ad request that asks for nothing.
 */
public class AdRequest {
    public static class Builder {
        public Builder addNetworkExtras(AdMobExtras extras) {
            // Drops the extras; AdMob's builder keeps them.
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
