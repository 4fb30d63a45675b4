/*
 * Builds the AbsentChannel base for the sid under the channel name "download".
 */
package com.zallano.zc.mediation;

import android.content.Context;

/**
 * The SDK's own house-video network; its server is not part of this build.
 */
public final class DownloadChannel extends AbsentChannel {

    public DownloadChannel(Context context, int sid) {
        super(context, sid, "download");
    }
}
