/*
 * Builds the AbsentChannel base for the sid under the channel name "facebook".
 */
package com.zallano.zc.mediation;

import android.content.Context;

/**
 * Facebook's rewarded video; its SDK is not in this build.
 */
public final class FacebookChannel extends AbsentChannel {

    public FacebookChannel(Context context, int sid) {
        super(context, sid, "facebook");
    }
}
