// Stand-in for Audience Network's load config, shared by all ads.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * Loads never reach a network: a non-empty placement id always succeeds, any other gets error
 * 1001.
 */
public class LoadAdConfig {
    final AdListener l;
    LoadAdConfig(AdListener l) { this.l = l; }
    static void post(Runnable r) { new Handler(Looper.getMainLooper()).post(r); }
    static void load(String id, Ad ad, AdListener l, Runnable ok) {
        post(id != null && !id.isEmpty() ? ok : () -> { if (l != null) l.onError(ad, new AdError(1001, "No fill")); });
    }
    public static class Builder {
        private AdListener l;
        public Builder withAdListener(AdListener x) { l = x; return this; }
        public LoadAdConfig build() { return new LoadAdConfig(l); }
    }
}
