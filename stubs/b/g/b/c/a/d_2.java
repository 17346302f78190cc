// Stand-in for Google Mobile Ads' native ad loader (obfuscated): no ad network.
package b.g.b.c.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import b.g.b.c.f.a.jk2;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;

public class d_2 {
    private final jk2 j;
    public d_2(Context c, Object built) throws RemoteException { j = (jk2) built; }
    /**
     * Answers from its constructor argument; Google's loader requests the ad over the network
     * instead.
     */
    public void a(e_2 request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (j.b == null || j.b.isEmpty()) {
                if (j.d != null) j.d.a.onAdFailedToLoad(new LoadAdError(3, "No fill"));
            } else if (j.c != null) j.c.a.onNativeAdLoaded(new NativeAd() {
                public String getHeadline() { return "Test ad"; }
                public String getBody() { return "Test ad"; }
            });
        });
    }
}
