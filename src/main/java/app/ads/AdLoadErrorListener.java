/*
 * Handles an AdMob load failure for one ad slot, using values fixed by the constructor. A request
 * made under the SYSTEM pricing target falls back to a custom native square ad for the same name
 * and tag. Under any other target, the slot's container is hidden.
 */
package app.ads;

import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import app.ads.model.AdKey;

import org.jetbrains.annotations.NotNull;

public final class AdLoadErrorListener extends AdListener {

    @NotNull
    public final AdsManager.AdPricingTarget adPricingTarget;
    @NotNull
    public final String adTag;
    @NotNull
    public final AdKey adKey;
    @NotNull
    public final RelativeLayout layout;
    public final AdsManager host;

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        if (adPricingTarget == AdsManager.AdPricingTarget.SYSTEM) {
            // The Admob native ad failed to load; a custom ad is shown instead, if possible.
            host.showNativeSquare(adKey.getAdName(), adTag, AdsManager.AdPricingTarget.CUSTOM);
        } else {
            // GONE removes the container from the layout, so a failed slot takes up no space.
            layout.setVisibility(View.GONE);
        }
    }

    public AdLoadErrorListener(AdsManager host, AdsManager.AdPricingTarget adPricingTarget, String adTag, AdKey adKey, RelativeLayout layout) {
        this.host = host;
        this.adPricingTarget = adPricingTarget;
        this.adTag = adTag;
        this.adKey = adKey;
        this.layout = layout;
    }
}
