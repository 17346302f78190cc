package app.select

import android.app.Activity
import android.content.Intent
import com.garnovia.view.activity.SelectPackActivity

/**
 * Ends the splash once its ads are set up, whatever their result, and opens the pack picker.
 */
class AdServiceCallback(private val activity: Activity) : (Boolean) -> Unit {

    override fun invoke(adShown: Boolean) {
        // adShown is not read: the pack picker opens on every result, and finish takes the splash
        // off the back stack.
        activity.startActivity(Intent(activity, SelectPackActivity::class.java))
        activity.finish()
    }
}
