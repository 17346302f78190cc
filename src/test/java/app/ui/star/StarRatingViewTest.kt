/*
 * Checks that setFullStarAlpha returns its own view for chaining and sets the full star image's
 * alpha to 1 for true and 0 for false.
 */
package app.ui.star

import android.widget.ImageView
import com.quadetra.freefirediamonds.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StarRatingViewTest {

    @Test
    fun fullStarShowsOrHides() {
        val view = StarRatingView(RuntimeEnvironment.getApplication())
        val fullStar = view.findViewById<ImageView>(R.id.fullStarImage)
        assertSame(view, view.setFullStarAlpha(true))
        assertEquals(1f, fullStar.alpha)
        view.setFullStarAlpha(false)
        assertEquals(0f, fullStar.alpha)
    }
}
