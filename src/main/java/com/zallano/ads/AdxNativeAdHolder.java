/*
 * Holds one AdX native ad in one of two fields; each is-method tests its own field for null, and
 * both are false when neither is set.
 */
package com.zallano.ads;

import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

/**
 * One loaded AdX native ad: an app-install ad or a content ad.
 */
public final class AdxNativeAdHolder {
    public NativeAppInstallAd appInstallAd;
    public NativeContentAd contentAd;

    public boolean isAppInstall() {
        return appInstallAd != null;
    }

    public boolean isContent() {
        return contentAd != null;
    }
}
