/*
 * Base for the per-source loaders. All four fields are public and set once by a constructor, and
 * the three-argument form chains to the four-argument one with weight 1.
 */
package com.zallano.ads;

import android.content.Context;

/**
 * Loads ads of one source for a slot. It holds what AdSourceFactory gives it: the slot's sid, the
 * source's timeout in milliseconds and its weight (a loader given no weight counts once).
 */
public abstract class SourceLoader<T> {
    public Context context;
    public int sid;
    public long timeoutMillis;
    public int weight;

    public SourceLoader(Context context, int sid, long timeoutMillis, int weight) {
        this.context = context;
        this.sid = sid;
        this.timeoutMillis = timeoutMillis;
        this.weight = weight;
    }

    public SourceLoader(Context context, int sid, long timeoutMillis) {
        this(context, sid, timeoutMillis, 1);
    }
}
