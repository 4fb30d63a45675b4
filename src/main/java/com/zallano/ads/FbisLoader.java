/*
 * A native-ad SourceLoader whose missing weight argument makes its weight 1.
 */
package com.zallano.ads;

import android.content.Context;

import com.zallano.zc.entity.strategy.Native;

public class FbisLoader extends SourceLoader<Native> {
    public FbisLoader(Context context, int sid, long timeoutMillis) {
        super(context, sid, timeoutMillis);
    }
}
