// Stand-in for Google Mobile Ads' AdListener wrapper (obfuscated).
package b.g.b.c.f.a;

import com.google.android.gms.ads.AdListener;

public class wi2 {
    public final AdListener a;
    public wi2(AdListener a) { this.a = a; }
}
