package com.garnovia.view.activity

import android.content.Intent
import android.os.Bundle
import android.widget.RadioButton
import androidx.appcompat.app.AppCompatActivity
import app.select.FlagRadioListener
import app.select.addRadioButtons
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.quadetra.freefirediamonds.R

/**
 * Lists the flags as radio buttons tagged with their flag id; continue opens the result with the
 * picked flag added to the extras this screen got.
 */
class SelectFlagActivity : AppCompatActivity() {
    val radioButtons = ArrayList<RadioButton>()
    /**
     * Null until a flag is picked.
     */
    var selectedFlagId: String? = null
    lateinit var btnContinue: FloatingActionButton

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_flag)
        btnContinue = findViewById(R.id.btnContinue)

        radioButtons.addAll(addRadioButtons(
            findViewById(R.id.flagContainer),
            resources.getStringArray(R.array.flag_ids),
            resources.getStringArray(R.array.flag_labels),
        ) { FlagRadioListener(this, it) })

        btnContinue.setOnClickListener {
            // putExtras copies every extra this screen got, then flag_id is added. With no flag
            // picked, the key is still sent, holding null.
            startActivity(Intent(this, GemsPriceResultActivity::class.java).putExtras(intent).putExtra("flag_id", selectedFlagId))
        }
    }
}
