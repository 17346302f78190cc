package com.garnovia.view.activity

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.quadetra.freefirediamonds.R

/**
 * Shows the result at the chosen pack's rate: for direction 1 the USD price of a number of gems,
 * else the gems an amount of money buys.
 */
class GemsPriceResultActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gems_price_result)

        val amount = intent.getIntExtra("amount", 0)
        // A missing or unknown pack_id gives -1, which makes the array reads below throw.
        val packIndex = resources.getStringArray(R.array.pack_ids).indexOf(intent.getStringExtra("pack_id"))
        val packGems = resources.getIntArray(R.array.pack_gems)[packIndex]
        val packPrice = resources.getStringArray(R.array.pack_prices)[packIndex].toDouble()

        findViewById<TextView>(R.id.lblResult).text = if (intent.getIntExtra("direction", 0) == 1) {
            // For example, 100 gems of a 520-gem pack priced 4.99 cost 100 × 4.99 / 520 ≈ 0.96.
            getString(R.string.lbl_gems_price, amount, amount * packPrice / packGems)
        } else {
            // amount * packGems is Int arithmetic and wraps past Int.MAX_VALUE before the
            // division. For example, 10 at 520 gems for 4.99 gives 5200 / 4.99 = 1042.
            getString(R.string.lbl_money_gems, amount, (amount * packGems / packPrice).toInt())
        }
    }
}
