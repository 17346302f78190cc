/*
 * Walks the screens after the splash under Robolectric. Each test starts a screen with the extras
 * the screen before would send and reads the intent it starts next without running it. The tests
 * cover the pack and flag pickers' single choice, the calculator's input checks and its title by
 * direction, and the result text for both directions.
 */
package com.garnovia.view.activity

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.quadetra.freefirediamonds.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The screens after the splash, as a user goes through them. */
@RunWith(RobolectricTestRunner::class)
class ScreensTest {

    @Test
    fun packPickerKeepsOneCheckedAndOpensCalculator() {
        val activity = Robolectric.buildActivity(SelectPackActivity::class.java).setup().get()
        // Continue stays hidden until a pack is checked.
        assertEquals(View.GONE, activity.btnContinue.visibility)
        activity.radioButtons[0].isChecked = true
        // Checking a second button unchecks the first, so only index 2 stays on; it stands for
        // pack_520.
        activity.radioButtons[2].isChecked = true
        assertEquals(listOf(false, false, true, false, false), activity.radioButtons.map { it.isChecked })
        assertEquals("pack_520", activity.selectedPackId)
        assertEquals(View.VISIBLE, activity.btnContinue.visibility)
        activity.btnContinue.performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(GemsToUsdCalculatorActivity::class.java.name to "pack_520", next.component!!.className to next.getStringExtra("pack_id"))
    }

    @Test
    fun calculatorChecksInputAndOpensResult() {
        val start = Intent().putExtra("pack_id", "pack_100").putExtra("flag_id", "flag_us")
        val activity = Robolectric.buildActivity(GemsToUsdCalculatorActivity::class.java, start).setup().get()
        val field = activity.findViewById<EditText>(R.id.fieldGems)
        assertEquals(activity.getString(R.string.lbl_enter_amount), activity.findViewById<TextView>(R.id.lblTitle).text)
        assertEquals("${activity.getString(R.string.lbl_amount_hint)} US", field.hint)

        // An empty field starts nothing.
        activity.onCalculeClick(field)
        assertNull(shadowOf(activity).nextStartedActivity)
        // A non-number and an all-digit value above Int's 2,147,483,647 both give the invalid
        // value toast; the toast is reset each time so the check sees this round's toast.
        for (invalid in listOf("abc", "99999999999")) {
            ShadowToast.reset()
            field.setText(invalid)
            activity.onCalculeClick(field)
            assertEquals(activity.getString(R.string.msg_invalid_value), ShadowToast.getTextOfLatestToast())
        }
        // Surrounding spaces are accepted; with no direction in the start intent, 0 is passed on.
        field.setText(" 250 ")
        activity.findViewById<Button>(R.id.btnCalculate).performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(GemsPriceResultActivity::class.java.name, next.component!!.className)
        assertEquals(listOf(250, "pack_100", "flag_us", 0), listOf(next.getIntExtra("amount", -1), next.getStringExtra("pack_id"), next.getStringExtra("flag_id"), next.getIntExtra("direction", -1)))

        // Direction 1 switches the title to the gem prompt.
        val gems = Robolectric.buildActivity(GemsToUsdCalculatorActivity::class.java, Intent().putExtra("direction", 1)).setup().get()
        assertEquals(gems.getString(R.string.lbl_enter_gem_account), gems.findViewById<TextView>(R.id.lblTitle).text)
    }

    private fun result(direction: Int, amount: Int): CharSequence {
        val intent = Intent().putExtra("direction", direction).putExtra("amount", amount).putExtra("pack_id", "pack_310")
        val activity = Robolectric.buildActivity(GemsPriceResultActivity::class.java, intent).setup().get()
        return activity.findViewById<TextView>(R.id.lblResult).text
    }

    @Test
    fun resultUsesThePackRateBothWays() {
        // Direction 1 turns gems into dollars and direction 0 turns dollars into gems, both at the
        // pack_310 rate.
        assertEquals("620 gems cost $5.98", result(1, 620))
        assertEquals("$3 buys 311 gems", result(0, 3))
    }

    @Test
    fun flagPickerAddsFlagToExtras() {
        val start = Intent().putExtra("amount", 5).putExtra("pack_id", "pack_100")
        val activity = Robolectric.buildActivity(SelectFlagActivity::class.java, start).setup().get()
        // Checking index 0 after index 1 leaves only index 0 on, and it stands for flag_us.
        activity.radioButtons[1].isChecked = true
        activity.radioButtons[0].isChecked = true
        assertEquals(listOf(true, false), activity.radioButtons.take(2).map { it.isChecked })
        activity.btnContinue.performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(GemsPriceResultActivity::class.java.name, next.component!!.className)
        // Amount and pack pass through from the start intent, with the chosen flag added.
        assertEquals(listOf(5, "pack_100", "flag_us"), listOf(next.getIntExtra("amount", 0), next.getStringExtra("pack_id"), next.getStringExtra("flag_id")))
    }
}
