package app.ads.sdk.ui.base

import android.os.Bundle
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import app.ads.AdsManager

/**
 * An activity with the given layout and one AdsManager, which runs its native ad action once
 * created.
 */
open class BaseActivity(@LayoutRes layout: Int) : AppCompatActivity(layout) {

    private lateinit var adsManager: AdsManager

    fun getAdContainer(): AdsManager = adsManager

    open fun getNativeAdAction(): Function0<Unit> = {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Made after super.onCreate; calling getAdContainer before onCreate throws.
        adsManager = AdsManager(this)
        // Subclasses override getNativeAdAction, and it runs once the manager exists.
        getNativeAdAction().invoke()
    }
}
