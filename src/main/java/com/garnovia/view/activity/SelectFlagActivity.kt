package com.garnovia.view.activity

import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.RadioButton
import androidx.appcompat.app.AppCompatActivity
import app.select.FlagRadioListener
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.quadetra.freefirediamonds.R

/**
 * Lists the flags as radio buttons tagged with their flag id; continue opens the result with the
 * picked flag added to the extras this screen got.
 */
class SelectFlagActivity : AppCompatActivity() {
    val radioButtons = ArrayList<RadioButton>()
    var selectedFlagId: String? = null
    lateinit var btnContinue: FloatingActionButton

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_flag)
        btnContinue = findViewById(R.id.btnContinue)

        val flagContainer = findViewById<LinearLayout>(R.id.flagContainer)
        val labels = resources.getStringArray(R.array.flag_labels)
        resources.getStringArray(R.array.flag_ids).forEachIndexed { i, flagId ->
            val button = RadioButton(this)
            button.text = labels[i]
            button.tag = flagId
            button.setOnCheckedChangeListener(FlagRadioListener(this, button))
            radioButtons.add(button)
            flagContainer.addView(button)
        }

        btnContinue.setOnClickListener {
            startActivity(Intent(this, GemsPriceResultActivity::class.java).putExtras(intent).putExtra("flag_id", selectedFlagId))
        }
    }
}
