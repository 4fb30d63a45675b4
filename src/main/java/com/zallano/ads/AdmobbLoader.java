/*
 * A native-ad SourceLoader with no weight argument, so it gets weight 1.
 */
package com.zallano.ads;

import android.content.Context;

import com.zallano.zc.entity.strategy.Native;

public class AdmobbLoader extends SourceLoader<Native> {
    public AdmobbLoader(Context context, int sid, long timeoutMillis) {
        super(context, sid, timeoutMillis);
    }
}
