package app

import adserver.AdServerStandIn
import android.os.Looper
import org.junit.rules.ExternalResource
import org.junit.rules.TemporaryFolder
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
        File("stubs/adserver/data").copyRecursively(data)
        server = AdServerStandIn.start(8765, data)
    }

    override fun after() {
        server.stop()
        folder.delete()
    }

    fun write(path: String, text: String) = File(data, path).writeText(text)
}

/** Runs the main looper until the condition holds, as background requests finish. */
fun waitFor(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(10)
        shadowOf(Looper.getMainLooper()).idle()
    }
}
