// Stand-in for Audience Network's AdOptionsView: empty.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdOptionsView extends FrameLayout {
    public AdOptionsView(Context c, NativeAd ad, NativeAdLayout layout) { super(c); }
}
