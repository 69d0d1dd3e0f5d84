// Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt here): no ad is ever
// shown or loaded, so the app takes its no-ad branches.
package com.facebook.ads;

public interface InterstitialAdListener {

    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);

    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
