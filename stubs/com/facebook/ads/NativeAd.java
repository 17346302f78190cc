// Stand-in for Audience Network's NativeAd: no ad network.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import java.util.List;

/**
 * Getters return fixed text and loading fetches nothing; registering views only wires click
 * listeners, with no impression logging, unlike Audience Network.
 */
public class NativeAd implements Ad {
    private final String id;
    private AdListener l;
    private View view;
    private MediaView media, icon;
    private List<View> clicks;
    public NativeAd(Context c, String placementId) { id = placementId; }
    public LoadAdConfig.Builder buildLoadAdConfig() { return new LoadAdConfig.Builder(); }
    public void loadAd(LoadAdConfig config) {
        l = config.l;
        LoadAdConfig.load(id, this, l, () -> { if (l != null) l.onAdLoaded(this); });
    }
    public String getAdvertiserName() { return "Test ad"; }
    public String getAdBodyText() { return "Test ad"; }
    public String getAdSocialContext() { return "Test"; }
    public boolean hasCallToAction() { return true; }
    public String getAdCallToAction() { return "Open"; }
    public String getSponsoredTranslation() { return "Sponsored"; }
    public void unregisterView() {
        if (clicks != null) for (View v : clicks) v.setOnClickListener(null);
        clicks = null;
    }
    public void registerViewForInteraction(View adView, MediaView mediaView, MediaView iconView, List<View> clickables) {
        unregisterView();
        view = adView; media = mediaView; icon = iconView; clicks = clickables;
        if (clickables != null) for (View v : clickables) v.setOnClickListener(x -> { if (l != null) l.onAdClicked(this); });
    }
}
