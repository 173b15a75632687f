// Stand-in (stubs/): a plain replacement for the ad library's class of this name, with only what
// the app calls. It requests nothing.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
