/*
 * Builds the view for a custom ad from its JSON description, or returns null when the ad cannot be
 * shown. It reads the media list, the first translation, the icon and the action fields, then
 * inflates the given layout and fills the title, descriptions, action text and an image carousel.
 * Clicks on the action text and on each carousel image go through AdClickListener. The callback
 * passed with each of those clicks calls recordClick for the given CustomAd. The carousel calls
 * CarouselImageLoader once per page to load that page's image and attach the same click handling.
 */
package app.ads.custom

import android.annotation.SuppressLint
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.ads.server.AdServer
import app.ads.json.AdJsonParser
import app.ads.model.ActionType
import app.ads.model.AdClickListener
import app.ads.model.CustomAd
import com.bumptech.glide.Glide
import com.quadetra.freefirediamonds.R
import com.synnapps.carouselview.CarouselView
import com.synnapps.carouselview.ImageListener
import org.json.JSONArray
import org.json.JSONObject
import java.util.Locale
import java.util.Random

object NativeAdViewFactory {

    @SuppressLint("InflateParams")
    fun createAdView(
        server: AdServer,
        activity: Activity,
        layout: Int,
        bannerAd: CustomAd,
        adData: JSONObject
    ): View? {
        try {
            val mediasArray = AdJsonParser.getArray(adData, "medias")
            // An ad with no media is rejected before any view is inflated.
            if (mediasArray.length() == 0) return null

            val translations = AdJsonParser.getArray(adData, "translations")
            // Only the first translation is read; the texts below come from it.
            val translation = AdJsonParser.getObject(translations, 0)

            val mediaIcon = AdJsonParser.getString(adData, "icon")
            val adTitle = AdJsonParser.getString(translation, "adTitle")
            val shortDesc = AdJsonParser.getString(translation, "shortDescription")
            val longDesc = AdJsonParser.getString(translation, "longDescription")
            val actionTitle = AdJsonParser.getString(translation, "actionTitle")

            val actionUri = AdJsonParser.getString(adData, "actionUri")

            // A missing or unrecognised actionType string leaves this null, which makes the check
            // below return null.
            var actionType: ActionType? = null
            val actionTypeString = AdJsonParser.getString(adData, "actionType")
            when (actionTypeString) {
                "open_url_in_app" -> {
                    actionType = ActionType.OPEN_URL_IN_APP
                }
                "open_url_external" -> {
                    actionType = ActionType.OPEN_URL_EXTERNAL
                }
                "open_app_play_store" -> {
                    actionType = ActionType.OPEN_APP_PLAY_STORE
                }
            }

            if (adTitle.isNotEmpty() && actionUri.isNotEmpty() && actionType != null) {
                // Inflating with a null root returns a detached view, which the caller must
                // attach; the lint warning for this is suppressed above.
                val adView = LayoutInflater.from(activity).inflate(layout, null)

                val textLayout = adView.findViewById<View>(R.id.amLytText)
                val descriptionLayout = adView.findViewById<View>(R.id.amLytDescription)

                val iconImage = adView.findViewById<ImageView>(R.id.amAdIconView)
                val titleText = adView.findViewById<TextView>(R.id.amAdTitle)

                val carouselView = adView.findViewById<CarouselView>(R.id.amCarousel)
                val adShortDescView = adView.findViewById<TextView>(R.id.amAdShortDesc)
                val adLongDescView = adView.findViewById<TextView>(R.id.amAdLongDesc)
                val adActionView = adView.findViewById<TextView>(R.id.amAdAction)

                // The page count matches the media count, so the loader is asked only for
                // positions inside mediasArray.
                carouselView.pageCount = mediasArray.length()
                carouselView.setImageListener(
                    CarouselImageLoader(
                        mediasArray,
                        actionType,
                        actionUri,
                        server,
                        bannerAd
                    )
                )

                // The starting page is random. With 3 media, nextInt(3) gives page 0, 1 or 2, and
                // the length is never zero because of the check at the top.
                carouselView.currentItem = Random().nextInt(mediasArray.length())

                Glide.with(iconImage.context)
                    .load(mediaIcon)
                    .placeholder(R.drawable.ic_default_ad)
                    .into(iconImage)

                titleText.text = adTitle

                if (shortDesc.isNotEmpty()) {
                    adShortDescView.text = shortDesc
                } else {
                    adShortDescView.visibility = View.GONE
                }

                if (longDesc.isNotEmpty()) {
                    adLongDescView.text = longDesc
                } else {
                    adLongDescView.visibility = View.GONE
                }

                // The text layout is hidden only when both descriptions are empty.
                if (shortDesc.isEmpty() && longDesc.isEmpty()) {
                    textLayout.visibility = View.GONE
                }

                // The outer description layout is hidden only when the action title is also empty.
                // It is null-checked because some layouts passed in may not contain it.
                if (shortDesc.isEmpty() && longDesc.isEmpty() && actionTitle.isEmpty() && descriptionLayout != null) descriptionLayout.visibility =
                    View.GONE

                // Without an action title the action text is hidden, which leaves the carousel
                // images as the only click target.
                if (actionTitle.isNotEmpty()) {
                    adActionView.text = actionTitle

                    adActionView.setOnClickListener(
                        AdClickListener(
                            actionUri,
                            { server.recordClick(bannerAd) },
                            actionType,
                            adActionView
                        )
                    )
                } else {
                    adActionView.visibility = View.GONE
                }

                return adView
            } else {
                return null
            }
        } catch (ignored: Exception) {
            return null
        }
    }

    /**
     * Supplies one carousel page at a time from the raw media array, keeping the ad's action and
     * click recording for each image.
     */
    class CarouselImageLoader(
        private val mediasArray: JSONArray,
        private val actionType: ActionType?,
        private val actionUri: String,
        private val server: AdServer,
        private val bannerAd: CustomAd,
    ) : ImageListener {
        override fun setImageForPosition(position: Int, imageView: ImageView) {
            imageView.scaleType = ImageView.ScaleType.FIT_CENTER
            // A missing or non-object entry becomes an empty object, so its media value is absent.
            val obj = mediasArray.optJSONObject(position)
                ?: JSONObject()
            val mediaUrl = obj.opt("media")
            // A missing media value, or JSONObject.NULL, which prints as "null", becomes an empty
            // string passed to Glide.
            val url = when {
                mediaUrl == null || mediaUrl.toString().lowercase(Locale.getDefault()) == "null" -> {
                    ""
                }
                else -> mediaUrl.toString()
            }

            Glide.with(imageView.context)
                .load(url)
                .placeholder(R.drawable.ic_default_ad)
                .into(imageView)

            // Each page image repeats the action text's behaviour: it opens actionUri by
            // actionType and records the click on the server.
            imageView.setOnClickListener(
                AdClickListener(
                    actionUri,
                    { server.recordClick(bannerAd) },
                    actionType,
                    imageView
                )
            )
        }

    }
}
