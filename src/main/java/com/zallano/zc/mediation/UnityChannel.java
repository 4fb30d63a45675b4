/*
 * Builds the AbsentChannel base for the sid under the channel name "unity".
 */
package com.zallano.zc.mediation;

import android.content.Context;

/**
 * Unity's rewarded video; its SDK is not in this build.
 */
public final class UnityChannel extends AbsentChannel {

    public UnityChannel(Context context, int sid) {
        super(context, sid, "unity");
    }
}
