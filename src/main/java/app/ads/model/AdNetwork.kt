/*
 * Lists the two ad networks this code works with, plus UNAVAILABLE.
 */
package app.ads.model

enum class AdNetwork {
    ADMOB, FACEBOOK_AUDIENCE_NETWORK, UNAVAILABLE
}
