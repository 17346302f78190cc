/*
 * A FrameLayout that inflates the star button layout into itself and shows or hides the full-star
 * image through its alpha.
 */
package app.ui.star

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import com.quadetra.freefirediamonds.R

class StarRatingView : FrameLayout {


    constructor(context: Context) : super(context) {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.star_button_layout, this, true)
    }

    fun setFullStarAlpha(full: Boolean): StarRatingView {
        // Alpha 0 hides the full star but keeps it laid out; returning this allows chained calls.
        this.findViewById<ImageView>(R.id.fullStarImage).alpha = if (full) 1f else 0f
        return this
    }
}
