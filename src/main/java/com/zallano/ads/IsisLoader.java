/*
 * A native-ad SourceLoader with no weight parameter, so it counts with weight 1.
 */
package com.zallano.ads;

import android.content.Context;

import com.zallano.zc.entity.strategy.Native;

public class IsisLoader extends SourceLoader<Native> {
    public IsisLoader(Context context, int sid, long timeoutMillis) {
        super(context, sid, timeoutMillis);
    }
}
