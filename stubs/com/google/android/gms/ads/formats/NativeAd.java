// Stand-in for the AdMob SDK's NativeAd (an ad service, not part of this build): a native ad and its images.
package com.google.android.gms.ads.formats;

import android.net.Uri;

public abstract class NativeAd {
    public abstract static class Image {
        public abstract Uri getUri();
    }
}
