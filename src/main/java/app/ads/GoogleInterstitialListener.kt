/*
 * Follows an Admob interstitial. Opening records it as displayed. Closing reports true to the
 * callback, after starting a reload when shouldReload is set. A failed SYSTEM load asks
 * AdsManager.requestInterstitial for the same ad as CUSTOM with the same tag, callback and reload
 * flag, while a failed CUSTOM load reports false.
 */
package app.ads

import app.ads.callback.AdCallback
import app.ads.custom.AdEventLogger
import app.ads.model.AdKey
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError

/**
 * Records a shown Admob interstitial and reports its closing; a failed SYSTEM load retries as
 * CUSTOM.
 */
class GoogleInterstitialListener(
    private val adManager: AdsManager,
    private val adKey: AdKey,
    private val shouldReload: Boolean,
    private val interstitial: b.g.b.c.a.l,
    private val callback: AdCallback?,
    private val adTag: String,
    private val adType: AdsManager.AdPricingTarget,
) : AdListener() {

    override fun onAdOpened() {
        AdEventLogger(adManager.activity).markDisplayed(adKey.adName, "admob_displayed")
    }

    override fun onAdClosed() {
        // The reload starts before the callback runs, so a caller reacting to the result already
        // has a new load under way.
        if (shouldReload) {
            adManager.loadInterstitialAd(adKey, adTag, callback, shouldReload, adType)
        }
        callback?.onAdResult(adTag, true)
    }

    override fun onAdFailedToLoad(error: LoadAdError) {
        if (adType == AdsManager.AdPricingTarget.SYSTEM) {
            adManager.requestInterstitial(adKey.adName, adTag, callback, shouldReload, AdsManager.AdPricingTarget.CUSTOM)
        } else {
            callback?.onAdResult(adTag, false)
        }
    }
}
