/*
 * Drives the calculator screen with custom ads whose content comes from the rule's data folder. It
 * checks the views they fill, the display and click counts posted to the server, and how they
 * react to taps and back presses. openCalculator picks the AdMob service, serves four entries of
 * name, ad code, unit and frequency plus a content file with an empty media entry, then starts the
 * activity. Three entries share the calculator_native code, and the server counts per code, so
 * each shown ad adds to one counter.
 */
package app.ads

import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.AdServerRule
import app.adPrefs
import app.ads.callback.AdCallback
import app.ads.custom.AdEventLogger
import app.ads.holder.AdsHelper
import app.ads.model.ActionType
import app.ads.model.AdClickListener
import app.ads.model.AdDesign
import app.interstitial.InterstitialDialogFragment
import app.waitFor
import com.garnovia.view.activity.GemsToUsdCalculatorActivity
import com.quadetra.freefirediamonds.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * Custom ads from the app's ad server on the calculator screen, whose native square is asked for
 * when it opens.
 */
@RunWith(RobolectricTestRunner::class)
class CustomAdsTest {
    @get:Rule
    val adServer = AdServerRule()

    private lateinit var activity: GemsToUsdCalculatorActivity
    private val server get() = adServer.server

    private fun openCalculator() {
        // Custom ads still run under a network service; the bad banner below falls back to this
        // service's AdMob view.
        adPrefs().edit().putString("KeyAdServiceName", "ADMOB").apply()
        // Content with an empty media entry for BAD_BANNER, which pushes it onto the network
        // fallback.
        adServer.write("content/bad.json", """{"medias":[{"media":""}],"actionUri":"x","actionType":"open_url_external"}""")
        adServer.serveAds(
            "NAS_GEMS_TO_USD_CALCULATOR calculator_native native-unit daily",
            "CUSTOM_BANNER calculator_native banner-unit always",
            "INT_CUSTOM calculator_native interstitial-unit always",
            "BAD_BANNER bad banner-unit once",
        )
        activity = Robolectric.buildActivity(GemsToUsdCalculatorActivity::class.java).setup().get()
    }

    @Test
    fun customNativeAndBannerShowAndRecordDisplays() {
        openCalculator()
        val square = activity.findViewById<FrameLayout>(R.id.amCustomNativeSquare)
        // The square counts as shown once it is visible and the first display for its code has
        // been posted.
        waitFor { square.visibility == View.VISIBLE && server.count("display", "calculator_native") == 1 }
        assertEquals("Gems to USD", square.findViewById<TextView>(R.id.amAdTitle).text)
        val nativeAd = AdEventLogger(activity).getAd("NAS_GEMS_TO_USD_CALCULATOR")!!
        assertTrue(nativeAd.customDisplayed && nativeAd.displayedTime > 0)

        activity.getAdContainer().showBanner("CUSTOM_BANNER", AdDesign.PLAIN)
        val banner = activity.findViewById<RelativeLayout>(R.id.amBannerContainer)
        // Two children once the custom banner is in, and the shared counter reaches 2 because the
        // square posted the first display.
        waitFor { banner.childCount == 2 && server.count("display", "calculator_native") == 2 }
        assertEquals("Gems to USD", banner.findViewById<TextView>(R.id.amAdTitle).text)
        assertTrue(AdEventLogger(activity).getAd("CUSTOM_BANNER")!!.customDisplayed)
    }

    @Test
    fun tapRecordsClickAndOpensAction() {
        openCalculator()
        val square = activity.findViewById<FrameLayout>(R.id.amCustomNativeSquare)
        waitFor { square.visibility == View.VISIBLE }
        // Taps the ad's action view; the server must then count one click and the app must start a
        // view of the served URI.
        square.findViewById<View>(R.id.amAdAction).performClick()
        waitFor { server.count("click", "calculator_native") == 1 }
        assertEquals("https://example.org", shadowOf(activity).nextStartedActivity.dataString)

        val opened = mapOf(
            ActionType.OPEN_URL_IN_APP to "https://example.org",
            ActionType.OPEN_APP_PLAY_STORE to "market://details?id=https://example.org",
        )
        for ((actionType, uri) in opened) {
            AdClickListener("https://example.org", {}, actionType, square).onClick(square)
            val intent = shadowOf(activity).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW to uri, intent.action to intent.dataString)
        }
    }

    @Test
    fun customInterstitialShowsUntilBackPressesRunOutThenReloads() {
        openCalculator()
        val manager = activity.getAdContainer()
        val results = ArrayList<Pair<String, Boolean>>()
        val callback = object : AdCallback {
            override fun onAdResult(adTag: String, shown: Boolean) {
                results.add(adTag to shown)
            }
        }
        manager.requestInterstitial("INT_CUSTOM", callback = callback, shouldReload = true)
        val helper = manager.adHolders["interstitial"] as AdsHelper
        waitFor { helper.isBuilt }
        manager.showInterstitial(callback)
        // Runs the posted show so the dialog fragment exists before it is looked up by tag.
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = activity.supportFragmentManager.findFragmentByTag("interstitial") as InterstitialDialogFragment
        // With the count at 2, the first back press only shows the press-again toast and reports
        // nothing; the second closes the ad and reports it shown.
        dialog.backPressCount = 2
        dialog.dialog!!.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        assertEquals(activity.getString(R.string.am_press_again_to_exit), ShadowToast.getTextOfLatestToast())
        assertTrue(results.isEmpty())
        dialog.dialog!!.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("interstitial" to true), results)
        // shouldReload put a new holder under the interstitial key after the close.
        assertNotSame(helper, manager.adHolders["interstitial"])
        assertTrue(AdEventLogger(activity).getAd("INT_CUSTOM")!!.customDisplayed)
        // The interstitial shares calculator_native with the square, so that code's display count
        // reaches 2.
        waitFor { server.count("display", "calculator_native") == 2 }
    }

    @Test
    fun invalidContentFallsBackToNetworkAd() {
        openCalculator()
        activity.getAdContainer().showBanner("BAD_BANNER", AdDesign.PLAIN)
        val banner = activity.findViewById<RelativeLayout>(R.id.amBannerContainer)
        waitFor { banner.childCount == 2 }
        // The second child is the AdMob banner view rather than custom content.
        assertTrue(banner.getChildAt(1) is b.g.b.c.a.h_2)
        waitFor { AdEventLogger(activity).getAd("BAD_BANNER")!!.admobDisplayed }
    }
}
