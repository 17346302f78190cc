/*
 * Chooses, loads and shows interstitial, banner and square native ads for one activity. Each ad
 * comes either from a custom ad in the local database, served through AdServer, or from whichever
 * network the stored preference names. Each show or request method first calls isAdBlocked. It
 * then weighs the AdPricingTarget against the database entry and routes to a custom loader or a
 * network loader; a custom load that fails under SYSTEM falls back to a PAID network request.
 * Loaded objects are kept in three maps keyed by a caller-chosen tag, which showInterstitial later
 * reads by the same tag. The banner and native methods rely on fixed child positions inside the
 * activity's container layouts.
 */
package app.ads

import android.content.ContentValues
import android.content.Context
import android.os.RemoteException
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.RelativeLayout

import b.g.b.c.f.a.c5
import b.g.b.c.f.a.jk2
import b.g.b.c.f.a.k2
import b.g.b.c.f.a.vj2
import b.g.b.c.f.a.wi2
import b.g.b.c.f.a.xa
import b.g.b.c.f.a.yj2

import com.quadetra.freefirediamonds.R
import com.facebook.ads.Ad
import com.facebook.ads.AdSize
import com.facebook.ads.AdView
import com.facebook.ads.InterstitialAd
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdLayout
import com.google.android.ads.nativetemplates.TemplateView
import com.wang.avi.AVLoadingIndicatorView

import androidx.appcompat.app.AppCompatActivity

import app.ads.custom.AdEventLogger
import app.ads.custom.AdCounterUtils
import app.ads.custom.FrequencyType
import app.ads.callback.AdCallback
import app.ads.server.AdServer
import app.ads.model.AdDesign
import app.ads.model.AdKey
import app.ads.model.AdNetwork
import app.ads.model.CustomAd
import app.ads.layout.AdLayouts
import app.ads.holder.AdHolder
import app.ads.holder.AdsHelper
import app.ads.holder.BannerHolder
import app.ads.holder.CustomBannerLoadListener
import app.ads.holder.CustomNativeLoadListener
import app.ads.holder.NativeHolder

import java.util.HashMap

/**
 * Ad manager class for managing singular or multiple ads on any given activity.
 * @param activity    The host activity of the ad manager.
 */

class AdsManager(val activity: AppCompatActivity) {

    /**
     * Decides where an ad comes from. SYSTEM uses the custom ad only when an AdServer exists, the
     * database has an entry for the code and AdCounterUtils.shouldShowAd allows it; otherwise it
     * uses the network. CUSTOM always uses the custom ad and gives up when the database has none.
     * PAID skips the custom ad and goes straight to the network.
     */
    enum class AdPricingTarget {
        SYSTEM, PAID, CUSTOM
    }

    /**
     * Network ad objects stored by tag: the interstitial, banner view or native ad from the
     * com.facebook.ads branches. A later load under the same tag replaces the earlier entry.
     */
    val ads: HashMap<String, Ad?> = HashMap()
    /**
     * Custom-ad holders stored by tag. showInterstitial treats any non-null entry as the custom
     * path, so a tag must be set back to null before a network interstitial under that tag can be
     * shown.
     */
    val adHolders: HashMap<String, AdHolder?> = HashMap()
    /**
     * Loader objects from the ADMOB interstitial branch, stored by tag so that showInterstitial
     * can check and show them later.
     */
    val loaders: HashMap<String, b.g.b.c.a.l?> = HashMap()
    val adService: AdNetwork
    val adServer: AdServer?
    val database: AdEventLogger

    /**
     * The network is read once from the "AdsManager" preferences and stays fixed for this
     * manager's lifetime. Only an exact match with an enum name selects a network; a missing key,
     * whose default is "unavailable", or any other text gives UNAVAILABLE. The same preferences
     * file holds the per-code booleans that isAdBlocked reads.
     */
    init {
        val sharedPreferences = activity.getSharedPreferences("AdsManager", Context.MODE_PRIVATE)
        val serviceName = sharedPreferences.getString("KeyAdServiceName", "unavailable")
        adService = when {
            serviceName == AdNetwork.ADMOB.name -> {
                AdNetwork.ADMOB
            }
            serviceName == AdNetwork.FACEBOOK_AUDIENCE_NETWORK.name -> {
                AdNetwork.FACEBOOK_AUDIENCE_NETWORK
            }
            else -> {
                AdNetwork.UNAVAILABLE
            }
        }

        adServer = AdServer.getInstance(activity)
        database = AdEventLogger(activity)
    }

