package com.zallano.zc.mediation;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;
import android.util.SparseArray;

import com.zallano.ads.ZcError;
import com.zallano.zc.video.Result;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Singleton that owns the ad channels and the per-sid queues. Channel messages run on one
 * background thread and channel-update checks run on a second.
 */
public class VideoCacheManager extends Observable implements Handler.Callback {

    public static final String TAG = "c";

    // Singleton.
    private static volatile VideoCacheManager instance;

    /**
     * The second null check inside the lock stops two racing threads from each creating an
     * instance.
     */
    public static VideoCacheManager getInstance() {
        if(instance == null) {
            synchronized (VideoCacheManager.class) {
                if(instance == null) {
                    instance = new VideoCacheManager();
                }
            }
        }
        return instance;
    }

    /** The application context */
    public Context context;

    /** Name of the playing channel, keyed by sid */
    public SparseArray<String> playingChannels = new SparseArray<String>();

    /**
     * Ad channels, keyed by "name:sid"
     */
    public Map<String, AdChannel<AdNetwork>> channelCache = new ConcurrentHashMap<>();


    /** Channel listeners, keyed by sid */
    private SparseArray<ChannelListener> listeners = new SparseArray<ChannelListener>();

    /** Handler of the manager thread */
    final Handler managerHandler;

    /**
     * Ad channel queues, keyed by sid
     */
    public final SparseArray<ChannelQueue> queues;

    /** Handler of the result thread */
    public final Handler resultHandler;
    private Handler.Callback resultCallback = new Handler.Callback() {

        @Override
        public final boolean handleMessage(Message msg) {
            final int what = msg.what;

            switch (what) {
                case 11: // channel update
                    // Dropping the other pending updates turns a burst of update messages into one
                    // availability pass.
                    resultHandler.removeMessages(what);

                    // Processing channel availability issues below
                    final CacheMessage cm = (CacheMessage) msg.obj;
                    final List<String> channelNames = (List<String>) cm.payload;
                    final int sid = cm.sid;

                    for (final String name: channelNames) {
                        // Names with no cached channel for this sid are skipped.
                        final AdChannel<?> channel = channelCache.get(VideoCacheManager.cacheKey(sid, name));
                        if (channel != null) {
                            channel.checkAvailability();
                        }
                    }



                default:
                    break;
            }
            return false;
        }
    };

    private VideoCacheManager() {
        // 两个线程的优先级为 10
        final HandlerThread managerThread = new HandlerThread("vcMgr-m", Process.THREAD_PRIORITY_BACKGROUND);
        final HandlerThread resultThread = new HandlerThread("vcMgr-r", Process.THREAD_PRIORITY_BACKGROUND);
        managerThread.start();
        resultThread.start();
        // Messages that channels post through sendMessage arrive here and are handled by
        // handleMessage below.
        managerHandler = new Handler(managerThread.getLooper(), this);
        queues = new SparseArray<ChannelQueue>();
        resultHandler = new Handler(resultThread.getLooper(), resultCallback);
    }

    /**
     * Cache key of a channel for a sid
     */
    public static String cacheKey(int sid, String name) {
        // Example: sid 3 and "unity" give "unity:3". There is one channel per name and sid pair.
        return name + ":" + sid;
    }

    private boolean isPlaying(int sid) {
        // A sid counts as playing from ad start until ad end or close, while a channel name is
        // stored for it.
        return playingChannels.get(sid) != null;
    }


    /**
     * Report an event for the channel, the event id is 241 + sid
     *
     * @param sid
     * @param channelName
     */
    private static void reportEvent(int sid, String channelName) {
        // Example: sid 2 reports event 243.
        final int event = 241 + sid;
        EventReporter.instance.report(event, channelName, sid);
    }

    /**
     * Get queue size of a channel
     *
     * @return   >= 0
     */
    public final int getQueueSize(int sid, String channelName) {
        final ChannelQueue queue = getQueue(sid);
        final LinkedList<AdNetwork> channelAds = queue.adsByChannel.get(channelName);
        // Creates the sid's queue if it is absent. A missing or empty list for the channel counts
        // as 0.
        return (channelAds == null || channelAds.isEmpty()) ? 0 : channelAds.size();
    }

    /** Create the ad channels of a sid and return the total loading delay. */

    final long scheduleChannels(int sid, List<String> names) {
        // Creates nothing and returns 0 before init has stored a context, or when the name list is
        // empty.
        if (context == null || names == null
            || names.size() == 0 || channelCache == null) {
            return 0;
        }

        final long startIntervalMs = 2000;
        long delayed = 0;
        int i = 0;  // index
        for (final String name: names) {
            // sid 多互动使用同一种广告的时候，这里需判断
            final String key = cacheKey(sid, name);
            AdChannel<AdNetwork> channel = channelCache.get(key);

            // Ensure that only one cache exists
            if (channel == null) {
                // The cached channel is reused, so repeated calls never create a second channel
                // for one key. A name the factory cannot build gives null and is skipped.
                channel = AdChannelFactory.createChannel(sid, name, context);
                if (channel != null) {
                    channelCache.put(key, channel);
                }
            }

            if (channel != null) {
                // each channel starts loading 2s after the previous one
                delayed += startIntervalMs;
                // Starts are staggered: three channels get 0, 2000 and 4000 ms and the method
                // returns 6000. Skipped names use up no delay and no position.
                channel.delayMs = delayed - startIntervalMs;
                channel.position = i++;
            }
        }
        return delayed;
    }

