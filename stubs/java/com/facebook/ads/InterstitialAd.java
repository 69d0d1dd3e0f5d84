// Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt here): no ad is ever
// shown or loaded, so the app takes its no-ad branches.
package com.facebook.ads;

import android.content.Context;

/**
 * An interstitial that never loads an ad: isAdLoaded() is always false.
 */
public class InterstitialAd implements Ad {

    public InterstitialAd(Context context, String placementId) {
    }

    public LoadAdConfig buildLoadAdConfig() {
        return new LoadAdConfig();
    }

    public void loadAd(LoadAdConfig config) {
    }

    public boolean isAdLoaded() {
        return false;
    }

    public boolean show() {
        return false;
    }

    public static class LoadAdConfig {

        public LoadAdConfig withAdListener(InterstitialAdListener listener) {
            return this;
        }

        public LoadAdConfig withCacheFlags(CacheFlag cacheFlag) {
            return this;
        }

        public LoadAdConfig build() {
            return this;
        }
    }
}
