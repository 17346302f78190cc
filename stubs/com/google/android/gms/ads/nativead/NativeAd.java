// Stand-in for Google Mobile Ads' NativeAd: text only.
package com.google.android.gms.ads.nativead;

public abstract class NativeAd {
    public interface OnNativeAdLoadedListener { void onNativeAdLoaded(NativeAd ad); }
    public abstract String getHeadline();
    public abstract String getBody();
}