    /**
     * Get the channel queue of a sid, creating it if needed
     *
     * @param sid      id
     * @return  ChannelQueue
     */
    public final synchronized ChannelQueue getQueue(int sid) {
        ChannelQueue queue = queues.get(sid);
        if(queue == null) {
            // Each sid gets one queue, bound to the manager handler, on first use.
            queue = new ChannelQueue(sid, managerHandler);
            queues.put(sid, queue);
        }
        return queue;
    }

    public final AdNetwork takeAd(int sid, List<String> channelNames) {
        return getQueue(sid).take(channelNames);
    }

    public final AdNetwork peekAd(int sid, List<String> channelNames) {
        return getQueue(sid).peek(channelNames);
    }



    final void registerListener(int sid, ChannelListener l) {
        if (l != null) {
            Logger.debug(TAG, sid + " regis listener " + l);
            // There is one listener per sid, and registering again replaces the earlier one.
            listeners.put(sid, l);
        }
    }

    /**
     * Mark the channel as playing and report it
     *
     * @param sid
     * @param channelName
     */
    public final void markPlaying(int sid, String channelName) {
        final ChannelQueue queue = getQueue(sid);
        // The event is reported only when queue.markPlaying returns true.
        if (queue.markPlaying(channelName)) {
            reportEvent(sid, channelName);
        }
    }

    /**
     * Call channel to load ad
     *
     * @see ChannelPriority
     */
    final void loadChannels(int sid, List<String> channelNames) {
        for (final String name: channelNames) {
            final AdChannel<AdNetwork> channel = channelCache.get(cacheKey(sid, name));
            if (channel != null) {
                // The config is reread from the store for each channel, so each load sees the
                // current stored settings.
                final ChannelConfig config = ChannelConfig.load(sid);
                channel.load(context, config);
            }
        }
    }

    public final void init(Context context) {
        // Only the first call takes effect. It keeps the application context rather than an
        // activity.
        if (this.context == null) {
            this.context = context.getApplicationContext();
        }
    }

    /**
     * Handles the messages sent by the channels and passes them to the listener of the sid.
     *
     * @see AdChannel#sendMessage(int, Object)
     */
    @Override
    public boolean handleMessage(final Message msg) {
        final int messageId = msg.what;
        final CacheMessage cm = (CacheMessage) msg.obj;
        // Messages without a CacheMessage are ignored.
        if (cm == null) {
            return false;
        }

        final String channelName = cm.channelName;  // name of channel
        final int sid = cm.sid;                     // sid

        // The queue is created here even when the message is then dropped because the sid has no
        // listener.
        final ChannelQueue queue = getQueue(sid);
        final Object payload = cm.payload;
        final ChannelListener listener = listeners.get(sid);

        if (listener == null) {
            return false;
        }

        switch (messageId) {

            case 256: // ad ready
                // A ready notice is passed on only while no ad plays for this sid.
                if (!isPlaying(sid)) {  // 没有正在播放的渠道时才处理
                    Logger.debug(TAG, sid + "-> has ad invoke " + listener);
                    listener.onPlayable();
                }
                break;

            case 1: // ad start
                // Storing the channel makes isPlaying true until end or close.
                playingChannels.put(sid, channelName);
                listener.onStart();
                break;


            case 2: // ad end
                // Clearing the playing channel before refilling lets later ready and error
                // messages for this sid be handled again.
                playingChannels.remove(sid);
                Result result = (Result) payload;
                listener.onAdEnd(result);
                Logger.info("AD_END-sent： " + sid + "，" + result);
                queue.fill(true);
                break;

            case 7: // close
                playingChannels.remove(sid);
                listener.onClose();
                queue.fill(true);
                break;

            case 8: // click
                listener.onClick(channelName);
                break;

            case 5: // play
                listener.onPlay();
                break;

            case 6: // pause
                listener.onPause();
                break;

            case 4: // error
                // Errors are ignored while an ad plays. Otherwise the listener hears of one only
                // when fill(false) returns false, with NO_FILL when the payload is not a ZcError.
                if (!isPlaying(sid)) {
                    if (!queue.fill(false)) {
                        listener.onError((payload instanceof ZcError) ? (ZcError) payload : ZcError.NO_FILL);
                    }
                }
                break;


            case 3: // new ad attached
                final AdNetwork ad = (AdNetwork) payload;

                if(ad == null) {
                    break;
                }

                Logger.debug(ChannelQueue.TAG, queue.logPrefix + "-> new add arrive in VideoCache, channel: " + ad.getName());
                final String name = ad.getName();
                LinkedList<AdNetwork> channelAds = queue.adsByChannel.get(name);
                // Per-channel lists are created on first arrival, and adds lock on the list
                // itself.
                if (channelAds == null) {
                    channelAds = new LinkedList<AdNetwork>();
                    queue.adsByChannel.put(name, channelAds);
                }
                synchronized(channelAds) {
                    channelAds.add(ad);
                }
                // Only the first two pending arrivals trigger notifyAdReady; later ones are only
                // queued. This code never lowers pendingCount.
                queue.pendingCount++;
                if (queue.pendingCount <= 2) {
                    queue.notifyAdReady(ad.getName());
                }
                break;


        }

        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }
}
