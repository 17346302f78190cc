/*
 * Follows an Audience Network interstitial through its life. When it is displayed, it is recorded
 * under its ad name. When it is dismissed, a fresh load starts first if shouldReload is set, and
 * then the callback gets true. A load error with the SYSTEM target asks
 * AdsManager.requestInterstitial for the same ad as CUSTOM, keeping tag, callback and reload flag;
 * a CUSTOM error reports false.
 */
package app.ads

import app.ads.callback.AdCallback
import app.ads.custom.AdEventLogger
import app.ads.model.AdKey
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener

/**
 * Records a shown Audience Network interstitial and reports its dismissal; a failed SYSTEM load
 * retries as CUSTOM.
 */
class FacebookInterstitialListener(
    private val adManager: AdsManager,
    private val adKey: AdKey,
    private val shouldReload: Boolean,
    private val interstitialAd: InterstitialAd,
    private val callback: AdCallback?,
    private val adTag: String,
    private val adType: AdsManager.AdPricingTarget,
) : InterstitialAdListener {

    override fun onInterstitialDisplayed(ad: Ad) {
        AdEventLogger(adManager.activity).markDisplayed(adKey.adName, "fan_displayed")
    }

    override fun onInterstitialDismissed(ad: Ad) {
        // The reload keeps this listener's pricing target, so an ad that fell back to CUSTOM
        // reloads as CUSTOM.
        if (shouldReload) {
            adManager.loadInterstitialAd(adKey, adTag, callback, shouldReload, adType)
        }
        callback?.onAdResult(adTag, true)
    }

    override fun onError(ad: Ad, adError: AdError) {
        if (adType == AdsManager.AdPricingTarget.SYSTEM) {
            adManager.requestInterstitial(adKey.adName, adTag, callback, shouldReload, AdsManager.AdPricingTarget.CUSTOM)
        } else {
            callback?.onAdResult(adTag, false)
        }
    }

    override fun onAdLoaded(ad: Ad) {
    }

    override fun onAdClicked(ad: Ad) {
    }

    override fun onLoggingImpression(ad: Ad) {
    }
}
