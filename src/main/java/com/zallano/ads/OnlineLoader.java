/*
 * A native-ad SourceLoader whose weight comes from the caller.
 */
package com.zallano.ads;

import android.content.Context;

import com.zallano.zc.entity.strategy.Native;

public class OnlineLoader extends SourceLoader<Native> {
    public OnlineLoader(Context context, int sid, long timeoutMillis, int weight) {
        super(context, sid, timeoutMillis, weight);
    }
}
