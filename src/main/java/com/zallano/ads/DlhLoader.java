/*
 * A native-ad SourceLoader built without a weight, which therefore counts as 1.
 */
package com.zallano.ads;

import android.content.Context;

import com.zallano.zc.entity.strategy.Native;

public class DlhLoader extends SourceLoader<Native> {
    public DlhLoader(Context context, int sid, long timeoutMillis) {
        super(context, sid, timeoutMillis);
    }
}
