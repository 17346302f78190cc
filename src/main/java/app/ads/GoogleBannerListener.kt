/*
 * Handles an Admob banner's load result for one slot. On load, the ad view is made visible, the
 * container's progress is hidden and the ad is recorded as displayed. A failed SYSTEM load asks
 * AdsManager.showBanner for the same ad as CUSTOM, and a failed CUSTOM load hides the whole
 * container.
 */
package app.ads

import android.view.View
import android.widget.RelativeLayout
import app.ads.custom.AdEventLogger
import app.ads.model.AdDesign
import app.ads.model.AdKey
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError

/**
 * Shows a loaded Admob banner, and falls back to the CUSTOM pricing target when a SYSTEM load
 * fails.
 */
class GoogleBannerListener(
    private val adManager: AdsManager,
    private val adView: View,
    private val adType: AdsManager.AdPricingTarget,
    private val adKey: AdKey,
    private val adTag: String,
    private val adDesign: AdDesign,
    private val container: RelativeLayout,
) : AdListener() {

    override fun onAdLoaded() {
        // The ad view is revealed only once an ad has loaded.
        adView.visibility = View.VISIBLE
        adManager.hideBannerProgress(container)
        AdEventLogger(adManager.activity).markDisplayed(adKey.adName, "admob_displayed")
    }

    override fun onAdFailedToLoad(error: LoadAdError) {
        if (adType == AdsManager.AdPricingTarget.SYSTEM) {
            adManager.showBanner(adKey.adName, adDesign, adTag, AdsManager.AdPricingTarget.CUSTOM)
        } else {
            container.visibility = View.GONE
        }
    }
}
