// Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt here): no ad is ever
// shown or loaded, so the app takes its no-ad branches.
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50
}
