// Stand-in (stubs/): a plain replacement for the ad library's class of this name; initialize does
// nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String appId) {
    }
}