    /**
     * Shows whatever an earlier requestInterstitial stored under adTag. A custom helper takes
     * priority: if one is stored but not loaded and ready, no network ad is tried. Every path that
     * does not show an ad, including UNAVAILABLE and a missing or unloaded network ad, reaches the
     * onAdResult(adTag, false) call at the end.
     */
    fun showInterstitial(
        callback: AdCallback, adTag: String = "interstitial",
    ) {
        val adsHelper = adHolders[adTag] as AdsHelper?
        if (adsHelper != null) {
            // A loaded custom interstitial is shown and returns without reaching the callback. The
            // result is reported later from the helper's dismiss listener. The display is
            // registered only while displayCount is at most 1, so repeated shows are not counted
            // again.
            if (adsHelper.isLoaded && adsHelper.isReady) {
                adsHelper.show()
                val customAd = adsHelper.customAd
                if (customAd != null && adsHelper.displayCount <= 1) {
                    adServer?.registerDisplay(customAd)
                }
                return
            }
        } else {
            when (adService) {
                AdNetwork.UNAVAILABLE -> {
                    // Service is unavailable. Unable to show interstitial.
                }
                AdNetwork.ADMOB -> {
                    // Only a loader stored under this tag by loadInterstitialAd can be shown; a
                    // RemoteException during the check counts as not loaded.
                    val interstitial = loaders[adTag]
                    if (interstitial != null) {
                        // Checks whether the interstitial has finished loading
                        val adLoaded = try {
                            interstitial.a.e?.b0() ?: false
                        } catch (e: RemoteException) {
                            b.g.b.c.c.o.f_2.H1("#007 Could not call remote method.", e)
                            false
                        }
                        if (adLoaded) {
                            interstitial.e()
                            return
                        }
                    }
                }
                AdNetwork.FACEBOOK_AUDIENCE_NETWORK -> {
                    // The cast assumes the tag holds an interstitial. An ad that is loaded but
                    // invalidated is treated like a missing one and reports false.
                    val interstitialAd = ads[adTag] as InterstitialAd?
                    if (interstitialAd != null && interstitialAd.isAdLoaded && !interstitialAd.isAdInvalidated) {
                        interstitialAd.show()
                        return
                    }
                }
            }
        }
        callback.onAdResult(adTag, false)
    }

    /**
     * Starts a network interstitial load and keeps the loading object under adTag, replacing any
     * earlier one. The listener receives the manager, key, reload flag, the ad object, the
     * callback, the tag and the pricing target, so load and close events can be handled per tag.
     * Under UNAVAILABLE nothing is loaded and the callback is never called.
     */
    fun loadInterstitialAd(
        adKey: AdKey,
        adTag: String,
        callback: AdCallback?,
        shouldReload: Boolean,
        adPricingTarget: AdPricingTarget,
    ) {
        when (adService) {
            AdNetwork.UNAVAILABLE -> {
                // Service is unavailable. No interstitial ads will serve.
            }
            AdNetwork.ADMOB -> {
                // A new loader is built on every call. It gets adKey.adUnitId and the listener
                // before the request is sent, so events from this load reach the listener.
                val loader = b.g.b.c.a.l(activity)
                loader.c(adKey.adUnitId)
                loader.b(
                    GoogleInterstitialListener(
                        this,
                        adKey,
                        shouldReload,
                        loader,
                        callback,
                        adTag,
                        adPricingTarget
                    )
                )
                val request = b.g.b.c.a.e_2.a().a()
                loader.a.b(request.a)
                // Stored only after the request is sent; showInterstitial finds it under the same
                // tag.
                loaders[adTag] = loader
            }
            AdNetwork.FACEBOOK_AUDIENCE_NETWORK -> {
                // The listener is attached through the load config, and the ad is stored under the
                // tag right after loadAd is called.
                val fbInterstitialAd = InterstitialAd(activity, adKey.adUnitId)
                fbInterstitialAd.loadAd(
                    fbInterstitialAd.buildLoadAdConfig().withAdListener(
                        FacebookInterstitialListener(
                            this,
                            adKey,
                            shouldReload,
                            fbInterstitialAd,
                            callback,
                            adTag,
                            adPricingTarget
                        )
                    ).build()
                )
                ads[adTag] = fbInterstitialAd
            }
        }
    }

