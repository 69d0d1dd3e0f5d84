// Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt here): no ad is ever
// shown or loaded, so the app takes its no-ad branches.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The banner: an empty container that takes no room.
 */
public class AdView extends FrameLayout implements Ad {

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void loadAd() {
    }
}
