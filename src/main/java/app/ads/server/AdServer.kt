package app.ads.server

import android.content.Context
import android.os.Handler
import android.os.Looper
import app.ads.custom.AdEventLogger
import app.ads.custom.FrequencyType
import app.ads.model.CustomAd
import app.ads.sdk.model.AdCredential
import com.quadetra.freefirediamonds.R
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.Locale

/**
 * Client of the app's ad server, whose address is the ad_server_url setting. Requests run on a
 * background thread; their results come back on the main thread.
 */
class AdServer private constructor(context: Context, private val credential: AdCredential) {

    interface LoadListener {
        fun onLoaded(adData: JSONObject)
        fun onFailed()
    }

    /**
     * Keeps the application context, so the shared instance never holds an activity.
     */
    private val context = context.applicationContext
    private val baseUrl = context.getString(R.string.ad_server_url)
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Fetches the app's ad list into the ads table and stores whether each ad is allowed under its
     * name in the "AdsManager" preferences. onDone gets false when the server refused or failed.
     */
    fun fetchAds(onDone: (Boolean) -> Unit) {
        // The path is appended to ad_server_url as is, so that setting must end with a slash.
        request("GET", "ads?app_id=${encode(credential.appId)}&api_key=${encode(credential.apiKey)}", { body ->
            val ads = ArrayList<CustomAd>()
            val allowed = context.getSharedPreferences("AdsManager", Context.MODE_PRIVATE).edit()
            // A body that isn't a JSON array, or an item missing ad_name or ad_code, throws
            // JSONException. onDone then gets false, and neither the ads nor the allowed flags are
            // saved.
            val array = JSONArray(body)
            for (i in 0 until array.length()) {
                val item = array.getJSONObject(i)
                val adName = item.getString("ad_name")
                val frequencyText = item.optString("frequency_type")
                // An unknown or missing frequency_type gives null.
                val frequencyType = FrequencyType.values().firstOrNull { it.name.lowercase(Locale.ROOT) == frequencyText }
                // The display flags, time and counter start at false and zero.
                ads.add(CustomAd(
                    adName, item.optString("icon"), frequencyType, item.optInt("frequency_each"),
                    false, false, false, 0, 0, null, item.getString("ad_code"), item.optString("ad_value"),
                ))
                // When allowed is missing, false is stored.
                allowed.putBoolean(adName, item.optBoolean("allowed"))
            }
            AdEventLogger(context).saveAds(ads)
            // Applied after saveAds, and only when the whole list parsed.
            allowed.apply()
        }, onDone)
    }

    /** Loads the ad's content by its ad code. */
    fun loadAd(customAd: CustomAd, listener: LoadListener) {
        var adData: JSONObject? = null
        // adData is set only when parsing succeeded, which is exactly when loaded is true, so the
        // !! holds.
        request("GET", "ads/${encode(customAd.adCode)}", { body -> adData = JSONObject(body) }) { loaded ->
            if (loaded) listener.onLoaded(adData!!) else listener.onFailed()
        }
    }

    fun registerDisplay(customAd: CustomAd) {
        // No result is reported to the caller.
        request("POST", "ads/${encode(customAd.adCode)}/display", {}, {})
    }

    fun recordClick(customAd: CustomAd) {
        request("POST", "ads/${encode(customAd.adCode)}/click", {}, {})
    }

    /**
     * Sends the request and hands a successful body to onBody on the main thread; onDone then gets
     * whether the request and onBody succeeded.
     */
    private fun request(method: String, path: String, onBody: (String) -> Unit, onDone: (Boolean) -> Unit) {
        // Each request runs on a new thread of its own, with no queue or limit.
        Thread {
            val body = try {
                val connection = URL(baseUrl + path).openConnection() as HttpURLConnection
                connection.requestMethod = method
                connection.connectTimeout = TIMEOUT_MS
                connection.readTimeout = TIMEOUT_MS
                try {
                    // Any non-2xx status gives null, e.g. 401 or 500.
                    if (connection.responseCode / 100 == 2) connection.inputStream.bufferedReader().readText() else null
                } finally {
                    connection.disconnect()
                }
            } catch (e: IOException) {
                // This covers timeouts and a malformed address, which are both IOExceptions.
                null
            }
            mainHandler.post {
                // Only a JSONException from onBody counts as failure; other exceptions are not
                // caught here.
                val handled = body != null && try {
                    onBody(body)
                    true
                } catch (e: JSONException) {
                    false
                }
                onDone(handled)
            }
        }.start()
    }

    private fun encode(value: String) = URLEncoder.encode(value, "UTF-8")

    companion object {
        // Applied to connecting and to reading separately, 10 s each.
        private const val TIMEOUT_MS = 10000
        private var instance: AdServer? = null

        // Each call replaces the shared instance; holders made earlier keep the one they read.
        fun init(context: Context, credential: AdCredential): AdServer =
            AdServer(context, credential).also { instance = it }

        /** The server set up by init, or null before it. */
        fun getInstance(context: Context): AdServer? = instance
    }
}
