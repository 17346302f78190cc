/*
 * Shows one native ad from the Facebook ads SDK when its load finishes, or reacts to a load
 * failure. The AdsManager supplies the NativeAd, the two layouts and the activity used for view
 * lookups. On a successful load the listener inflates an ad view into the activity's square
 * container and fills it from the ad's metadata. It then registers the title and call-to-action
 * for clicks, logs a display event, hides the manager's progress view and shows the native ad
 * layout. On failure, the SYSTEM pricing target falls back to a CUSTOM request, while any other
 * target hides the container.
 */
package app.ads

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.quadetra.freefirediamonds.R
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdOptionsView
import com.facebook.ads.MediaView
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdLayout
import com.facebook.ads.NativeAdListener
import app.ads.custom.AdEventLogger
import app.ads.model.AdKey

class FanNativeAdListener(

    private val adManager: AdsManager,
    private val adPricingTarget: AdsManager.AdPricingTarget,
    private val adKey: AdKey,
    private val adTag: String,
    private val container: RelativeLayout, private val nativeAd: NativeAd,
    private val nativeAdLayout: NativeAdLayout,

) : NativeAdListener {

    override fun onMediaDownloaded(ad: Ad) {
    }

    override fun onError(ad: Ad, adError: AdError) {
        // Only a SYSTEM failure asks the manager to show the same ad name and tag again with the
        // CUSTOM target; a failure on any other target ends by hiding the container.
        if(adPricingTarget == AdsManager.AdPricingTarget.SYSTEM){
            adManager.showNativeSquare(adKey.adName, adTag, AdsManager.AdPricingTarget.CUSTOM)
        }else{
            container.visibility = View.GONE
        }
    }

    override fun onAdLoaded(ad: Ad) {
        // Drops any earlier view registration of this ad before the new view is registered further
        // down.
        nativeAd.unregisterView()

        // The parent comes from the activity's own layout, not from the nativeAdLayout field, so a
        // layout without amContainerNativeAdSquare yields null here.
        val adSquareLayout = adManager.activity.findViewById<NativeAdLayout>(R.id.amContainerNativeAdSquare)

        // A result that arrives after the activity is finishing or destroyed, or with no square
        // container in its layout, skips all view work and records no display.
        if(adManager.activity.isFinishing.not()
            && adManager.activity.isDestroyed.not()
            && adSquareLayout != null
        ){
            val inflater = LayoutInflater.from(adManager.activity)
            // Add the ad view to your activity layout
            val adView =
                inflater.inflate(R.layout.layout_native_ad_fan, adSquareLayout, false) as LinearLayout
            // The view is inflated with attachToRoot set to false, so it enters the hierarchy only
            // through this addView.
            adSquareLayout.addView(adView)

            // Create native UI using the ad metadata.
            // Needed to create AdChoices
            val adChoicesContainer = adView.findViewById<LinearLayout>(R.id.amAdChoicesContainer)
            // The AdChoices view is built against the square NativeAdLayout that now holds the ad
            // view.
            val adOptionsView = AdOptionsView(adManager.activity, nativeAd, adSquareLayout)

            // Clearing first leaves the AdChoices container holding only this options view, at
            // index 0.
            adChoicesContainer.removeAllViews()
            adChoicesContainer.addView(adOptionsView, 0)

            val nativeAdIcon = adView.findViewById<MediaView>(R.id.amNativeAdIcon)
            val nativeAdTitle = adView.findViewById<TextView>(R.id.amNativeAdTitle)
            val nativeAdSocialContext = adView.findViewById<TextView>(R.id.amNativeAdSocialContext)
            val nativeAdBody = adView.findViewById<TextView>(R.id.amNativeAdBody)
            val sponsoredLabel = adView.findViewById<TextView>(R.id.amAdSponsoredLbl)
            val nativeAdCallToAction = adView.findViewById<Button>(R.id.amNativeAdCallToAction)
            val nativeAdMedia = adView.findViewById<MediaView>(R.id.amNativeAdMedia)


            // Set the Text.
            nativeAdTitle.text = nativeAd.advertiserName
            // A null body, social context or sponsored label leaves the text from the layout file
            // in place.
            if(nativeAd.adBodyText != null){
                nativeAdBody.text = nativeAd.adBodyText
            }
            if(nativeAd.adSocialContext != null){
                nativeAdSocialContext.text = nativeAd.adSocialContext
            }
            // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift
            // for ads without a call to action.
            nativeAdCallToAction.visibility =
                if (nativeAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE
            if (nativeAd.hasCallToAction()) {
                nativeAdCallToAction.text = nativeAd.adCallToAction
            }

            if (nativeAd.sponsoredTranslation != null) {
                sponsoredLabel.text = nativeAd.sponsoredTranslation
            }

            // Specify the clickable areas.
            val clickableViews = ArrayList<View>()
            // Only the title and the call-to-action are passed as clickable; the media and icon
            // views go to the SDK as separate arguments.
            clickableViews.add(nativeAdTitle)
            clickableViews.add(nativeAdCallToAction)
            nativeAd.registerViewForInteraction(
                adView,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews
            )

            // The display is recorded only on this successful path, after the views are
            // registered.
            AdEventLogger(adManager.activity).markDisplayed(adKey.adName,"fan_displayed")
            adManager.hideNestedProgress(container)
            nativeAdLayout.visibility = View.VISIBLE
        }
    }

    override fun onAdClicked(ad: Ad) {
    }

    override fun onLoggingImpression(ad: Ad) {
    }

}
