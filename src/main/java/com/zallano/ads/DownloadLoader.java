/*
 * A native-ad SourceLoader with no weight given, so it takes weight 1.
 */
package com.zallano.ads;

import android.content.Context;

import com.zallano.zc.entity.strategy.Native;

public class DownloadLoader extends SourceLoader<Native> {
    public DownloadLoader(Context context, int sid, long timeoutMillis) {
        super(context, sid, timeoutMillis);
    }
}
