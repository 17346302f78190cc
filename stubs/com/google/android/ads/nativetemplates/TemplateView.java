// Stand-in for Google's native TemplateView: text only.
package com.google.android.ads.nativetemplates;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.google.android.gms.ads.nativead.NativeAd;

/**
 * Renders only the headline and body as one text view, not Google's native template layout.
 */
public class TemplateView extends FrameLayout {
    private final TextView text;
    private NativeAd ad;
    public TemplateView(Context c) { this(c, null); }
    public TemplateView(Context c, AttributeSet a) { super(c, a); text = new TextView(c); addView(text); }
    public void setNativeAd(NativeAd n) {
        ad = n;
        text.setText(n == null ? "" : n.getHeadline() + "\n" + n.getBody());
    }
    public NativeAd getNativeAd() { return ad; }
}
