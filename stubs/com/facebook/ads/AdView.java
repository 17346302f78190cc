// Stand-in for Audience Network's banner: no ad network.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Loading shows a fixed text view on the main thread instead of fetching a banner from Audience
 * Network.
 */
public class AdView extends FrameLayout implements Ad {
    private final String id;
    public AdView(Context c, String placementId, AdSize size) { super(c); id = placementId; }
    public LoadAdConfig.Builder buildLoadAdConfig() { return new LoadAdConfig.Builder(); }
    public void loadAd(LoadAdConfig config) {
        AdListener l = config.l;
        LoadAdConfig.load(id, this, l, () -> {
            TextView t = new TextView(getContext());
            t.setText("Test ad");
            removeAllViews();
            addView(t);
            if (l != null) l.onAdLoaded(this);
        });
    }
}
