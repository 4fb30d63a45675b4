/*
 * Adapts a cached Google native ad, either an app-install or a content ad held in an
 * AdxNativeAdHolder, to the Native interface. Each field is read from whichever of the two is
 * present. As an AdListener it also forwards SDK events. setCachedAd must run before most getters
 * return data; until then they return null, 0 or a fixed code. Ad openings count as clicks and go
 * to both the ShellDataCallBack and the AdEventListener, while load failures go to the
 * AdEventListener only.
 */
package com.zallano.ads;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.formats.NativeAd;
import com.zallano.zc.entity.strategy.Native;
import com.zallano.zc.entity.video.ShellVideoController;

import java.util.List;
import java.util.UUID;

public final class MobulaNativeAd extends AdListener implements Native {
    private int sid;
    private ShellDataCallBack clickCallback;
    private Context appContext;
    /**
     * Package-visible. When it is null, load failures and openings are not forwarded to it.
     */
    AdEventListener listener;

    private void reportViewRegistered() {
        AdTracker.onViewRegistered(appContext, sid);
    }

    public AdxNativeAdHolder cachedAd;
    /**
     * Set together with the cache and 0 before that, so isFresh is false for a new instance.
     */
    private long loadTime;

    public MobulaNativeAd(Context context, int sid) {
        appContext = context.getApplicationContext();
        this.sid = sid;
    }

    public final void setCachedAd(AdxNativeAdHolder holder) {
        cachedAd = holder;
        loadTime = System.currentTimeMillis();
    }

    public final boolean hasCachedAd() {
        return cachedAd != null;
    }

    public final boolean isFresh() {
        // Fresh means loaded less than one hour (3600000 ms) ago. A negative age, after the clock
        // moves back, also counts as stale.
        long age = System.currentTimeMillis() - loadTime;
        return age >= 0 && age < 3600000;
    }

    @Override
    public final void destroy() {
        // Destroys whichever underlying ads exist but keeps the holder, so hasCachedAd still
        // reports true afterwards.
        if (hasCachedAd()) {
            AdxNativeAdHolder holder = cachedAd;
            if (holder.contentAd != null) {
                holder.contentAd.destroy();
            }
            if (holder.appInstallAd != null) {
                holder.appInstallAd.destroy();
            }
        }
    }

    @Override
    public final String getAdBody() {
        if (!hasCachedAd())
            return null;

        AdxNativeAdHolder holder = cachedAd;
        CharSequence charSequence;
        // The app-install branch is tested first, so it wins if the holder reports both kinds. A
        // holder of neither kind gives null.
        if (holder.isAppInstall()) {
            charSequence = holder.appInstallAd.getBody();
        } else if (holder.isContent()) {
            charSequence = holder.contentAd.getBody();
        } else {
            return null;
        }
        return String.valueOf(charSequence);
    }

    @Override
    public final String getAdCallToAction() {
        if (!hasCachedAd())
            return null;

        AdxNativeAdHolder holder = cachedAd;
        CharSequence charSequence;
        if (holder.isAppInstall()) {
            charSequence = holder.appInstallAd.getCallToAction();
        } else if (holder.isContent()) {
            charSequence = holder.contentAd.getCallToAction();
        } else {
            return null;
        }
        return String.valueOf(charSequence);
    }

    /**
     * Returns CHANNEL_TYPE_ADX_CONTENT for a content ad, CHANNEL_TYPE_ADX_INSTALL for any other
     * cached holder and CHANNEL_TYPE_ADX when nothing is cached.
     */
    @Override
    public final int getAdChannelType() {
        if (hasCachedAd()) {
            if (cachedAd.isContent()) {
                return CHANNEL_TYPE_ADX_CONTENT;
            }
            return CHANNEL_TYPE_ADX_INSTALL;
        }
        return CHANNEL_TYPE_ADX;
    }

    @Override
    public final String getAdCoverImageUrl() {
        if (!hasCachedAd())
            return null;

        AdxNativeAdHolder holder = cachedAd;
        List<NativeAd.Image> list;
        if (holder.isAppInstall()) {
            list = holder.appInstallAd.getImages();
            if (list == null || list.size() <= 0) {
                return null;
            }
        } else if (holder.isContent()) {
            list = holder.contentAd.getImages();
            if (list == null || list.size() <= 0) {
                return null;
            }
        } else {
            return null;
        }
        // Only the first image's URI is used. A null or empty image list gives null.
        return list.get(0).getUri().toString();
    }

