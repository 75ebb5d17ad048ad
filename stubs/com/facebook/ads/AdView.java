// Stand-in for Facebook Audience Network's banner AdView (an ad service, not rebuilt here): a plain
// View; with no listener set there is nothing for a load to report.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View implements Ad {

    /**
     * This stub ignores the placement id and the size.
     */
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void loadAd() {
    }
}
