/*
 * The single enum constant serves as the instance; report writes the event number, channel and sid
 * at info level.
 */
package com.zallano.zc.mediation;

/**
 * Records SDK events to the log: the stats server is not part of this build.
 */
public enum EventReporter {
    instance;

    public final void report(int event, String channelName, int sid) {
        Logger.info("event " + event + ", channel: " + channelName + ", sid: " + sid);
    }
}
