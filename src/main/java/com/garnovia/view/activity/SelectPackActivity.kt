/*
 * Shows one radio button per entry of pack_ids, labelled from pack_labels in the same order. Each
 * button is listened to by a PackRadioListener made with this activity and that button. The
 * continue button opens GemsToUsdCalculatorActivity with the pack id held in selectedPackId.
 */
package com.garnovia.view.activity

import android.content.Intent
import android.os.Bundle
import android.widget.RadioButton
import androidx.appcompat.app.AppCompatActivity
import app.select.PackRadioListener
import app.select.addRadioButtons
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.quadetra.freefirediamonds.R

/**
 * Lists the packs as radio buttons tagged with their pack id; continue opens the calculator for
 * the picked pack.
 */
class SelectPackActivity : AppCompatActivity() {
    val radioButtons = ArrayList<RadioButton>()
    /**
     * Stays null until something sets it, and in that case the extra is sent as null.
     */
    var selectedPackId: String? = null
    lateinit var btnContinue: FloatingActionButton

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_pack)
        btnContinue = findViewById(R.id.btnContinue)

        // pack_labels must have an entry for each pack id, or building the buttons throws.
        radioButtons.addAll(addRadioButtons(
            findViewById(R.id.packContainer),
            resources.getStringArray(R.array.pack_ids),
            resources.getStringArray(R.array.pack_labels),
        ) { PackRadioListener(this, it) })

        btnContinue.setOnClickListener {
            startActivity(Intent(this, GemsToUsdCalculatorActivity::class.java).putExtra("pack_id", selectedPackId))
        }
    }
}