    @Override
    public final String getAdIconUrl() {
        if (!hasCachedAd())
            return null;

        AdxNativeAdHolder holder = cachedAd;
        Uri uri;
        if (holder.isAppInstall()) {
            NativeAd.Image image = holder.appInstallAd.getIcon();
            if (image == null) {
                return null;
            }
            uri = image.getUri();
        } else if (holder.isContent()) {
            // Content ads have no icon, so their logo stands in, and then the first image when
            // there is no logo.
            NativeAd.Image logo = holder.contentAd.getLogo();
            if (logo != null) {
                uri = logo.getUri();
            } else {
                List<NativeAd.Image> images = holder.contentAd.getImages();
                if (images == null || images.size() <= 0) {
                    return null;
                }
                uri = images.get(0).getUri();
            }
        } else {
            return null;
        }
        return uri.toString();
    }

    @Override
    public final String getAdSocialContext() {
        return null;
    }

    @Override
    public final String getAdSource() {
        // Source and source type are both fixed at adx, whatever kind of ad is cached.
        return "adx";
    }

    @Override
    public final float getAdStarRating() {
        if (!hasCachedAd())
            return 0;

        AdxNativeAdHolder holder = cachedAd;
        if (holder.isAppInstall()) {
            Double starRating = holder.appInstallAd.getStarRating();
            if (starRating != null) {
                return (float) (starRating + 0.0);
            }
        }

        // Only app-install ads carry a rating. Content ads, and install ads without one, report
        // 4.5.
        return 4.5f;
    }

    @Override
    public final String getAdTitle() {
        if (!hasCachedAd())
            return null;

        AdxNativeAdHolder holder = cachedAd;
        CharSequence charSequence;
        if (holder.isAppInstall()) {
            charSequence = holder.appInstallAd.getHeadline();
        } else if (holder.isContent()) {
            charSequence = holder.contentAd.getHeadline();
        } else {
            return null;
        }
        return String.valueOf(charSequence);
    }

    @Override
    public final int getAdmobAdType() {
        // -2 means nothing is cached, 1 an app-install ad, 0 a content ad, and -10 a holder of
        // neither kind.
        if (!hasCachedAd()) {
            return -2;
        }
        if (cachedAd.isAppInstall()) {
            return 1;
        }
        if (cachedAd.isContent()) {
            return 0;
        }
        return -10;
    }

    @Override
    public final String getBrand() {
        return null;
    }

    @Override
    public final View getCardView() {
        return null;
    }

    @Override
    public final String getGifUrl() {
        return null;
    }

    @Override
    public final String getId() {
        if (!hasCachedAd()) {
            return null;
        }
        // Returns a new random UUID on every call, so two calls for the same ad do not match.
        return UUID.randomUUID().toString();
    }

    @Override
    public final String getPkgName() {
        return null;
    }

    @Override
    public final Object getRealData() {
        // Returns the raw SDK ad of whichever kind is present, or null.
        if (!hasCachedAd()) {
            return null;
        }
        if (cachedAd.isAppInstall()) {
            return cachedAd.appInstallAd;
        }
        if (cachedAd.isContent()) {
            return cachedAd.contentAd;
        }
        return null;
    }

    @Override
    public final int getSid() {
        return sid;
    }

    @Override
    public final String getSourceType() {
        return "adx";
    }

    @Override
    public final ShellVideoController getVideoController() {
        return null;
    }

    @Override
    public final void onAdClosed() {
    }

    @Override
    public final void onAdFailedToLoad(int errorCode) {
        // Forwards the SDK's error code unchanged. Nothing is cached or cleared here.
        if (listener != null) {
            listener.onAdFailed(errorCode);
        }
    }

    @Override
    public final void onAdLeftApplication() {
    }

    @Override
    public final void onAdLoaded() {
    }

    @Override
    public final void onAdOpened() {
        // The SDK's open event is treated as a click: the click callback runs first, then the
        // listener.
        if (clickCallback != null) {
            clickCallback.onClick();
        }

        if (listener != null) {
            listener.onAdClicked();
        }
    }

    @Override
    public final void registerViewForInteraction(View view) {
        // Both overloads ignore the views and only report the registration for this slot id
        // through AdTracker.
        reportViewRegistered();
    }

    @Override
    public final void registerViewForInteraction(View view, List<View> list) {
        reportViewRegistered();
    }

    @Override
    public final void setMobulaAdListener(ShellDataCallBack callback) {
        clickCallback = callback;
    }

    @Override
    public final void unregisterView() {
    }
}
