/*
 * Handles an Audience Network banner's load result for one slot. On load it hides the container's
 * progress and records the ad as displayed by this network. On error, a SYSTEM request is made
 * again through AdsManager.showBanner as CUSTOM, and a CUSTOM failure hides the container. Clicks
 * and impressions are ignored.
 */
package app.ads

import android.view.View
import android.widget.RelativeLayout
import app.ads.custom.AdEventLogger
import app.ads.model.AdDesign
import app.ads.model.AdKey
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdListener

/**
 * Shows a loaded Audience Network banner, and falls back to the CUSTOM pricing target when a
 * SYSTEM load fails.
 */
class FacebookBannerListener(
    private val adManager: AdsManager,
    private val adType: AdsManager.AdPricingTarget,
    private val adKey: AdKey,
    private val adTag: String,
    private val adDesign: AdDesign,
    private val container: RelativeLayout,
) : AdListener {

    override fun onAdLoaded(ad: Ad) {
        adManager.hideBannerProgress(container)
        AdEventLogger(adManager.activity).markDisplayed(adKey.adName, "fan_displayed")
    }

    override fun onError(ad: Ad, adError: AdError) {
        // A CUSTOM request does not retry, so the fallback happens only once per SYSTEM request.
        if (adType == AdsManager.AdPricingTarget.SYSTEM) {
            adManager.showBanner(adKey.adName, adDesign, adTag, AdsManager.AdPricingTarget.CUSTOM)
        } else {
            container.visibility = View.GONE
        }
    }

    override fun onAdClicked(ad: Ad) {
    }

    override fun onLoggingImpression(ad: Ad) {
    }
}
