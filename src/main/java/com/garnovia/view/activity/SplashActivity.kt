/*
 * Acts as the launch screen. It loads the animated background and writes the ad container's colour
 * settings to the "AdsManager" preferences. It then applies Firebase Remote Config settings with a
 * zero minimum fetch interval. Completion of that settings task routes on the main thread to
 * RemoteConfigCallback on success or AdInitCallback on failure. Both callbacks receive this
 * activity and the same AdServiceCallback instance.
 */
package com.garnovia.view.activity

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import app.ads.AdInitCallback
import app.ads.RemoteConfigCallback
import app.ads.sdk.model.AdCredential
import app.select.AdServiceCallback
import com.bumptech.glide.Glide
import com.quadetra.freefirediamonds.R
import com.google.android.gms.tasks.TaskExecutors
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import java.util.Locale

class SplashActivity : AppCompatActivity() {

    companion object {
        const val DEFAULT_MODE = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        //Loading background
        findViewById<ImageView>(R.id.gif)
            ?.also {
                Glide.with(this)
                    .load(R.drawable.bg_gif)
                    .into(it)
            }

        //Coloring currency name
        if("ff" == "fg") {
            findViewById<TextView>(R.id.lblSplashTitle)?.also {
                val str = it.text.toString()
                val currName = getString(R.string.lbl_currency_name).toLowerCase(Locale.getDefault())
                val mainText = str.toLowerCase(Locale.getDefault())
                val idx = mainText.indexOf(currName)
                val idx2 = idx + currName.length
                if (idx > -1) {
                    try {
                        val s = SpannableString(str)
                        s.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorAccent)),
                            idx,
                            idx2,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        it.setText(s, TextView.BufferType.SPANNABLE)
                    } catch (ex: Exception) {

                    }
                }
            }
        }
        //Ads manager
        val adCred = AdCredential("YOUR_APP_ID", "YOUR_API_KEY")
        // parseColor yields a packed ARGB Int; it is later stored as its decimal string, just as
        // Color.WHITE is stored as "-1".
        val bgColor = Color.parseColor("#002A32")
        val progressColor = Color.WHITE
        val callback = AdServiceCallback(this)

        getSharedPreferences("AdsManager", Context.MODE_PRIVATE).edit().also {
            it.putString("KeyAdBgColor", bgColor.toString())
            // Putting a null string has the same effect as removing the key, so stale border
            // settings are cleared.
            it.putString("KeyAdBorderColor", null)
            it.putString("KeyAdBorderStrokeWidth", null)
            it.putString("KeyAdProgressColor", progressColor.toString())
            // apply updates the in-memory preferences at once and writes them to disk in the
            // background, so later reads in this process see the values.
            it.apply()
        }

        val remoteConfig = FirebaseRemoteConfig.getInstance()
        val configSettings = FirebaseRemoteConfigSettings.Builder()
            .setMinimumFetchIntervalInSeconds(0)
            .build()
        // This task completes when the settings are applied; it is not itself a fetch of remote
        // values.
        val configTask = remoteConfig.setConfigSettingsAsync(configSettings)

        RemoteConfigCallback(remoteConfig, "ad_service", this, adCred, callback).also { remoteConfigCallback ->
            configTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, remoteConfigCallback)
            AdInitCallback(this, callback).also {
                // A failure to apply the settings skips the remote-config path and goes straight
                // to ad initialisation with the same callback.
                configTask.addOnFailureListener(TaskExecutors.MAIN_THREAD, it)
            }
        }
    }//onCreate
}
