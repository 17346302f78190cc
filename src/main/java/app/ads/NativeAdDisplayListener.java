/*
 * Binds a freshly loaded AdMob native ad to its template view and reveals it, but only while the
 * host activity is neither finishing nor destroyed, so a late callback leaves the views alone. On
 * display it sets the admob_displayed flag in the local ads table, which the ONCE_AFTER rule later
 * reads.
 */
package app.ads;

import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.nativead.NativeAd;

import app.ads.model.AdKey;
import app.ads.custom.AdEventLogger;

import org.jetbrains.annotations.NotNull;

public final class NativeAdDisplayListener implements NativeAd.OnNativeAdLoadedListener {

    @NotNull
    public final TemplateView templateView;
    @NotNull
    public final AdKey adKey;
    @NotNull
    public final RelativeLayout layout;
    public final AdsManager host;

    @Override
    public final void onNativeAdLoaded(@NotNull NativeAd ad) {
        if (!host.getActivity().isFinishing() && !host.getActivity().isDestroyed()) {
            templateView.setNativeAd(ad);
            new AdEventLogger(host.getActivity()).markDisplayed(adKey.getAdName(), "admob_displayed");
            host.hideNestedProgress(layout);
            // The template is made visible last, after the ad is bound and the progress indicator
            // is hidden.
            templateView.setVisibility(View.VISIBLE);
        }
    }

    public NativeAdDisplayListener(AdsManager host, TemplateView templateView, AdKey adKey, RelativeLayout layout) {
        this.host = host;
        this.templateView = templateView;
        this.adKey = adKey;
        this.layout = layout;
    }
}
