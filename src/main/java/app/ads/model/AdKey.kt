package app.ads.model

/**
 * Names an ad slot's ad: its name in the ads table and the ad network's unit id.
 */
data class AdKey(val adName: String, val adUnitId: String)
