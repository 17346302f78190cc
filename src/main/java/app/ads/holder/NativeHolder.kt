/*
 * A custom native ad's holder, giving its load listener the activity and ad server.
 */
package app.ads.holder

import android.app.Activity

class NativeHolder(activity: Activity) : AdHolder(activity)
