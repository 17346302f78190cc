/*
 * Keeps the activity's radio buttons exclusive by hand: checking one clears every button, rechecks
 * it, stores its tag as the selected pack id and shows continue.
 */
package app.select

import android.widget.CompoundButton
import android.widget.RadioButton
import com.garnovia.view.activity.SelectPackActivity

class PackRadioListener(private val activity : SelectPackActivity, private val button : RadioButton) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(otherButton: CompoundButton, isChecked: Boolean) {
        if(isChecked) {
            for(rb in activity.radioButtons)
                rb.isChecked = false
            // The loop above unchecked this button as well, so it is restored here.
            button.isChecked = true

            activity.selectedPackId = button.tag as String
            activity.btnContinue.show()
        }
    }
}