    /**
     * Shows a banner in the amBannerContainer layout. If the activity has no such view, nothing
     * happens. A blocked code hides the container. Otherwise the old banner views are cleared, the
     * loading indicator is shown and the pricing target picks a custom or network load.
     */
    fun showBanner(
        adCode: String, adDesignOption: AdDesign, adTag: String = "banner", adPricingTarget: AdPricingTarget = AdPricingTarget.SYSTEM,
    ) {
        val bannerContainer = activity.findViewById<RelativeLayout>(R.id.amBannerContainer)
        if (bannerContainer != null) {
            if (isAdBlocked(adCode, adTag)) {
                bannerContainer.visibility = View.GONE
            } else {
                // Removes children from the end until only index 0, the loading indicator, is
                // left. For example, with three children, index 2 and then index 1 are removed.
                // This keeps a repeated or fallback call from stacking banners.
                while (bannerContainer.childCount > 1) {
                    bannerContainer.removeViewAt(bannerContainer.childCount - 1)
                }
                // Child 0 must be an AVLoadingIndicatorView, or the cast throws.
                val progressFrame = bannerContainer.getChildAt(0) as AVLoadingIndicatorView
                progressFrame.startAnimation(
                    AnimationUtils.loadAnimation(progressFrame.context, android.R.anim.fade_in))
                progressFrame.visibility = View.VISIBLE
                bannerContainer.gravity = Gravity.CENTER
                bannerContainer.visibility = View.VISIBLE
                // When the database has no entry for the code, both AdKey fields fall back to
                // empty strings.
                val customAd = database.getAd(adCode)
                val adKey = AdKey(customAd?.adName ?: "", customAd?.adValue ?: "")

                // The CUSTOM case returns early with the container hidden when no custom ad
                // exists. The indicator has already been faded in at that point.
                val loadCustom = when (adPricingTarget) {
                    AdPricingTarget.SYSTEM -> adServer != null && customAd != null && AdCounterUtils.shouldShowAd(activity, customAd)
                    AdPricingTarget.CUSTOM -> {
                        if (customAd == null) {
                            bannerContainer.visibility = View.GONE
                            return
                        }
                        true
                    }
                    else -> false
                }

                if (loadCustom) {
                    // loadCustom is true only after customAd was found non-null in either branch,
                    // so the !! holds.
                    loadCustomBanner(bannerContainer, customAd!!, adKey, adTag, adPricingTarget, adDesignOption)
                } else {
                    loadBanner(bannerContainer, adKey, adTag, adPricingTarget, adDesignOption)
                }
            }
        }
    }

