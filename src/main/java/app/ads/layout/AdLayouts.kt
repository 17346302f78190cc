/*
 * Styles and positions ad slots. applyDesign sizes a slot and draws its background, border and
 * progress colour from strings in the "AdsManager" preferences. setDirectionPosition pins a view
 * to the layout's top end corner.
 */
package app.ads.layout

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.View
import android.widget.RelativeLayout
import app.ads.model.AdDesign
import com.wang.avi.AVLoadingIndicatorView

/**
 * Lays out ad slots with the colours the splash stores in the "AdsManager" preferences.
 */
object AdLayouts {

    fun applyDesign(container: RelativeLayout, progress: AVLoadingIndicatorView, design: AdDesign, heightDp: Float) {
        val prefs = container.context.getSharedPreferences("AdsManager", Context.MODE_PRIVATE)
        val metrics = container.resources.displayMetrics
        // The height is converted from dp to pixels: 50 dp on a density-2 screen gives a minimum
        // height of 100 px.
        container.minimumHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightDp, metrics).toInt()
        val background = GradientDrawable()
        // Colours are stored as integer strings. An unset key keeps the drawable's default, and a
        // non-numeric value throws NumberFormatException.
        prefs.getString("KeyAdBgColor", null)?.let { background.setColor(it.toInt()) }
        val borderColor = prefs.getString("KeyAdBorderColor", null)
        val borderWidth = prefs.getString("KeyAdBorderStrokeWidth", null)
        // A border is drawn only for BORDERED, and only when both colour and width are stored; the
        // width is also a dp value.
        if (design == AdDesign.BORDERED && borderColor != null && borderWidth != null) {
            val width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, borderWidth.toFloat(), metrics).toInt()
            background.setStroke(width, borderColor.toInt())
        }
        container.background = background
        prefs.getString("KeyAdProgressColor", null)?.let {
            progress.indeterminateTintList = ColorStateList.valueOf(it.toInt())
        }
    }

    /** Puts the view in the top end corner of the layout: right, or left for right-to-left. */
    fun setDirectionPosition(layout: RelativeLayout, view: View) {
        val params = RelativeLayout.LayoutParams(view.layoutParams)
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP)
        params.addRule(if (layout.layoutDirection == View.LAYOUT_DIRECTION_RTL) RelativeLayout.ALIGN_PARENT_LEFT else RelativeLayout.ALIGN_PARENT_RIGHT)
        view.layoutParams = params
    }
}
