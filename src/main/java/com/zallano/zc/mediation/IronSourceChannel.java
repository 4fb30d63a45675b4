/*
 * Builds the AbsentChannel base for the sid under the channel name "ironsource".
 */
package com.zallano.zc.mediation;

import android.content.Context;

/**
 * IronSource's rewarded video; its SDK is not in this build.
 */
public final class IronSourceChannel extends AbsentChannel {

    public IronSourceChannel(Context context, int sid) {
        super(context, sid, "ironsource");
    }
}
