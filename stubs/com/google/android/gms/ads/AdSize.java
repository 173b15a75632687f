// Stand-in (stubs/): a plain replacement for the ad library's class of this name, with only what
// the app calls.
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize();
}
