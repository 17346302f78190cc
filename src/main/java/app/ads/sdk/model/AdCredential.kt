/*
 * Identifies the app to the ad server; both values are URL-encoded into the ads query.
 */
package app.ads.sdk.model

data class AdCredential(val appId: String, val apiKey: String)
