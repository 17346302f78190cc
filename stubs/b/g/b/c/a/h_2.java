// Stand-in for Google Mobile Ads' banner view (obfuscated): no ad network.
package b.g.b.c.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public class h_2 extends FrameLayout {
    private f_2 size;
    private String id;
    private AdListener li = new AdListener() {};
    public h_2(Context c) { super(c); }
    public void setAdSize(f_2 s) { size = s; }
    public f_2 getAdSize() { return size; }
    public void setAdUnitId(String id) { this.id = id; }
    public void setAdListener(AdListener x) { if (x != null) li = x; }
    /**
     * Posts a fixed text view instead of requesting a creative over the network as Google's banner
     * does.
     */
    public void a(e_2 request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (id == null || id.isEmpty()) { li.onAdFailedToLoad(new LoadAdError(3, "No fill")); return; }
            TextView t = new TextView(getContext());
            t.setText("Test ad");
            removeAllViews();
            addView(t);
            li.onAdLoaded();
        });
    }
}
