/*
 * A native-ad SourceLoader without a weight argument, so it counts with weight 1.
 */
package com.zallano.ads;

import android.content.Context;

import com.zallano.zc.entity.strategy.Native;

public class AdxisLoader extends SourceLoader<Native> {
    public AdxisLoader(Context context, int sid, long timeoutMillis) {
        super(context, sid, timeoutMillis);
    }
}
