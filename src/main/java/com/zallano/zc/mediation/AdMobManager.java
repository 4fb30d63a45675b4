/*
 * Holds one AdMob rewarded video object shared by all sids and fans its callbacks out to per-sid
 * listeners. init must run first, with a live tracked activity, to create that object; until it
 * exists, loadAd and showAd do nothing and isLoaded returns false. Each sid registers a listener.
 * Load and load-failure callbacks go to listeners in turn, while playback callbacks go to the sid
 * last passed to showAd. loadAd, showAd and isLoaded make their SDK calls on the main thread,
 * posting there when called from another thread.
 */
package com.zallano.zc.mediation;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.zallano.zc.base.ShellNetwork;
import com.zallano.zc.video.ShellVideoSDK;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Admob单例.
 */
public class AdMobManager {

    private static final String TAG = "h";

    /**
     * Main-looper handler used to run SDK calls when the caller is on a background thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Monitor and result slot for the cross-thread handoff in isLoaded: loaded is written on the
     * main thread while holding lock, then read by the thread waiting on it.
     */
    private static final Object lock = new Object();
    static boolean loaded; //如果Admob广告视频加载完成为true

    /**
     * Zero until the first showAd; nothing here resets it, so playback callbacks keep going to the
     * last shown sid.
     */
    private static int currentSid;  // 当前正在播放广告的sid

    /**
     * listenersBySid looks listeners up by sid, and listenerList mirrors its values in ascending
     * sid order so they can be indexed round-robin; registerListener rebuilds the list after each
     * put.
     */
    private static SparseArray<RewardedVideoAdListener> listenersBySid = new SparseArray<>();
    private static final List<RewardedVideoAdListener> listenerList = new ArrayList<>();
    protected static RewardedVideoAd rewardedVideoAd; //AdMob 广告对象
    /**
     * Keeps the AdMob adapter name until a load reports which adapter actually served the ad.
     */
    public static String mediationName = "AdMobAdapter"; //  mediationName

    /** manages callbacks from all sids */
    private static RewardedVideoAdListener proxyListener = new RewardedVideoAdListener() {
        @Override
        public final void onRewardedVideoAdLoaded() {
            // Strips the package, so "a.b.UnityAdapter" becomes "UnityAdapter"; with no dot,
            // lastIndexOf gives -1 and the whole name is kept.
            final String name = rewardedVideoAd.getMediationAdapterClassName();
            if (name != null) {
                mediationName = name.substring(name.lastIndexOf(".") + 1);
            }
            // Load outcomes carry no sid, so they go to the next listener in rotation.
            final RewardedVideoAdListener listener = pickListener(true);
            Logger.info("Admob onRewardedVideoAdLoaded " + listenersBySid.size() + ", " + listener);
            if (listener != null) {
                listener.onRewardedVideoAdLoaded();
            }
        }

        @Override
        public final void onRewardedVideoAdOpened() {
            // Playback events go to the sid being shown, or to rotation when no show has happened
            // yet.
            final RewardedVideoAdListener listener = pickListener(false);
            if (listener != null) {
                listener.onRewardedVideoAdOpened();
            }
        }

        @Override
        public final void onRewardedVideoStarted() {
            final RewardedVideoAdListener listener = pickListener(false);
            if (listener != null) {
                listener.onRewardedVideoStarted();
            }
        }

        @Override
        public final void onRewardedVideoAdClosed() {

            Logger.info("Admob onRewardedVideoAdClosed:");
            final RewardedVideoAdListener listener = pickListener(false);
            if (listener != null) {
                listener.onRewardedVideoAdClosed();
            }
        }

        @Override
        public final void onRewarded(RewardItem reward) {

            final RewardedVideoAdListener listener = pickListener(false);
            if (listener != null) {
                listener.onRewarded(reward);
            }
        }

        @Override
        public final void onRewardedVideoAdLeftApplication() {
            final RewardedVideoAdListener listener = pickListener(false);
            if (listener != null) {
                listener.onRewardedVideoAdLeftApplication();
            }
        }

        @Override
        public final void onRewardedVideoAdFailedToLoad(int errorCode) {
            Logger.info("Admob onRewardedVideoAdFailedToLoad:" + errorCode);
            final RewardedVideoAdListener listener = pickListener(true);
            if (listener != null) {
                listener.onRewardedVideoAdFailedToLoad(errorCode);
            }
        }

        @Override
        public final void onRewardedVideoCompleted() {
            final RewardedVideoAdListener listener = pickListener(false);
            if (listener != null) {
                listener.onRewardedVideoCompleted();
            }
        }
    };

    /** 计数器 */
    private static int rotation = 0;

