// Stand-in for an ad size; SMART_BANNER's width -1 means full width.
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize SMART_BANNER = new AdSize(-1, -2);

    private final int width;

    public AdSize(int width, int height) {
        this.width = width;
    }

    public int getWidth() {
        return width;
    }
}
