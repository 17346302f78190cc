/*
 * Runs the splash screen under Robolectric after setting up served files or preferences, and
 * checks that each run ends on the pack picker with no interstitial fragment. runSplash does the
 * build, the wait and those end checks. Each test therefore only arranges its inputs, then reads
 * back the stored service, ads and colours and the server's display counter.
 */
package app

import android.graphics.Color
import app.ads.AdInitCallback
import app.ads.AdsManager
import app.ads.custom.AdEventLogger
import app.ads.model.AdNetwork
import app.select.AdServiceCallback
import com.garnovia.view.activity.SelectPackActivity
import com.garnovia.view.activity.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The splash's paths that end without a splash ad; AppStartTest takes the one that shows it. */
@RunWith(RobolectricTestRunner::class)
class SplashFlowTest {
    @get:Rule
    val adServer = AdServerRule()

    private fun runSplash(): SplashActivity {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // peekNextStartedActivity leaves the intent queued, so the className check below can still
        // take it with nextStartedActivity.
        waitFor { shadowOf(splash).peekNextStartedActivity() != null }
        assertNull(splash.supportFragmentManager.findFragmentByTag("interstitial"))
        assertEquals(SelectPackActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
        return splash
    }

    @Test
    fun storesServiceAdListAndColoursWhenSplashAdBuildsNoView() {
        // A border colour stored beforehand must be gone after the run, while the background and
        // progress colours are written.
        adPrefs().edit().putString("KeyAdBorderColor", "1").apply()
        // An empty JSON object as splash content, so no splash view is built and no display is
        // posted.
        adServer.write("config.json", """{"ad_service":"FACEBOOK_AUDIENCE_NETWORK"}""")
        adServer.write("content/splash.json", "{}")
        val splash = runSplash()
        assertEquals(AdNetwork.FACEBOOK_AUDIENCE_NETWORK, AdsManager(splash).adService)
        assertTrue(adPrefs().getBoolean("NAS_GEMS_TO_USD_CALCULATOR", false))
        assertEquals("calculator_native", AdEventLogger(splash).getAd("NAS_GEMS_TO_USD_CALCULATOR")!!.adCode)
        assertEquals(Color.parseColor("#002A32").toString(), adPrefs().getString("KeyAdBgColor", null))
        assertEquals(Color.WHITE.toString(), adPrefs().getString("KeyAdProgressColor", null))
        assertFalse(adPrefs().contains("KeyAdBorderColor"))
        assertEquals(0, adServer.server.count("display", "splash"))
    }

    @Test
    fun wrongCredentialSavesNoAds() {
        // These lines differ from what the app sends, so the server refuses the ad list with 403
        // and no ad is stored.
        adServer.write("credential.txt", "OTHER_APP\nOTHER_KEY\n")
        val splash = runSplash()
        assertNull(AdEventLogger(splash).getAd("INT_SPLASH"))
        assertFalse(adPrefs().contains("INT_SPLASH"))
    }

    @Test
    fun splashAdContentFailingOpensPacks() {
        // With this file gone the server answers 404 for the splash content; runSplash's own
        // checks are the whole test.
        File(adServer.data, "content/splash.json").delete()
        runSplash()
    }

    @Test
    fun settingsFailureOpensPacks() {
        // Built without setup, so nothing runs until the failure callback is called by hand.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).get()
        AdInitCallback(splash, AdServiceCallback(splash)).onFailure(IllegalArgumentException())
        assertEquals(SelectPackActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }
}
