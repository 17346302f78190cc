/*
 * Turns loaded ad content into a native view with the custom_ad_native layout and puts it in
 * frameLayout; a failed request or a null view reports false.
 */
package app.ads.holder

import android.widget.FrameLayout
import app.ads.custom.NativeAdViewFactory
import app.ads.model.CustomAd
import app.ads.server.AdServer
import com.quadetra.freefirediamonds.R
import org.json.JSONObject

/**
 * Builds a loaded custom native ad into frameLayout; onCompleted gets whether it shows.
 */
class CustomNativeLoadListener(
    private val holder: NativeHolder,
    private val customAd: CustomAd,
    private val frameLayout: FrameLayout,
    private val onCompleted: (Boolean) -> Unit,
) : AdServer.LoadListener {

    override fun onLoaded(adData: JSONObject) {
        // The holder's ad server must be non-null here, or this throws.
        val adView = NativeAdViewFactory.createAdView(holder.adServer!!, holder.activity, R.layout.custom_ad_native, customAd, adData)
        // A null view leaves whatever frameLayout held before.
        if (adView != null) {
            frameLayout.removeAllViews()
            frameLayout.addView(adView)
        }
        onCompleted(adView != null)
    }

    override fun onFailed() {
        onCompleted(false)
    }
}
