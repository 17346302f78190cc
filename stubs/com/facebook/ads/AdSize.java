// Stand-in for Audience Network's AdSize.
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50;
    public int getHeight() { return 50; }
}
