/*
 * A native-ad SourceLoader built without a weight, so its weight is 1.
 */
package com.zallano.ads;

import android.content.Context;

import com.zallano.zc.entity.strategy.Native;

public class AdmobisLoader extends SourceLoader<Native> {
    public AdmobisLoader(Context context, int sid, long timeoutMillis) {
        super(context, sid, timeoutMillis);
    }
}
