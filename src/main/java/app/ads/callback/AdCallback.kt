/*
 * Gets an ad's tag and true once the ad was shown and closed, or false when it failed.
 */
package app.ads.callback

interface AdCallback {
    fun onAdResult(adTag: String, shown: Boolean)
}
