/*
 * Checks network banners, native squares and interstitials on the calculator screen for the AdMob
 * and Audience Network services, and what happens when an ad is blocked or fails. Every served
 * entry has frequency none, which never lets a custom ad show, so each slot goes to the network
 * view unless its load fails. showAll walks the native square, a banner and an interstitial shown
 * twice, then checks the display flag saved for each ad under the chosen service.
 */
package app.ads

import android.os.Looper
import android.view.View
import android.widget.RelativeLayout
import app.AdServerRule
import app.adPrefs
import app.ads.callback.AdCallback
import app.ads.custom.AdEventLogger
import app.ads.model.AdDesign
import app.ads.server.AdServer
import app.waitFor
import com.garnovia.view.activity.GemsToUsdCalculatorActivity
import com.google.android.ads.nativetemplates.TemplateView
import com.facebook.ads.NativeAdLayout
import com.quadetra.freefirediamonds.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Network banners, native squares and interstitials on the calculator screen, whose native square
 * is asked for when it opens.
 */
@RunWith(RobolectricTestRunner::class)
class NetworkAdsTest {
    @get:Rule
    val adServer = AdServerRule()

    /**
     * Each result is the tag and shown flag passed to onAdResult, in call order; tests compare the
     * whole list.
     */
    private val results = ArrayList<Pair<String, Boolean>>()
    private val callback = object : AdCallback {
        override fun onAdResult(adTag: String, shown: Boolean) {
            results.add(adTag to shown)
        }
    }

    private fun openCalculator(service: String): GemsToUsdCalculatorActivity {
        adPrefs().edit().putString("KeyAdServiceName", service).apply()
        adServer.serveAds(
            "NAS_GEMS_TO_USD_CALCULATOR calculator_native native-unit none",
            "BANNER_MAIN calculator_native banner-unit none",
            "INT_MAIN calculator_native interstitial-unit none",
            "BANNER_NO_UNIT missing - none",
        )
        return Robolectric.buildActivity(GemsToUsdCalculatorActivity::class.java).setup().get()
    }

    private fun showAll(service: String, nativeView: Int) {
        val activity = openCalculator(service)
        val manager = activity.getAdContainer()
        val database = AdEventLogger(activity)
        // The ad stubs post their callbacks to the main looper, so it is idled before each check.
        shadowOf(Looper.getMainLooper()).idle()
        val nativeContainer = activity.findViewById<RelativeLayout>(R.id.amNasContainer)
        assertEquals(View.VISIBLE, activity.findViewById<View>(nativeView).visibility)
        // The fourth child of the square's first layout is expected hidden once a network ad fills
        // it.
        assertEquals(View.GONE, (nativeContainer.getChildAt(0) as RelativeLayout).getChildAt(3).visibility)
        assertTrue(database.getAd("NAS_GEMS_TO_USD_CALCULATOR")!!.let { if (service == "ADMOB") it.admobDisplayed else it.fanDisplayed })

        manager.showBanner("BANNER_MAIN", AdDesign.PLAIN)
        shadowOf(Looper.getMainLooper()).idle()
        val banner = activity.findViewById<RelativeLayout>(R.id.amBannerContainer)
        assertEquals(2, banner.childCount)
        // The first child is hidden while the network banner is the second.
        assertEquals(View.GONE, banner.getChildAt(0).visibility)

        manager.requestInterstitial("INT_MAIN", callback = callback, shouldReload = true)
        shadowOf(Looper.getMainLooper()).idle()
        manager.showInterstitial(callback)
        // The stub interstitial posts its open and close together, so the result arrives on a
        // later looper pass.
        waitFor { results.isNotEmpty() }
        assertEquals(listOf("interstitial" to true), results)
        shadowOf(Looper.getMainLooper()).idle()
        // A second show without a new request works only because shouldReload loaded another ad
        // after the first one closed.
        manager.showInterstitial(callback)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("the reloaded ad shows again", listOf("interstitial" to true, "interstitial" to true), results)
        // A tag with nothing loaded reports false straight away, with no looper idling needed.
        manager.showInterstitial(callback, "other")
        assertEquals("other" to false, results.last())
        for (name in listOf("BANNER_MAIN", "INT_MAIN")) {
            val ad = database.getAd(name)!!
            assertTrue(name, if (service == "ADMOB") ad.admobDisplayed else ad.fanDisplayed)
        }
    }

    @Test
    fun admobAdsShow() = showAll("ADMOB", R.id.admob_container_native)

    @Test
    fun audienceNetworkAdsShow() = showAll("FACEBOOK_AUDIENCE_NETWORK", R.id.amContainerNativeAdSquare)

    @Test
    fun blockedAdsHideTheirSlot() {
        val activity = openCalculator("ADMOB")
        val manager = activity.getAdContainer()
        // NOT_SERVED matches no served entry, so its slot is hidden at once.
        manager.showBanner("NOT_SERVED", AdDesign.PLAIN)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.amBannerContainer).visibility)

        // An unknown service name makes a new manager hide the native square and report the
        // interstitial as not shown.
        adPrefs().edit().putString("KeyAdServiceName", "unknown").apply()
        val unavailable = AdsManager(activity)
        unavailable.showNativeSquare("NAS_GEMS_TO_USD_CALCULATOR")
        assertEquals(View.GONE, activity.findViewById<View>(R.id.amNasContainer).visibility)
        unavailable.requestInterstitial("INT_MAIN", callback = callback)
        unavailable.showInterstitial(callback)
        assertEquals(listOf("interstitial" to false), results)
    }

    @Test
    fun failedNetworkLoadRetriesAsCustomThenHides() {
        val activity = openCalculator("ADMOB")
        activity.getAdContainer().showBanner("BANNER_NO_UNIT", AdDesign.BORDERED)
        // The dash unit makes the network load fail; the container must end hidden.
        waitFor { activity.findViewById<View>(R.id.amBannerContainer).visibility == View.GONE }
    }

    @Test
    fun failedCustomRetryWithoutAdServerLeavesTheTagFree() {
        val activity = openCalculator("ADMOB")
        // Clears the ad server's static instance by reflection, so a custom retry has no server.
        AdServer::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        val manager = activity.getAdContainer()
        manager.requestInterstitial("BANNER_NO_UNIT", callback = callback)
        // The first request's load fails, yet the second must still be accepted for the
        // interstitial slot and show.
        manager.requestInterstitial("INT_MAIN", callback = callback)
        shadowOf(Looper.getMainLooper()).idle()
        manager.showInterstitial(callback)
        waitFor { results.isNotEmpty() }
        assertEquals(listOf("interstitial" to true), results)
    }
}
