// Stand-in for Google Mobile Ads' native listener wrapper (obfuscated).
package b.g.b.c.f.a;

import com.google.android.gms.ads.nativead.NativeAd;

public class c5 {
    public final NativeAd.OnNativeAdLoadedListener a;
    public c5(NativeAd.OnNativeAdLoadedListener a) { this.a = a; }
}
