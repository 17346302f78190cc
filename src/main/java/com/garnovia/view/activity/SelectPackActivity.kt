package com.garnovia.view.activity

import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.RadioButton
import androidx.appcompat.app.AppCompatActivity
import app.select.PackRadioListener
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.quadetra.freefirediamonds.R

/**
 * Lists the packs as radio buttons tagged with their pack id; continue opens the calculator for
 * the picked pack.
 */
class SelectPackActivity : AppCompatActivity() {
    val radioButtons = ArrayList<RadioButton>()
    var selectedPackId: String? = null
    lateinit var btnContinue: FloatingActionButton

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_pack)
        btnContinue = findViewById(R.id.btnContinue)

        val packContainer = findViewById<LinearLayout>(R.id.packContainer)
        val labels = resources.getStringArray(R.array.pack_labels)
        resources.getStringArray(R.array.pack_ids).forEachIndexed { i, packId ->
            val button = RadioButton(this)
            button.text = labels[i]
            button.tag = packId
            button.setOnCheckedChangeListener(PackRadioListener(this, button))
            radioButtons.add(button)
            packContainer.addView(button)
        }

        btnContinue.setOnClickListener {
            startActivity(Intent(this, GemsToUsdCalculatorActivity::class.java).putExtra("pack_id", selectedPackId))
        }
    }
}
