/*
 * Builds the AbsentChannel base for the sid under the channel name "applovinvideo".
 */
package com.zallano.zc.mediation;

import android.content.Context;

/**
 * AppLovin's rewarded video; its SDK is not in this build.
 */
public final class AppLovinChannel extends AbsentChannel {

    public AppLovinChannel(Context context, int sid) {
        super(context, sid, "applovinvideo");
    }
}
