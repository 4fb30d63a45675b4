/*
 * Holds the context, slot id and latest priority for a download-ad controller. setPriority
 * replaces the array, and destroy only drops it, leaving context and sid set.
 */
package com.zallano.ads;

import android.content.Context;

/**
 * Pulls the SDK's own download ads for a slot, in the source priority it is given.
 */
public class DownloadPullController implements IShellController {
    Context context;
    int sid;
    String[] priority;

    public DownloadPullController(Context context, int sid) {
        this.context = context;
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
