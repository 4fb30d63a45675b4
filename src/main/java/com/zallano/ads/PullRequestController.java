/*
 * Keeps a process-wide singleton that caches one controller per integer key and creates
 * controllers on demand. getDLPullController stores a DownloadPullController under sid, while
 * getPullController(adType, sid) stores a PullController under adType; both use one map, so one
 * method can return an entry that the other created. clearCache destroys every cached controller
 * and empties the map. Id lists and the sid set are read from ShellConfig through the application
 * context.
 */
package com.zallano.ads;

import android.content.Context;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PullRequestController {
    private static PullRequestController instance;
    private Context appContext;
    private HashMap<Integer, IShellController> controllers = new HashMap<>();

    private PullRequestController(Context context) {
        this.appContext = context;
    }

    /**
     * Synchronizing on the class makes concurrent first calls create one instance. Only the first
     * caller's application context is kept, and later context arguments are ignored.
     */
    public static PullRequestController getInstance(Context context) {
        PullRequestController pullRequestController;
        synchronized (PullRequestController.class) {
            if (instance == null) {
                instance = new PullRequestController(context.getApplicationContext());
            }
            pullRequestController = instance;
        }
        return pullRequestController;
    }

    public void clearCache() {
        for (Map.Entry<Integer, IShellController> entry : this.controllers.entrySet()) {
            entry.getValue().destroy();
        }
        this.controllers.clear();
    }

    public List<String> getAids(int sid) {
        return ShellConfig.getInstance(this.appContext).getAids(sid);
    }

    public IShellController getDLPullController(int sid) {
        if (this.controllers.containsKey(Integer.valueOf(sid))) {
            return this.controllers.get(Integer.valueOf(sid));
        }
        DownloadPullController controller = new DownloadPullController(this.appContext, sid);
        this.controllers.put(Integer.valueOf(sid), controller);
        return controller;
    }

    /**
     * Never creates a controller; it returns null for any sid not yet cached.
     */
    public IShellController getPullController(int sid) {
        if (this.controllers.containsKey(Integer.valueOf(sid))) {
            return this.controllers.get(Integer.valueOf(sid));
        }
        return null;
    }

    public IShellController getPullController(int adType, int sid) {
        // Looks up by adType, not sid: for example, after getDLPullController(3), calling
        // getPullController(3, 7) returns the download controller cached under 3.
        if (this.controllers.containsKey(Integer.valueOf(adType))) {
            return this.controllers.get(Integer.valueOf(adType));
        }
        PullController controller = new PullController(this.appContext, adType, sid);
        this.controllers.put(Integer.valueOf(adType), controller);
        return controller;
    }

    public Set<Integer> getSids() {
        return ShellConfig.getInstance(this.appContext).sids;
    }

    public void updatePriorityChange(int sid, String[] priority) {
        // DisplayUtils receives the priority even when it is null. A cached controller is updated
        // only when priority is non-null and an entry exists under sid.
        DisplayUtils.updatePriority(priority);
        if (this.controllers != null && priority != null) {
            IShellController controller = this.controllers.get(Integer.valueOf(sid));
            if (controller != null) {
                controller.setPriority(priority);
            }
        }
    }
}