    /**
     * Shows a square native ad. Four views must all be found: the outer container, the network
     * native layout, the template view and the custom frame. If any is missing, nothing changes
     * and no load starts. A blocked code hides the outer container.
     */
    fun showNativeSquare(
        adCode: String, adTag: String = "native_square", adPricingTarget: AdPricingTarget = AdPricingTarget.SYSTEM,
    ) {
        val container = activity.findViewById<RelativeLayout>(R.id.amNasContainer)
        if (container != null) {
            if (isAdBlocked(adCode, adTag)) {
                container.visibility = View.GONE
            } else {
                val adSquareView = activity.findViewById<NativeAdLayout>(R.id.amContainerNativeAdSquare)
                if (adSquareView != null) {
                    val admobContainer = activity.findViewById<TemplateView>(R.id.admob_container_native)
                    if (admobContainer != null) {
                        val customAdLayout = activity.findViewById<FrameLayout>(R.id.amCustomNativeSquare)
                        if (customAdLayout != null) {
                            // Child 3 of the first child: the privacy-options positioning and the
                            // progress animation both act on the indicator.
                            val progressFrame = container.getChildAt(0).let { (it as RelativeLayout).getChildAt(3) } as AVLoadingIndicatorView
                            progressFrame.startAnimation(AnimationUtils.loadAnimation(progressFrame.context, android.R.anim.fade_in))
                            progressFrame.visibility = View.VISIBLE
                            container.visibility = View.VISIBLE
                            val containerLayout = container.getChildAt(0) as RelativeLayout
                            AdLayouts.setDirectionPosition(containerLayout, progressFrame)
                            val displayMetrics = containerLayout.context.resources.displayMetrics
                            // Converts 8 dp to pixels for the inner padding; at a density of 2.0
                            // that is 16 px on each side.
                            val border = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8.0f, displayMetrics).toInt()
                            containerLayout.setPadding(border, border, border, border)
                            containerLayout.visibility = View.VISIBLE
                            val customAd = database.getAd(adCode)
                            val adKey = AdKey(customAd?.adName ?: "", customAd?.adValue ?: "")
                            // Same routing as in showBanner. Under CUSTOM with no database entry,
                            // the container is hidden after the indicator was already shown.
                            val loadCustom = when (adPricingTarget) {
                                AdPricingTarget.SYSTEM -> adServer != null && customAd != null && AdCounterUtils.shouldShowAd(activity, customAd)
                                AdPricingTarget.CUSTOM -> {
                                    if (customAd == null) {
                                        container.visibility = View.GONE
                                        return
                                    }
                                    true
                                }
                                else -> false
                            }

                            if (loadCustom) {
                                loadCustomNative(container, customAdLayout, customAd!!, adKey, adTag, adPricingTarget)
                            } else {
                                // Network path, used for PAID, for SYSTEM when the custom ad is
                                // not chosen, and when no AdServer exists.
                                loadNativeSquare(container, adSquareView, admobContainer, adKey, adTag, adPricingTarget)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns true when the ad must not be shown.
     */
    fun isAdBlocked(adCode: String, adTag: String): Boolean {
        // Returns false only when a network is configured and the preference stored under adCode
        // is true; an UNAVAILABLE service or a missing key both give true.
        when {
            adService == AdNetwork.UNAVAILABLE -> {
                // Service is unavailable. No ads will serve.
            }
            else -> {
                val sharedPreferences = activity.getSharedPreferences("AdsManager", Context.MODE_PRIVATE)
                if (sharedPreferences.getBoolean(adCode, false)) {
                    return false
                } else {
                    // This ad is not allowed.
                }
            }
        }
        return true
    }
    
    /**
     * Fades out and removes the indicator of a native container. The indicator is expected as
     * child 3 of the container's first child, the same position showNativeSquare uses.
     */
    fun hideNestedProgress(
        container: RelativeLayout,
    ) {
        val progressFrame =
            (container.getChildAt(0) as RelativeLayout)
                .getChildAt(3) as AVLoadingIndicatorView
        progressFrame.startAnimation(
            AnimationUtils.loadAnimation(progressFrame.context,
            android.R.anim.fade_out)
        )
        progressFrame.visibility = View.GONE
    }

    /**
     * Hides the children of the inner layout from index 0 up to the second-to-last; the last child
     * keeps its visibility. With four children, indices 0 to 2 are hidden and index 3 is left. The
     * chosen view is set INVISIBLE, not VISIBLE, so it keeps its space while loading, and the load
     * callbacks make it visible.
     */
    fun hideOtherChildren(container: RelativeLayout, viewExclude: View) {
        val adLayout = container.getChildAt(0) as RelativeLayout
        val adLayoutChildren = adLayout.childCount
        for (i in 0 until adLayoutChildren - 1) {
            adLayout.getChildAt(i).visibility = View.GONE
        }
        viewExclude.visibility = View.INVISIBLE
    }

    /**
     * Counterpart of hideNestedProgress for banners, where the indicator is the container's direct
     * child 0.
     */
    fun hideBannerProgress(
        container: RelativeLayout,
    ) {
        val progressFrame = container.getChildAt(0) as AVLoadingIndicatorView
        progressFrame.startAnimation(AnimationUtils.loadAnimation(progressFrame.context, android.R.anim.fade_out))
        progressFrame.visibility = View.GONE
    }

    /**
     * Adds a network banner view to the container and starts its load; the listener is attached
     * before the request is sent. Under UNAVAILABLE nothing is added and the indicator keeps
     * running.
     */
    fun loadBanner(
        bannerContainer: RelativeLayout,
        adKey: AdKey,
        adTag: String,
        adPricingTarget: AdPricingTarget,
        adDesignOption: AdDesign,
    ) {
        when (adService) {
            AdNetwork.UNAVAILABLE -> {
                // Service is unavailable. No banner ads will serve.
            }
            AdNetwork.ADMOB -> {
                // The width of a view that has not been laid out yet is 0, so the screen width in
                // pixels is used instead. Dividing by density gives dp: 1080 px at a density of
                // 2.75 gives 392.
                val adView = b.g.b.c.a.h_2(activity)
                val displayMetrics = DisplayMetrics().also { activity.windowManager.defaultDisplay.getMetrics(it) }
                val density = displayMetrics.density
                val adViewWidth = adView.width.toFloat()
                val adWidth = ((if (adViewWidth == 0f) displayMetrics.widthPixels.toFloat() else adViewWidth) / density).toInt()
                // Anchored adaptive banner size for the current orientation
                val appResources = (activity.applicationContext ?: activity).resources
                val screenMetrics = appResources?.displayMetrics
                // Screen height in dp, or -1 when resources or configuration are missing. In that
                // case the preset size on f_2 is used instead of a computed one.
                val screenHeight = if (screenMetrics != null && appResources.configuration != null) {
                    Math.round(screenMetrics.heightPixels / screenMetrics.density)
                } else {
                    -1
                }
                val adSize = if (screenHeight == -1) {
                    b.g.b.c.a.f_2.o
                } else {
                    // The height is capped at 90 dp or 15% of the screen height, whichever is
                    // lower, and floored at 50. Example: width 392 falls to the last branch,
                    // round(392 / 320 * 50) = 61. For a screen height of 873 the cap is min(90,
                    // 131) = 90, so the height is max(min(61, 90), 50) = 61.
                    val maxHeight = Math.min(90, Math.round(screenHeight * 0.15f))
                    val adHeight = when {
                        adWidth > 655 -> Math.round(adWidth / 728.0f * 90.0f)
                        adWidth > 632 -> 81
                        adWidth > 526 -> Math.round(adWidth / 468.0f * 60.0f)
                        adWidth > 432 -> 68
                        else -> Math.round(adWidth / 320.0f * 50.0f)
                    }
                    b.g.b.c.a.f_2(adWidth, Math.max(Math.min(adHeight, maxHeight), 50))
                }
                adSize.d = true
                adView.setAdSize(adSize)
                adView.setAdUnitId(adKey.adUnitId)
                val progressFrame = bannerContainer.getChildAt(0) as AVLoadingIndicatorView
                // The design is applied using the height of the size that was set, before the view
                // is added.
                AdLayouts.applyDesign(bannerContainer, progressFrame, adDesignOption, adView.adSize.b_4.toFloat())
                bannerContainer.addView(adView)
                adView.setAdListener(GoogleBannerListener(
                    this, adView, adPricingTarget, adKey, adTag, adDesignOption, bannerContainer
                ))
                adView.a(b.g.b.c.a.e_2.a().a())
            }
            AdNetwork.FACEBOOK_AUDIENCE_NETWORK -> {
                // The height is fixed at 50, so applyDesign gets 50 directly. Unlike the ADMOB
                // banner view, this view is also stored under the tag.
                val adView = AdView(activity, adKey.adUnitId, AdSize.BANNER_HEIGHT_50)
                val progressFrame = bannerContainer.getChildAt(0) as AVLoadingIndicatorView
                AdLayouts.applyDesign(
                    bannerContainer, progressFrame, adDesignOption, 50.0f
                )
                bannerContainer.addView(adView)
                adView.loadAd(adView.buildLoadAdConfig().withAdListener(
                    FacebookBannerListener(
                        this, adPricingTarget, adKey, adTag, adDesignOption, bannerContainer
                    )
                ).build())
                ads[adTag] = adView
            }
        }
    }

    /**
     * Loads a network native ad into the square container. The other children are hidden first, so
     * that only the target view and the last child stay in place. Under UNAVAILABLE nothing is
     * hidden or loaded.
     */
    fun loadNativeSquare(
        container: RelativeLayout,
        adSquareView: NativeAdLayout,
        admobContainer: TemplateView,
        adKey: AdKey,
        adTag: String,
        adPricingTarget: AdPricingTarget,
    ) {
        when (adService) {
            AdNetwork.UNAVAILABLE -> {
                // Service is unavailable. No native square ads will serve.
            }
            AdNetwork.ADMOB -> {
                hideOtherChildren(container, admobContainer)

                val context = activity
                val adUnitId = adKey.adUnitId

                b.g.b.a.a.b_2.i(context, "context cannot be null")
                // The display listener, error listener and options are each added in their own try
                // block. A RemoteException is only logged, and building continues without that
                // part.
                val builder = vj2(yj2.j.b_4, context, adUnitId, xa()).b(context, false) as jk2
                try {
                    builder.O0(
                        c5(
                            NativeAdDisplayListener(
                                this, admobContainer, adKey, container
                            )
                        )
                    )
                } catch (e: RemoteException) {
                    b.g.b.c.c.o.f_2.D1("Failed to add google native ad listener", e)
                }

                try {
                    builder.p1(wi2(AdLoadErrorListener(this, adPricingTarget, adTag, adKey, container)))
                } catch (e: RemoteException) {
                    b.g.b.c.c.o.f_2.D1("Failed to set AdListener.", e)
                }

                val options = b.g.b.c.a.u.c_2.a().a()
                try {
                    builder.f2(k2(options))
                } catch (e: RemoteException) {
                    b.g.b.c.c.o.f_2.D1("Failed to specify native ad options", e)
                }
                // A RemoteException while building leaves adLoader null.
                val adLoader = try {
                    b.g.b.c.a.d_2(context, builder.N2())
                } catch (e: RemoteException) {
                    b.g.b.c.c.o.f_2.z1("Failed to build AdLoader.", e)
                    null
                }
                adLoader!!.a(b.g.b.c.a.e_2.a().a())
            }
            AdNetwork.FACEBOOK_AUDIENCE_NETWORK -> {
                // The native ad is stored under the tag after loading starts. Its listener gets
                // the layout and the ad, so it can fill the layout when the load completes.
                hideOtherChildren(container, adSquareView)

                val ad = NativeAd(activity, adKey.adUnitId)
                val config = ad.buildLoadAdConfig()
                    .withAdListener(
                        FanNativeAdListener(
                            this,
                            adPricingTarget,
                            adKey,
                            adTag,
                            container,
                            ad,
                            adSquareView
                        ))
                    .build()
                ad.loadAd(config)
                ads[adTag] = ad
            }
        }
    }

    /**
     * Decides between a custom and a network interstitial for adCode and starts loading it;
     * showInterstitial later shows it. A blocked code, or CUSTOM with no database entry, returns
     * without calling the callback.
     */
    fun requestInterstitial(
        adCode: String,
        adTag: String = "interstitial",
        callback: AdCallback? = null,
        shouldReload: Boolean = false,
        adPricingTarget: AdPricingTarget = AdPricingTarget.SYSTEM,
    ) {
        if (isAdBlocked(adCode, adTag)) {
            return
        }
        val customAd = database.getAd(adCode)
        val adKey = AdKey(customAd?.adName ?: "", customAd?.adValue ?: "")

        val loadCustom = when (adPricingTarget) {
            AdPricingTarget.SYSTEM -> adServer != null && customAd != null && AdCounterUtils.shouldShowAd(activity, customAd)
            AdPricingTarget.CUSTOM -> {
                if (customAd == null) return
                true
            }
            else -> false
        }

        if (loadCustom) {
            loadCustomInterstitial(customAd!!, adKey, adTag, callback, shouldReload, adPricingTarget)
        } else {
            loadInterstitialAd(adKey, adTag, callback, shouldReload, adPricingTarget)
        }
    }

    /**
     * Builds a custom interstitial helper, stores it under adTag and loads it. Display bookkeeping
     * happens in onShown. Reloading and the success result happen in onDismiss. A failed load
     * clears the tag and may fall back to a network request.
     */
    fun loadCustomInterstitial(
        customAd: CustomAd,
        adKey: AdKey,
        adTag: String,
        callback: AdCallback?,
        shouldReload: Boolean,
        adPricingTarget: AdPricingTarget,
    ) {
        val adsHelper = AdsHelper(activity, object : AdsHelper.DismissListener {
            // Records the display in the event log. For DAILY ads it also writes the current time
            // to cdisplayed_time in the "ads" row whose ad_name matches, through a fresh writable
            // database that is closed afterwards.
            override fun onShown() {
                AdEventLogger(activity).markDisplayed(adKey.adName, "custom_displayed")
                if (customAd.frequencyType == FrequencyType.DAILY) {
                    AdEventLogger(activity).getWritableDatabase().apply {
                        val values = ContentValues().apply {
                            put("cdisplayed_time", System.currentTimeMillis())
                        }
                        update("ads", values, "ad_name = ?", arrayOf(adKey.adName))
                        close()
                    }
                }
            }

            // With shouldReload, the tag is cleared and a new helper is loaded under it before the
            // callback runs, so the next showInterstitial finds a fresh ad. The result is then
            // reported as true.
            override fun onDismiss() {
                if (shouldReload) {
                    adHolders[adTag] = null
                    loadCustomInterstitial(customAd, adKey, adTag, callback, shouldReload, adPricingTarget)
                }
                callback?.onAdResult(adTag, true)
            }
        })

        val onComplete = {
            adLoaded: Boolean ->
            if (!adLoaded) {
                // The fallback passes the custom ad's name as the ad code, so the retry's blocking
                // check and database lookup use that name. The PAID request goes to
                // loadInterstitialAd, which leaves adHolders alone.
                if (adPricingTarget == AdPricingTarget.SYSTEM && customAd.frequencyType != FrequencyType.ALWAYS) {
                    // Failed to load custom interstitial ad. A paid ad will be displayed instead, if possible.
                    requestInterstitial(adKey.adName, adTag, callback, shouldReload, AdPricingTarget.PAID)
                } else {
                    // Failed to load custom interstitial ad.
                }
                // Clearing the tag lets showInterstitial reach the network branch where the
                // fallback ad is stored; without it, the failed helper would keep reporting false.
                adHolders[adTag] = null
            }
        }

        // The helper is stored before load() is called, so a synchronous failure callback can
        // clear the tag.
        adHolders[adTag] = adsHelper
        adsHelper.load(customAd, onComplete)
    }

    /**
     * Loads a custom banner through a BannerHolder. On success the view is added to the container
     * and the display is recorded. On failure the code either falls back to a PAID network banner
     * or hides the container.
     */
    fun loadCustomBanner(
        container: RelativeLayout,
        customAd: CustomAd,
        adKey: AdKey,
        adTag: String,
        adPricingTarget: AdPricingTarget,
        adDesignOption: AdDesign,
    ) {
        val progressFrame = container.getChildAt(0) as AVLoadingIndicatorView
        AdLayouts.applyDesign(container, progressFrame, adDesignOption, 50.0f)
        val bannerHolder = BannerHolder(activity)
        // On success the display is registered with AdServer, the event log is updated and, for
        // DAILY ads, cdisplayed_time is stamped before the view is added and the indicator hidden.
        val onCompleted: (View?) -> Unit = { adView ->
            if (adView != null) {
                adServer?.registerDisplay(customAd)
                AdEventLogger(activity).markDisplayed(adKey.adName, "custom_displayed")
                if (customAd.frequencyType == FrequencyType.DAILY) {
                    AdEventLogger(activity).getWritableDatabase().apply {
                        val values = ContentValues().apply {
                            put("cdisplayed_time", System.currentTimeMillis())
                        }
                        update("ads", values, "ad_name = ?", arrayOf(adKey.adName))
                        close()
                    }
                }
                container.addView(adView)
                hideBannerProgress(container)
            } else {
                if (adPricingTarget == AdPricingTarget.SYSTEM && customAd.frequencyType != FrequencyType.ALWAYS) {
                    // Failed to load custom banner ad. A paid ad will be displayed instead, if possible.
                    // The fallback calls showBanner with PAID, which clears the old banner views
                    // except the progress indicator and then loads from the ad network.
                    showBanner(adKey.adName, adDesignOption, adTag, AdPricingTarget.PAID)
                } else {
                    // Failed to load custom banner ad.
                    container.visibility = View.GONE
                }
            }
        }
        // When the holder has no AdServer, onCompleted(null) runs at once and takes the failure
        // path synchronously.
        bannerHolder.adServer?.loadAd(customAd, CustomBannerLoadListener(bannerHolder, onCompleted, customAd))
            ?: onCompleted(null)
        // The holder is stored after loading starts, so this line replaces whatever the callback
        // set for the tag.
        adHolders[adTag] = bannerHolder
    }

    /**
     * Loads a custom native ad into its frame through a NativeHolder. The shape matches
     * loadCustomBanner, except that success makes the frame visible instead of adding a view.
     */
    fun loadCustomNative(
        container: RelativeLayout,
        customAdLayout: FrameLayout,
        customAd: CustomAd,
        adKey: AdKey,
        adTag: String,
        adPricingTarget: AdPricingTarget,
    ) {
        hideOtherChildren(container, customAdLayout)
        val nativeHolder = NativeHolder(activity)
        // On success the display is recorded as for banners, the nested indicator is hidden and
        // the custom frame, left INVISIBLE by hideOtherChildren, becomes visible.
        val onCompleted: (Boolean) -> Unit = { adLoaded ->
            if (adLoaded) {
                adServer?.registerDisplay(customAd)
                AdEventLogger(activity).markDisplayed(adKey.adName, "custom_displayed")
                if (customAd.frequencyType == FrequencyType.DAILY) {
                    AdEventLogger(activity).getWritableDatabase().apply {
                        val values = ContentValues().apply {
                            put("cdisplayed_time", System.currentTimeMillis())
                        }
                        update("ads", values, "ad_name = ?", arrayOf(adKey.adName))
                        close()
                    }
                }
                hideNestedProgress(container)
                customAdLayout.visibility = View.VISIBLE
            } else {
                if (adPricingTarget == AdPricingTarget.SYSTEM && customAd.frequencyType != FrequencyType.ALWAYS) {
                    // Failed to load custom native ad. A paid ad will be displayed instead, if possible.
                    // The fallback calls showNativeSquare with PAID, which redoes the view lookups
                    // and loads from the network.
                    showNativeSquare(adKey.adName, adTag, AdPricingTarget.PAID)
                } else {
                    // Failed to load custom native ad.
                    container.visibility = View.GONE
                }
            }
        }
        // A holder without an AdServer takes the failure path at once through onCompleted(false).
        nativeHolder.adServer?.loadAd(customAd, CustomNativeLoadListener(nativeHolder, customAd, customAdLayout, onCompleted))
            ?: onCompleted(false)
        // Stored whatever the outcome, even after a fallback to the network ad.
        adHolders[adTag] = nativeHolder
    }

}
