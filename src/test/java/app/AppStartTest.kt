/*
 * Drives a cold start under Robolectric, with SplashActivity running against the server of
 * AdServerRule. The test waits for either the next activity or the "interstitial" splash ad
 * fragment, and closes that ad through its close button when it appears. It then checks that the
 * server counted one splash display, that the ads table marks INT_SPLASH as displayed, and that
 * SelectPackActivity was started and builds its pack buttons.
 */
package app

import android.widget.ImageButton
import android.widget.RadioButton
import androidx.fragment.app.DialogFragment
import app.ads.custom.AdEventLogger
import com.garnovia.view.activity.SelectPackActivity
import com.garnovia.view.activity.SplashActivity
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
 * The app's start: SplashActivity sets up its ads against the ad server stand-in, shows the custom
 * splash ad, which is closed as a user would, and reaches SelectPackActivity, whose screen is
 * printed.
 */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    /**
     * The rule starts the server before each test and stops it after, so each test sees fresh
     * data.
     */
    @get:Rule
    val adServer = AdServerRule()

    @Test
    fun splashReachesSelectPack() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val shadow = shadowOf(splash)
        // Either outcome ends the wait, since no splash ad is shown when its ad is missing or not
        // due.
        waitFor { shadow.peekNextStartedActivity() != null || splash.supportFragmentManager.findFragmentByTag("interstitial") != null }
        (splash.supportFragmentManager.findFragmentByTag("interstitial") as DialogFragment?)?.let { splashAd ->
            println("Splash ad shown; closing it")
            splashAd.dialog!!.findViewById<ImageButton>(R.id.amBtnDialogInterstitialClose).performClick()
            waitFor { shadow.peekNextStartedActivity() != null }
        }
        waitFor { adServer.server.count("display", "splash") == 1 }
        assertTrue(AdEventLogger(splash).getAd("INT_SPLASH")!!.customDisplayed)
        val next = shadow.nextStartedActivity
        assertEquals(SelectPackActivity::class.java.name, next.component!!.className)

        val screen = Robolectric.buildActivity(SelectPackActivity::class.java, next).setup().get()
        val packs = screen.radioButtons.map(RadioButton::getText)
        println("Screen reached: ${screen.javaClass.simpleName}, packs: $packs")
    }
}
