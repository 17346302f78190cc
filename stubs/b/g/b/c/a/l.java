// Stand-in for Google Mobile Ads' interstitial (obfuscated): no ad network.
package b.g.b.c.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public class l {
    public final H a = new H();
    private String id;
    private AdListener li = new AdListener() {};
    public l(Context c) {}
    public void c(String id) { this.id = id; }
    public void b(AdListener x) { if (x != null) li = x; }
    public void e() {
        if (a.e == null) return;
        a.e = null;
        // Opens and closes at once with nothing drawn, where Google's interstitial stays up until
        // dismissed.
        new Handler(Looper.getMainLooper()).post(() -> { li.onAdOpened(); li.onAdClosed(); });
    }
    public final class H {
        public H e;
        public boolean b0() throws RemoteException { return true; }
        public void b(Object request) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (id == null || id.isEmpty()) { li.onAdFailedToLoad(new LoadAdError(3, "No fill")); return; }
                e = this;
                li.onAdLoaded();
            });
        }
    }
}
