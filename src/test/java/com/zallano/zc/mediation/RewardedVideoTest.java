/*
 * Drives the rewarded video SDK under Robolectric: ShellVideoSDK.init takes a JSON config,
 * ShellVideoManager gives a ShellVideo for each placement id, and load and play go through the
 * configured channels down to AdMobManager. Listener calls are turned into log strings by proxy
 * recorders. Channel events reach the main looper from another thread, so await keeps idling the
 * looper and polling the log. AdMobManager's static listener table and answer rotation are reset
 * by reflection before the tests that depend on them. The last tests read channel names,
 * priorities, delays and per-channel settings from ConfigStore entries named video_config_<sid>.
 */
package com.zallano.zc.mediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.util.SparseArray;

import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.zallano.ads.ZcError;
import com.zallano.zc.video.Result;
import com.zallano.zc.video.ShellVideo;
import com.zallano.zc.video.ShellVideoListener;
import com.zallano.zc.video.ShellVideoManager;
import com.zallano.zc.video.ShellVideoSDK;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// The SDK keeps process-wide state, shared by the tests of one sandbox: each test has its own sids.
@RunWith(RobolectricTestRunner.class)
public class RewardedVideoTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Synchronized because the recorders can be called off the test thread while the test reads or
     * clears the log.
     */
    private final List<String> log = Collections.synchronizedList(new ArrayList<String>());

    /** A listener that logs each call as "prefix + method[:error or successful view]" */
    private <T> T recorder(Class<T> type, final String prefix) {
        // Object's own methods are answered without logging, so the proxy can be stored and
        // compared: equality is identity, hashCode is 0 and toString is the prefix.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> {
            if (m.getDeclaringClass() == Object.class) {
                return m.getName().equals("equals") ? p == a[0] : m.getName().equals("hashCode") ? 0 : prefix;
            }
            // Only the first argument is considered: a Result logs whether the view succeeded, a
            // ZcError logs itself, and anything else adds nothing, so a successful end logs
            // "onEnd:true".
            final Object arg = a == null ? null : a[0] instanceof Result ? ((Result) a[0]).isSuccessfulView() : a[0] instanceof ZcError ? a[0] : null;
            log.add(prefix + m.getName() + (arg == null ? "" : ":" + arg));
            return null;
        }));
    }

    /** Runs the main looper until the event is logged (channel events come on the SDK's thread) */
    private void await(String event) throws InterruptedException {
        // Up to 500 rounds of idling and a 10 ms sleep, about five seconds; on timeout the
        // assertion message is the whole log.
        for (int i = 0; i < 500 && !log.contains(event); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(log.toString(), log.contains(event));
    }

    /** AdMob hands load results to the registered sids in turn: keep only this test's */
    private static void clearAdMobListeners() throws Exception {
        // Let a load that the app's own start posted finish first, so it takes no turn here.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // listenersBySid is a static SparseArray; clearing it drops the sids registered by earlier
        // tests, so load answers rotate only among this test's sids.
        final Field f = AdMobManager.class.getDeclaredField("listenersBySid");
        f.setAccessible(true);
        ((SparseArray<?>) f.get(null)).clear();
    }

    /** AdMob's next load answer goes to the first sid it has (the lowest) */
    private static void nextAnswerToFirstSid() throws Exception {
        final Field f = AdMobManager.class.getDeclaredField("rotation");
        f.setAccessible(true);
        f.setInt(null, -1);
    }

    @Test
    public void initLoadPlayInActivity() throws Exception {
        clearAdMobListeners();
        // The JSON maps placement 31 to its AdMob unit id; getVideo then looks up the placement by
        // that id.
        ShellVideoSDK.init(app, "{\"video\":[{\"pid\":31,\"amid\":\"unit-31\"}]}");
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final ShellVideo video = ShellVideoManager.getVideo(activity, 31);
        video.setListener(recorder(ShellVideoListener.class, ""));
        video.load();
        await("onPlayable");
        assertTrue(video.isPlayable());

        // The log is cleared so that only playback events are compared.
        log.clear();
        video.play(activity);
        await("onClose");
        // Playing starts a new load whose onPlayable can land anywhere in the log; removing it
        // leaves only the fixed playback order.
        log.remove("onPlayable");
        assertEquals(Arrays.asList("onStart", "onVideoCompleted", "onEnd:true", "onClose"), log);
    }

    @Test
    public void twoPlacementsEachLoadAndPlayTwiceHoweverAdMobDealsTheAnswers() throws Exception {
        clearAdMobListeners();
        // 70 loads too, and gets the answers to the loads that follow 71's and 72's plays
        ShellVideoSDK.init(app, "{\"video\":[{\"pid\":70,\"amid\":\"amid70\"},{\"pid\":71,\"amid\":\"amid71\"},{\"pid\":72,\"amid\":\"amid72\"}]}");
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Two rounds over placements 71 and 72: each must load and play whichever sid AdMob's
        // rotation answers.
        for (int round = 0; round < 2; round++) {
            for (int pid = 71; pid <= 72; pid++) {
                final ShellVideo video = ShellVideoManager.getVideo(activity, pid);
                video.setListener(recorder(ShellVideoListener.class, pid + ":"));
                video.load();
                await(pid + ":onPlayable");
                assertTrue(video.isPlayable());
                // The load that a play starts is answered by the lowest sid, 70, which is never
                // played, so that answer cannot make 71 or 72 playable before their own loads.
                nextAnswerToFirstSid();
                video.play(activity);
                await(pid + ":onClose");
                assertTrue(log.contains(pid + ":onEnd:true"));
                // Entries carry the pid, but round two reuses the same pids, so old entries must
                // go before the next await.
                log.clear();
            }
        }
    }

    @Test
    public void leavingTheAppFromTheAdIsOneClick() throws Exception {
        clearAdMobListeners();
        ShellVideoSDK.init(app, "{\"video\":[{\"pid\":73,\"amid\":\"amid73\"}]}");
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final ShellVideo video = ShellVideoManager.getVideo(activity, 73);
        video.setListener(recorder(ShellVideoListener.class, ""));
        // The SDK-wide callback logs clicks with their pid and channel name.
        ShellVideoSDK.setCallback(new ShellVideoSDK.Callback() {
            public void onStartShow() { }
            public void onClick(int pid, String channel) { log.add("sdk:onClick:" + pid + ":" + channel); }
        });
        video.load();
        await("onPlayable");
        log.clear();
        video.play(activity);
        // Reads the listener that AdMobManager set on its rewarded ad and calls it directly, as
        // the ad does when the user leaves the app.
        final Field f = RewardedVideoAd.class.getDeclaredField("listener");
        f.setAccessible(true);
        ((RewardedVideoAdListener) f.get(AdMobManager.rewardedVideoAd)).onRewardedVideoAdLeftApplication();
        await("onClose");
        // The callback is static, so it is reset here to keep later tests from logging SDK clicks.
        ShellVideoSDK.setCallback(null);
        log.remove("onPlayable");
        // Leaving the app counts as exactly one click, reported to the video listener and to the
        // SDK callback with channel "admobv", ahead of the rest of the playback.
        assertEquals(Arrays.asList("onClick", "sdk:onClick:73:admobv", "onStart", "onVideoCompleted", "onEnd:true", "onClose"), log);
    }

    @Test
    public void channelOrderFallbackAndDelays() {
        ShellVideoSDK.init(app, "{}");
        // Unknown names such as "x" are dropped, while order and duplicates are kept.
        assertEquals(Arrays.asList("unity", "download", "unity"),
                AdChannelFactory.filterChannels(Arrays.asList("unity", "x", "download", "unity")));

        ConfigStore.put("video_config_21", "{\"sid\":21,\"priority\":[\"x\"]}");
        final ChannelPriority fallback = new ChannelPriority(app, 21, null);
        // A priority list with only unknown channels falls back to "admobv" alone and records that
        // the fallback was used.
        assertEquals(Collections.singletonList("admobv"), fallback.channelNames);
        assertTrue(fallback.fallbackUsed);

        // unity's SDK is not in the build: no channel, no delay, no position
        ConfigStore.put("video_config_22", "{\"sid\":22,\"priority\":[\"download\",\"unity\",\"admobv\"]}");
        final ChannelPriority priority = new ChannelPriority(app, 22, null);
        assertFalse(priority.channelNames.contains("x") || priority.fallbackUsed);
        final VideoCacheManager manager = VideoCacheManager.getInstance();
        // The channel cache is keyed "name:sid".
        final AdChannel<AdNetwork> download = manager.channelCache.get("download:22");
        final AdChannel<AdNetwork> admob = manager.channelCache.get("admobv:22");
        assertEquals(null, manager.channelCache.get("unity:22"));
        // download is first, with no delay, and admobv is second, delayed 2000 ms. The literals
        // are typed 0L and 0 because a boxed Long never equals a boxed Integer in List.equals.
        assertEquals(Arrays.asList(0L, 0, 2000L, 1), Arrays.asList(download.delayMs, download.position, admob.delayMs, admob.position));
        assertEquals(4000, manager.scheduleChannels(22, priority.channelNames));
    }

    @Test
    public void channelConfigReadings() {
        ShellVideoSDK.init(app, "{}");
        ConfigStore.put("video_config_51", "{\"sid\":51,\"config\":{\"admobv\":{\"force\":1},"
                + "\"unity\":{\"force\":0,\"connectEvi\":\"wifi\"},\"facebook\":{\"connectEvi\":\"all\"}}}");
        final ChannelConfig config = ChannelConfig.load(51);
        // force 1 means forced; force 0, a channel config without force, and a channel missing
        // from the config all mean not forced.
        assertEquals(Arrays.asList(true, false, false, false),
                Arrays.asList(config.isForced("admobv"), config.isForced("unity"), config.isForced("facebook"), config.isForced("download")));
        // "wifi" needs connect evidence and "all" does not; a listed channel without connectEvi
        // needs none, but a channel missing from the config needs it.
        assertEquals(Arrays.asList(false, true, false, true),
                Arrays.asList(config.needsConnectEvidence("admobv"), config.needsConnectEvidence("unity"),
                        config.needsConnectEvidence("facebook"), config.needsConnectEvidence("download")));

        // nothing stored, or a broken config: every channel forced and needing evidence
        ConfigStore.put("video_config_53", "{broken");
        // Nothing is stored for sid 52, and the entry for 53 cannot be parsed; both end in the
        // same all-enabled config.
        for (final ChannelConfig all : Arrays.asList(ChannelConfig.load(52), ChannelConfig.load(53))) {
            assertTrue(all.allEnabled && all.isForced("unity") && all.needsConnectEvidence("unity"));
        }
    }

    @Test
    public void noChannelFillsEndsInNoFill() throws Exception {
        ShellVideoSDK.init(app, "{}");
        // Neither listed channel fills here, so the load ends in a single NO_FILL error and never
        // reports playable.
        ConfigStore.put("video_config_41", "{\"sid\":41,\"priority\":[\"download\",\"unity\"]}");
        // The video is created with the application context instead of an activity.
        final ShellVideo video = ShellVideoManager.getVideo(app, 41);
        video.setListener(recorder(ShellVideoListener.class, ""));
        video.load();
        await("onError:" + ZcError.NO_FILL);
        assertFalse(video.isPlayable());
        assertFalse(log.contains("onPlayable"));
    }

    @Test
    public void adMobLoadsGoInTurnAndPlaybackToPlayingSid() throws Exception {
        clearAdMobListeners();
        // A tracked activity is put in place directly before AdMobManager.init runs.
        ActivityTracker.instance.createdActivity = new WeakReference<>(Robolectric.buildActivity(Activity.class).get());
        AdMobManager.init();
        for (int sid = 61; sid <= 63; sid++) {
            AdMobManager.registerListener(sid, recorder(RewardedVideoAdListener.class, sid + ":"));
        }
        for (int i = 0; i < 3; i++) {
            // All three loads are requested for sid 61, but the answers go to 61, 62 and 63 in
            // turn; the log is sorted because the starting point of the rotation is not fixed.
            AdMobManager.loadAd("unit", 61);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Collections.sort(log);
        assertEquals(Arrays.asList("61:onRewardedVideoAdLoaded", "62:onRewardedVideoAdLoaded", "63:onRewardedVideoAdLoaded"), log);

        log.clear();
        // Showing for sid 62 sends the whole playback sequence to 62 only; the size check shows no
        // other sid hears any of it.
        AdMobManager.showAd(62);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("62:onRewardedVideoAdOpened", "62:onRewardedVideoStarted", "62:onRewardedVideoCompleted",
                "62:onRewarded", "62:onRewardedVideoAdClosed"), log.subList(0, 5));
        assertEquals(5, log.size());
    }
}
