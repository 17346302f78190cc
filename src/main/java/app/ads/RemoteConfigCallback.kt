package app.ads

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import app.ads.custom.AdCounterUtils
import app.ads.custom.AdEventLogger
import app.ads.holder.AdsHelper
import app.ads.sdk.model.AdCredential
import app.ads.server.AdServer
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.TaskExecutors
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/**
 * Once the remote config settings are applied: fetches the config and stores the ad service it
 * names, sets up the ad server and fetches the app's ad list, then shows the custom splash ad.
 * The callback gets true when that ad was shown and dismissed, false when none was shown.
 */
class RemoteConfigCallback(
    private val remoteConfig: FirebaseRemoteConfig,
    private val key: String,
    private val activity: AppCompatActivity,
    private val credential: AdCredential,
    private val callback: (Boolean) -> Unit,
) : OnSuccessListener<Void?> {

    override fun onSuccess(result: Void?) {
        // This runs on the main thread whether the fetch succeeded or failed; on failure,
        // getString gives the value already active, or the default.
        remoteConfig.fetchAndActivate().addOnCompleteListener(TaskExecutors.MAIN_THREAD) {
            activity.getSharedPreferences("AdsManager", Context.MODE_PRIVATE).edit()
                .putString("KeyAdServiceName", remoteConfig.getString(key))
                .apply()
            // The splash ad is tried whatever fetchAds reports, reading whatever the ads table
            // holds by then.
            AdServer.init(activity, credential).fetchAds { showSplashAd() }
        }
    }

    private fun showSplashAd() {
        val customAd = AdEventLogger(activity).getAd("INT_SPLASH")
        // When there is no splash ad in the table, or its frequency rule says not now, false is
        // reported at once.
        if (customAd == null || !AdCounterUtils.shouldShowAd(activity, customAd)) {
            callback(false)
            return
        }
        val splashAd = AdsHelper(activity, object : AdsHelper.DismissListener {
            override fun onShown() {
                AdServer.getInstance(activity)?.registerDisplay(customAd)
                AdEventLogger(activity).markDisplayed(customAd.adName, "custom_displayed")
            }

            override fun onDismiss() {
                // True is reported only once the dialog closes, so the next screen opens after the
                // ad.
                callback(true)
            }
        })
        val splashAdCallback = SplashAdCallback(splashAd, callback)
        splashAd.load(customAd) { isLoaded ->
            splashAdCallback.invoke(isLoaded)
            // The ad is shown only when its content loaded and built a view.
            if (isLoaded && splashAd.isBuilt) splashAd.show()
        }
    }
}
