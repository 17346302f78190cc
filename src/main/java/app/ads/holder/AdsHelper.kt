/*
 * Holds one full-screen custom ad through load and show. load fetches the ad's content from the ad
 * server and builds a native view from it. show puts that view in an InterstitialDialogFragment
 * tagged "interstitial", handing it the given DismissListener. show needs load to have built a
 * view first; otherwise it does nothing.
 */
package app.ads.holder

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.ads.custom.NativeAdViewFactory
import app.ads.model.CustomAd
import app.ads.server.AdServer
import app.interstitial.InterstitialDialogFragment
import com.quadetra.freefirediamonds.R
import org.json.JSONObject

/**
 * A full-screen custom ad: loads its content from the ad server, builds its view and shows it in
 * an InterstitialDialogFragment.
 */
class AdsHelper(private val host: AppCompatActivity, private val dismissListener: DismissListener) : AdHolder(host) {

    interface DismissListener {
        fun onShown()
        fun onDismiss()
    }

    var customAd: CustomAd? = null
    var isLoaded = false
    /**
     * Counts only the shows that got past the isReady check.
     */
    var displayCount = 0
    private var adView: View? = null

    val isBuilt: Boolean
        get() = adView != null

    val isReady: Boolean
        get() = isBuilt && !host.isFinishing && !host.isDestroyed

    /** onComplete gets whether the content loaded; isBuilt then tells whether it made a view. */
    fun load(customAd: CustomAd, onComplete: (Boolean) -> Unit) {
        this.customAd = customAd
        val server = adServer
        // Without an initialised server the load fails at once, with customAd still recorded.
        if (server == null) {
            onComplete(false)
            return
        }
        server.loadAd(customAd, object : AdServer.LoadListener {
            override fun onLoaded(adData: JSONObject) {
                isLoaded = true
                // isLoaded turns true even when the factory returns null, so isBuilt, not
                // isLoaded, tells whether show can work.
                adView = NativeAdViewFactory.createAdView(server, host, R.layout.custom_ad_native, customAd, adData)
                onComplete(true)
            }

            override fun onFailed() {
                onComplete(false)
            }
        })
    }

    fun show() {
        if (!isReady) return
        displayCount++
        InterstitialDialogFragment().also {
            it.adView = adView
            it.dismissListener = dismissListener
        }.show(host.supportFragmentManager, "interstitial")
        dismissListener.onShown()
    }
}
