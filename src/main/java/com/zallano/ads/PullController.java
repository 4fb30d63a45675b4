/*
 * Holds the context, ad type, slot id and latest priority for one pull controller. setPriority
 * replaces the array, and destroy only drops it, keeping the other fields.
 */
package com.zallano.ads;

import android.content.Context;

/**
 * Pulls ads of one type for a slot, in the source priority it is given.
 */
public class PullController implements IShellController {
    Context context;
    int adType;
    int sid;
    String[] priority;

    public PullController(Context context, int adType, int sid) {
        this.context = context;
        this.adType = adType;
        this.sid = sid;
    }

    @Override
    public void destroy() {
        priority = null;
    }

    @Override
    public void setPriority(String[] priority) {
        this.priority = priority;
    }
}
