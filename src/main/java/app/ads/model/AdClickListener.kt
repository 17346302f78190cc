package app.ads.model

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.browser.customtabs.CustomTabsIntent

/**
 * Runs onClickAction, then opens the ad's action: the uri in the app (custom tab) or outside, or
 * the store page of the package the uri names.
 */
class AdClickListener(
    private val actionUri: String,
    private val onClickAction: () -> Unit,
    private val actionType: ActionType?,
    private val view: View,
) : View.OnClickListener {

    override fun onClick(v: View) {
        // onClickAction runs first, even when there is no action or opening it throws.
        onClickAction()
        val context = view.context
        when (actionType) {
            ActionType.OPEN_URL_IN_APP -> CustomTabsIntent.Builder().build().launchUrl(context, Uri.parse(actionUri))
            ActionType.OPEN_URL_EXTERNAL -> context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(actionUri)))
            // For this type, actionUri holds a package name rather than a uri.
            ActionType.OPEN_APP_PLAY_STORE -> context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$actionUri")))
            null -> {}
        }
    }
}
