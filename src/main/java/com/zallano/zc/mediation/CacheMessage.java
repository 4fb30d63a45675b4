/*
 * Fields are final and set only by the constructor; ChannelQueue builds one for message 256 with a
 * null payload.
 */
package com.zallano.zc.mediation;

/**
 * What a channel message carries to VideoCacheManager: the sid, the channel and the payload.
 */
final class CacheMessage {
    final int sid;
    final String channelName;
    final Object payload;

    CacheMessage(int sid, String channelName, Object payload) {
        this.sid = sid;
        this.channelName = channelName;
        this.payload = payload;
    }
}
