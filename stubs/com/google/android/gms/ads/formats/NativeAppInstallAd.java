// Stand-in for the AdMob SDK's NativeAppInstallAd (an ad service, not part of this build): a native ad for an app.
package com.google.android.gms.ads.formats;

import java.util.List;

public abstract class NativeAppInstallAd extends NativeAd {
    public abstract CharSequence getHeadline();

    public abstract CharSequence getBody();

    public abstract CharSequence getCallToAction();

    public abstract List<NativeAd.Image> getImages();

    public abstract NativeAd.Image getIcon();

    public abstract Double getStarRating();

    public abstract void destroy();
}
