package com.zallano.zc.mediation;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

/**
 * Ad source (channel) of one sid.
 *
 * @see AdChannelFactory#createChannel(int, String, Context)
 */
public abstract class AdChannel<T extends AdNetwork> {

    /** 延时多久 */
    public long delayMs;

    /** 本次获取广告数据失败次数 */
    public int retryCount;

    /** 渠道数组中渠道所处位置 */
    public int position;

    /** 渠道配置信息对象 */
    public ChannelConfig config = new ChannelConfig(-1);

    /** 渠道是否正在加载广告 */
    public boolean loading = false;

    /** 是否准备就绪 */
    protected boolean ready = false;

    /** Application context */
    public final Context appContext;

    public final int sid;
    private final long intervalMs;
    private final String channelName;

    /**
     * 构造方法
     *
     * @param context 上下文对象
     * @param sid id信息
     * @param channelName 名称
     */
    public AdChannel(Context context, int sid, String channelName) {
        // Only the application context is kept, so the channel holds no activity.
        appContext = context.getApplicationContext();
        this.sid = sid;
        intervalMs = 2000L;
        this.channelName = channelName;
    }

    /** MAX Retry count */
    public int getMaxRetries() {
        return 2;
    }

    /** Schedule a retry */
    public final void scheduleRetry() {
        // Max retry count by channel
        if (retryCount < getMaxRetries()) {
            // The first getMaxRetries() retries come 25 s apart, and every later one waits 25
            // minutes. This method never resets retryCount.
            scheduleLoad(25 * 1000);
            retryCount++;
        } else {
            scheduleLoad(25 * 60 * 1000);
        }
    }

    /** Send a message to the manager thread of VideoCacheManager */
    public final void sendMessage(int what, Object payload) {
        final Handler manager = VideoCacheManager.getInstance().managerHandler;
        // Without a manager handler the message is dropped.
        if (manager == null) {
            return;
        }

        // for multi-sid, use CacheMessage
        final Message msg = manager.obtainMessage(what, new CacheMessage(sid, channelName, payload));
        msg.sendToTarget();
    }

    protected abstract void scheduleLoad(long delayMs);

    public abstract void load(Context context, ChannelConfig config);

    public final boolean isPrepared() {
        return ready;
    }

    public abstract void checkAvailability();
}
