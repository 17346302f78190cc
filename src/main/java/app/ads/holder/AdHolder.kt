package app.ads.holder

import android.app.Activity
import app.ads.server.AdServer

/**
 * Base of the custom ad holders: the host activity and the app's ad server, null when the server
 * was never set up.
 */
open class AdHolder(val activity: Activity) {
    /**
     * Read once, when the holder is made, so a holder made before AdServer.init keeps null.
     */
    val adServer: AdServer? = AdServer.getInstance(activity)
}
