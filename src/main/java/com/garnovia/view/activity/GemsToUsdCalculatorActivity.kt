/*
 * Collects a gem amount and forwards it to the result screen. In onCreate, the direction, pack id
 * and flag id are read from the launching intent and used to choose the title and input hint. When
 * the button is clicked, the entered text is parsed as an integer and the three launch values are
 * sent on with it as extras.
 */
package com.garnovia.view.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.app.ActivityOptionsCompat
import app.ads.sdk.ui.base.BaseActivity
import app.core.util.FlagCodeFormatter
import com.bumptech.glide.Glide
import com.quadetra.freefirediamonds.R

class GemsToUsdCalculatorActivity : BaseActivity(R.layout.activity_gems_to_usd_calculator) {
    var flagId       : String? = null
    var packId       : String? = null
    /**
     * A value of 1 selects the "gem account" title; any other value selects the amount title and
     * adds the flag code to the hint.
     */
    var direction    : Int = 0
    private val fieldGems by lazy { findViewById<EditText>(R.id.fieldGems) }
    private val gif by lazy { findViewById<ImageView>(R.id.gif) }
    private val lblTitle by lazy { findViewById<TextView>(R.id.lblTitle) }

    @Suppress("UNUSED_PARAMETER")
    fun onCalculeClick(@Suppress("UNUSED_PARAMETER") view: View) {
        val valueString = fieldGems.text.toString().trim()
        // Blank input is ignored silently, with no toast.
        if(valueString.isNotEmpty()) {
            val value = try {
                // toInt fails on decimals, letters or values outside the Int range, such as
                // "3000000000", which gives null and the invalid-value toast.
                valueString.toInt()
            } catch (ex: Exception) {
                null
            }
            if (value == null) {
                Toast.makeText(this, getString(R.string.msg_invalid_value), Toast.LENGTH_SHORT).show()
                return
            }

            // fixed variant check, always false here
            val intent = Intent(this, if ("ff" == "bluef") SelectFlagActivity::class.java else GemsPriceResultActivity::class.java).apply {
                putExtra("amount", value)
                // The pack and flag ids are passed through unchanged and may be null if the
                // launching intent lacked them.
                putExtra("pack_id", packId)
                putExtra("flag_id", flagId)
                putExtra("direction", direction)
            }

            startActivity(intent, ActivityOptionsCompat.makeSceneTransitionAnimation(this).toBundle())
        }
    }

    override fun getNativeAdAction() : Function0<Unit> {
        // Only builds the action; the base activity decides when to invoke it with this placement
        // key.
        return { getAdContainer().showNativeSquare("NAS_GEMS_TO_USD_CALCULATOR") }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Glide.with(this)
            .load(R.drawable.bg_gif)
            .into(gif)

        direction = intent.getIntExtra("direction", 0)
        packId = intent.getStringExtra("pack_id")
        flagId = intent.getStringExtra("flag_id")

        // Takes the text after the first underscore, so "flag_us" gives "us"; with no underscore,
        // indexOf returns -1 and the whole id is kept.
        val flagCode = if(flagId != null) flagId!!.substring(flagId!!.indexOf("_")+1) else null

        if(direction == 1) {
            lblTitle.setText(R.string.lbl_enter_gem_account)
        }
        else {
            lblTitle.setText(R.string.lbl_enter_amount)
            if(flagCode != null)
                // Appends the formatted code to whatever hint the layout already defines.
                fieldGems.hint = "${fieldGems.hint} ${FlagCodeFormatter.format(flagCode)}"
        }
    }
}
