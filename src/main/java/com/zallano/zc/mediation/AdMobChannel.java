/*
 * Presents the shared AdMob rewarded video as an AdNetwork, delegating readiness and showing to
 * AdMobManager. After a show it records a show report chosen by the adapter that served the ad.
 */
package com.zallano.zc.mediation;

import android.content.Context;

/**
 * admob广告渠道调用，表现在播放广告视频
 *
 */
 public final class AdMobChannel implements AdNetwork {


    /**
     * Admob广告，根据admob加载的广告不同，不同的展示统计报告在这里处理
     **/
    @Override
    public final void show(Context appContext, int sid) {
        // showAd returns early when no ad object exists and may only post the show to the main
        // thread, so the report below runs in either case.
        AdMobManager.showAd(sid);
        final String mediationName = AdMobManager.mediationName;
        Logger.info("AdMob mediationName: " + mediationName + ", showReport");
        // mediationName is the simple class name of the serving adapter, captured when an ad
        // loads; for example "a.b.FacebookAdapter" becomes "FacebookAdapter" and picks the
        // Facebook report, while any unlisted name takes the default report.
        if (mediationName.equals("AdMobAdapter")) {
            // admob 自己广告  default show report
            ShowReporter.reportDefaultShow(appContext, sid, 0);
        } else if (mediationName.equals("ApplovinAdapter")) {
            // applovin 广告
            ShowReporter.reportApplovinShow(appContext, sid, 0);
        } else if (mediationName.equals("FacebookAdapter")) {
            // facebook 广告
            ShowReporter.reportFacebookShow(appContext, sid, 0);
        } else if (mediationName.equals("IronSourceRewardedAdapter")) {
            // IRON_SOURCE 广告
            ShowReporter.reportIronSourceShow(appContext, sid, 0);
        } else if (mediationName.equals("UnityAdapter")) {
            // unity广告
            ShowReporter.reportUnityShow(appContext, sid, 0);
        } else {
            ShowReporter.reportDefaultShow(appContext, sid, 0);
        }


    }

    /** Admob广告是否准备就绪 */
    @Override
    public final boolean isReady() {
        return AdMobManager.isLoaded();
    }

    @Override
    public final boolean isAlwaysAvailable() {
        // Returns true whatever the load state is.
        return true;
    }

    /** admob广告是否成功加载完成 */
    @Override
    public final boolean isAvailable() {
        return AdMobManager.isLoaded();
    }

    @Override
    public final String getName() {
        // Same name that AdChannelFactory and AdChannels use for this channel.
        return "admobv";
    }
}
