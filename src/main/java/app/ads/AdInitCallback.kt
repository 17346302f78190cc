package app.ads

import android.app.Activity
import com.google.android.gms.tasks.OnFailureListener

/**
 * Reports false when the remote config settings could not be applied, so the app goes on
 * without ads.
 */
class AdInitCallback(private val activity: Activity, private val callback: (Boolean) -> Unit) : OnFailureListener {

    /**
     * Every failure reports false; the exception is neither logged nor passed on.
     */
    override fun onFailure(e: Exception) {
        callback(false)
    }
}
