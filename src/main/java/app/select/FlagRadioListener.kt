/*
 * Makes the activity's radio buttons act as one exclusive group: a newly checked button clears all
 * the others, records its tag as the selected flag id and shows the continue button.
 */
package app.select

import android.widget.CompoundButton
import android.widget.RadioButton
import com.garnovia.view.activity.SelectFlagActivity

class FlagRadioListener(private val activity : SelectFlagActivity, private val button : RadioButton) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(otherButton: CompoundButton, isChecked: Boolean) {
        if(isChecked) {
            for(rb in activity.radioButtons)
                rb.isChecked = false
            // Clearing the list also unchecks this button (the false callback is ignored), so it
            // is rechecked here.
            button.isChecked = true
            activity.selectedFlagId = button.tag as String
            activity.btnContinue.show()
        }
    }
}
