package app

import adserver.AdServerStandIn
import android.content.Context
import android.content.SharedPreferences
import android.os.Looper
import app.ads.sdk.model.AdCredential
import app.ads.server.AdServer
import org.junit.rules.ExternalResource
import org.junit.rules.TemporaryFolder
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * Runs the ad server stand-in on the port the app's settings name, serving a copy of the start
 * run's data that a test may change.
 */
class AdServerRule : ExternalResource() {
    private val folder = TemporaryFolder()
    lateinit var data: File
    lateinit var server: AdServerStandIn

    override fun before() {
        folder.create()
        data = folder.newFolder("data")
        // Relative to the directory the tests run in. Tests write into the copy, so every test
        // starts from the same data.
        File("stubs/adserver/data").copyRecursively(data)
        server = AdServerStandIn.start(8765, data)
    }

    override fun after() {
        server.stop()
        folder.delete()
    }

    fun write(path: String, text: String) = File(data, path).writeText(text)

    /** Serves these ads ("name code unit frequency", unit - for none) and fetches them into the app. */
    fun serveAds(vararg ads: String) {
        write("ads.json", ads.joinToString(",", "[", "]") {
            // An entry with fewer than four space-separated parts throws here, and extra parts are
            // ignored.
            val (name, code, unit, frequency) = it.split(" ")
            "{\"ad_name\":\"$name\",\"ad_code\":\"$code\",\"ad_value\":\"${unit.removePrefix("-")}\",\"icon\":\"\",\"frequency_type\":\"$frequency\",\"frequency_each\":0,\"allowed\":true}"
        })
        var fetched = false
        AdServer.init(RuntimeEnvironment.getApplication(), AdCredential("YOUR_APP_ID", "YOUR_API_KEY")).fetchAds { fetched = true }
        // fetchAds calls back through the main looper, which only advances inside waitFor.
        waitFor { fetched }
    }
}

fun adPrefs(): SharedPreferences = RuntimeEnvironment.getApplication().getSharedPreferences("AdsManager", Context.MODE_PRIVATE)

/** Runs the main looper until the condition holds, as background requests finish. */
fun waitFor(condition: () -> Boolean) {
    // 10 s, the same as one request timeout.
    val end = System.currentTimeMillis() + 10000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(10)
        // Runs the tasks posted to the main thread, including request results.
        shadowOf(Looper.getMainLooper()).idle()
    }
}
