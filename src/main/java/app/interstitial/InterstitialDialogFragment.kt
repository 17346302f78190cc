/*
 * Shows a caller-supplied ad view in a full-screen dialog that the user cannot cancel by touching
 * outside it. The ad view must be set on the fragment before it is shown. The view is then moved
 * out of any earlier parent and placed beneath the layout's close button. Back releases are
 * counted down and dismiss the dialog once the count runs out. Every dismissal is reported to the
 * optional listener.
 */
package app.interstitial

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.ads.holder.AdsHelper.DismissListener
import com.quadetra.freefirediamonds.R

class InterstitialDialogFragment : DialogFragment() {
    var adView : View? = null
    /**
     * Number of back-button releases needed to close the dialog, decremented before the test: 1
     * closes on the first release, while 3 shows the "press again" toast twice and closes on the
     * third.
     */
    var backPressCount = 1
    var dismissListener : DismissListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Disables automatic cancel on back or outside touch, so closing goes only through the
        // close button or the key listener's countdown.
        isCancelable = false
        setStyle(STYLE_NORMAL, R.style.FullScreenDialogTheme)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // With no ad view, an empty full-screen dialog is returned, with no close button and no
        // key listener.
        if(adView == null) {
            return AlertDialog.Builder(activity!!, android.R.style.Theme_Black_NoTitleBar_Fullscreen).create()
        }

        val root = activity!!.layoutInflater.inflate(R.layout.container_custom_interstitial, null) as RelativeLayout
        // A View can have only one parent, so it is detached first; otherwise addView would throw
        // because the view is still attached elsewhere.
        adView.also {
            (it?.parent as RelativeLayout?)?.removeView(it)
        }
        // Index 0 puts the ad below the children already in the inflated layout, so the close
        // button is drawn on top of it.
        root.addView(adView, 0)
        adView!!.layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        )

        root.findViewById<ImageButton>(R.id.amBtnDialogInterstitialClose).setOnClickListener {
            try {
                // The state-loss variant avoids the exception raised after the activity has saved
                // its state; any remaining IllegalStateException is ignored.
                dismissAllowingStateLoss()
            } catch (e : IllegalStateException) {}
        }


        val builder = AlertDialog.Builder(activity!!, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        builder.setView(root)

        return builder.create().apply {
            setOnKeyListener { _, keyCode, event ->
                when (keyCode) {
                    KeyEvent.KEYCODE_BACK -> {
                        // Only ACTION_UP is counted, so one physical press decrements the counter
                        // once rather than on both down and up.
                        if(event.action == KeyEvent.ACTION_UP && this.isShowing) {
                            if(--backPressCount < 1) {
                                try {
                                    dismissAllowingStateLoss()
                                } catch(e : IllegalStateException) {}
                            } else {
                                Toast.makeText(activity!!, R.string.am_press_again_to_exit, Toast.LENGTH_SHORT).show()
                            }
                        }
                        // Returning true consumes every key, back included, so the dialog never
                        // applies its own default handling.
                        true
                    }
                    else -> true
                }
            }
        }
    }

    /**
     * Commits with state loss allowed; if the transaction still throws, the failure is ignored,
     * nothing appears and the dismiss listener never fires.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            manager.beginTransaction().also {
                it.add(this, tag)
                it.commitAllowingStateLoss()
            }
        } catch(e : IllegalStateException) { }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs after the framework's own dismissal handling.
        dismissListener?.onDismiss()
    }
}
