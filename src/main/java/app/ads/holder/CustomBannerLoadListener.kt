package app.ads.holder

import android.view.View
import app.ads.custom.NativeAdViewFactory
import app.ads.model.CustomAd
import app.ads.server.AdServer
import com.quadetra.freefirediamonds.R
import org.json.JSONObject

/**
 * Builds a loaded custom banner; onCompleted gets its view, or null when it failed or built none.
 */
class CustomBannerLoadListener(
    private val holder: BannerHolder,
    private val onCompleted: (View?) -> Unit,
    private val customAd: CustomAd,
) : AdServer.LoadListener {

    override fun onLoaded(adData: JSONObject) {
        // This needs the holder's ad server set up. A null view from the factory reaches
        // onCompleted like a failure.
        onCompleted(NativeAdViewFactory.createAdView(holder.adServer!!, holder.activity, R.layout.custom_ad_banner, customAd, adData))
    }

    override fun onFailed() {
        onCompleted(null)
    }
}
