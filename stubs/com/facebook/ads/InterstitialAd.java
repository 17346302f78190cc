// Stand-in for Audience Network's InterstitialAd: no ad network.
package com.facebook.ads;

import android.content.Context;

/**
 * show() displays nothing: it posts the displayed and dismissed callbacks back to back, unlike
 * Audience Network's full-screen ad.
 */
public class InterstitialAd implements Ad {
    private final String id;
    private AdListener l;
    private boolean loaded, used;
    public InterstitialAd(Context c, String placementId) { id = placementId; }
    public LoadAdConfig.Builder buildLoadAdConfig() { return new LoadAdConfig.Builder(); }
    public void loadAd(LoadAdConfig config) {
        l = config.l;
        LoadAdConfig.load(id, this, l, () -> {
            loaded = true;
            used = false;
            if (l != null) l.onAdLoaded(this);
        });
    }
    public boolean isAdLoaded() { return loaded; }
    public boolean isAdInvalidated() { return used; }
    public boolean show() {
        if (!loaded || used) return false;
        used = true;
        LoadAdConfig.post(() -> {
            if (l instanceof InterstitialAdListener i) { i.onInterstitialDisplayed(this); i.onInterstitialDismissed(this); }
        });
        return true;
    }
}
