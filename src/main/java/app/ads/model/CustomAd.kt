package app.ads.model

import app.ads.custom.FrequencyType
import org.json.JSONObject
import java.util.Locale

/**
 * An ad of the app's ad server, as the ads table holds it. adValue is the ad network's unit id;
 * adCode names the ad's content on the server.
 */
class CustomAd(
    val adName: String,
    val icon: String,
    val frequencyType: FrequencyType?,
    val frequencyEach: Int,
    val customDisplayed: Boolean,
    val fanDisplayed: Boolean,
    val admobDisplayed: Boolean,
    val displayedTime: Long,
    val eachCounter: Int,
    val adData: JSONObject?,
    val adCode: String,
    val adValue: String,
) {
    /** The frequency as the ads table stores it, e.g. "once_after". */
    val frequencyTypeText: String?
        get() = frequencyType?.name?.lowercase(Locale.ROOT)
}
