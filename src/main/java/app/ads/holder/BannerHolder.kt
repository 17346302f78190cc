/*
 * A custom banner's holder, giving its load listener the activity and ad server.
 */
package app.ads.holder

import android.app.Activity

class BannerHolder(activity: Activity) : AdHolder(activity)
