/*
 * A native-ad SourceLoader that takes no weight, so its weight is 1.
 */
package com.zallano.ads;

import android.content.Context;

import com.zallano.zc.entity.strategy.Native;

public class AlisLoader extends SourceLoader<Native> {
    public AlisLoader(Context context, int sid, long timeoutMillis) {
        super(context, sid, timeoutMillis);
    }
}