    /** 返回当前播放sid的listener，或轮流返回下一个listener */
    private static RewardedVideoAdListener pickListener(boolean onLoad) {
        // With no listeners registered, the event is dropped.
        if (listenersBySid.size() == 0) {
            return null;
        }
        // If currentSid has no registered listener, get returns null and the caller drops the
        // event.
        if (!onLoad && currentSid != 0) {
            return listenersBySid.get(currentSid);
        }
        // Example: with listeners for sids 3 and 7 the list is [l3, l7]; from rotation 0 the first
        // load event makes it 1 and picks l7, and the next makes it 2 and picks l3.
        rotation++;
        synchronized (listenerList) {
            return listenerList.get(rotation % listenerList.size());
        }
    }

    /**
     * 初始化Admob广告对象
     **/
    public static void init() {

        // Needs an activity recorded by ActivityTracker; without one, init returns and the object
        // stays absent until a later init succeeds.
        final ActivityTracker tracker = ActivityTracker.getInstance();
        final Activity activityContext = tracker.createdActivity == null ? null : tracker.createdActivity.get();
        if (activityContext == null) {
            Logger.info("ActivityContext is not available and Admob init failed");
            return;
        }
        // Only the call that finds no object creates one; later calls change nothing.
        if (rewardedVideoAd == null) {
            // Off the main thread the creation is posted, so rewardedVideoAd stays null until the
            // main looper runs it, and a loadAd made right after returns early.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(activityContext);
                rewardedVideoAd.setRewardedVideoAdListener(proxyListener);
                Logger.debug(TAG, "initAdmob: " + rewardedVideoAd);
            } else {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(activityContext);
                        rewardedVideoAd.setRewardedVideoAdListener(proxyListener);
                        Logger.debug(TAG, "initAdmob: " + rewardedVideoAd);
                    }
                });
            }
        }
    }

    /**
     * 播放Admob广告视频
     */
    public static void showAd(int sid) {
        if (rewardedVideoAd == null) {
            return;
        }

        // Set before showing so the callbacks from this show reach this sid's listener.
        currentSid = sid;
        Logger.info("playing sid: " + currentSid + ", mediation: " + mediationName);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            rewardedVideoAd.show();
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    rewardedVideoAd.show();
                }
            });
        }
    }

    /** 每个admob 广告都需要注册监听 */
    static void registerListener(int sid, RewardedVideoAdListener listener) {
        // The put replaces any earlier listener for the same sid, and the list is then rebuilt
        // from the map.
        synchronized (listenerList) {
            listenersBySid.put(sid, listener);
            listenerList.clear();
            for (int i = 0; i < listenersBySid.size(); i++) {
                listenerList.add(listenersBySid.get(listenersBySid.keyAt(i)));
            }
        }
    }

    /** 加载Admob广告，pid为广告单元id */
    public static void loadAd(final String pid,  int sid) {
        if (rewardedVideoAd == null) {
            Logger.info("rewardedVideoAd == null and return");
            return;
        }
        AdRequest.Builder builder = new AdRequest.Builder();
        // The test-device lookup is best effort: any failure, including the reflective call, is
        // swallowed and the request is built without a test device.
        try {
            String testDeviceId = ShellVideoSDK.getAdmobTestDeviceId();
            if (!TextUtils.isEmpty(testDeviceId)) {
                builder.addTestDevice(testDeviceId);
                Logger.info("your admobTestDeviceId is successfully set to " + testDeviceId);
            } else if (ShellVideoSDK.logDebug) {
                // Only with debug logging on, this falls back to a getAdmobTestDeviceId on
                // ShellNetwork found by reflection; invoking with a null target requires that
                // method to be static.
                final Method m = ShellNetwork.class.getMethod("getAdmobTestDeviceId");
                String  id = (String)m.invoke(null);
                if (!TextUtils.isEmpty(id)) {
                    builder.addTestDevice(id);
                    Logger.info("your admobTestDeviceId is successfully set to " + id);
                }
            }
        } catch (Throwable ignore) {}
        Logger.debug(TAG, sid + " ->load Admob ,pid: " + pid);

        if (Looper.myLooper() == Looper.getMainLooper()) {
            rewardedVideoAd.loadAd(pid, builder.build());
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The posted runnable builds the request on the main thread from the builder
                    // already filled in above.
                    rewardedVideoAd.loadAd(pid, builder.build());
                }
            });

        }
    }

    /** 判断Admob广告视频是否加载完成 */
    public static boolean isLoaded() {
        if (rewardedVideoAd == null) {
            return false;
        }
        // On the main thread the SDK is asked directly.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return rewardedVideoAd.isLoaded();
        } else {
            try {
                // This thread holds lock while posting and only releases it inside wait, so the
                // runnable cannot set loaded and notify before the wait begins; the caller blocks
                // until the main thread answers.
                synchronized (lock) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            synchronized (lock) {
                                loaded = rewardedVideoAd.isLoaded();
                                lock.notifyAll();
                            }
                        }
                    });
                    lock.wait();
                    return loaded;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }
}
