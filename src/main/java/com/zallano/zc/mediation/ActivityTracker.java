/*
 * Keeps track of the most recently created and resumed Activity as weak references and relays
 * every Application lifecycle event to each callback in the callbacks set. ShellVideoSDK.init
 * registers the lifecycleCallbacks object with the Application and then sets lifecycleRegistered.
 * Until that happens, getInstance logs an error on each call. Each handler updates the tracked
 * reference before it forwards the event, so a relayed callback can already read the new state.
 * Because the resumed reference is cleared on every pause, getResumedActivity returns null from a
 * pause until the next resume.
 */
package com.zallano.zc.mediation;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

/**
 * class to track all activity init/resume/pause/destroy procedures
 * 1. make sure {@link #resumedActivity} always available
 * 2. pass all the above procedures to the registered {@link #callbacks}
 */
public enum ActivityTracker {
    /**
     * The only enum constant, so the JVM creates exactly one tracker per class loader.
     */
    instance;

    public final static String TAG = ActivityTracker.class.getSimpleName();

    /**
     * Static, so it can be read before the instance is used; only ShellVideoSDK.init sets it, and
     * only after registration succeeds.
     */
    public static boolean lifecycleRegistered = false;

    /**
     * A HashSet, so adding the same callback twice still delivers each event to it once; null
     * entries are skipped during dispatch.
     */
    public final Set<Application.ActivityLifecycleCallbacks> callbacks = new HashSet<>();

    /**
     * Held weakly so the tracker does not keep a finished Activity alive; get() can return null
     * once the Activity is collected.
     */
    private WeakReference<Activity> resumedActivity = null;
    public WeakReference<Activity> createdActivity = null;

    public static ActivityTracker getInstance() {
        if (!lifecycleRegistered) {
            Log.e(TAG, "no life cycle callbacks available, malfunction of some mediation SDK may be found");
        }

        return instance;
    }

    /**
     * Returns null when nothing has resumed since the last pause or when the Activity has been
     * garbage collected.
     */
    public final Activity getResumedActivity() {
        if (resumedActivity == null) {
            return null;
        }

        return resumedActivity.get();
    }

    public final Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // The old reference is cleared and dropped before the new one replaces it, so only the
            // latest created Activity is held.
            if (createdActivity != null) {
                createdActivity.clear();
                createdActivity = null;
            }

            createdActivity = new WeakReference<>(activity);

            for (Application.ActivityLifecycleCallbacks lifecycleCallback : callbacks) {
                if (null != lifecycleCallback) {
                    lifecycleCallback.onActivityCreated(activity, savedInstanceState);
                }
            }
        }

        @Override
        public final void onActivityStarted(Activity activity) {
            for (Application.ActivityLifecycleCallbacks lifecycleCallback : callbacks) {
                if (null != lifecycleCallback) {
                    lifecycleCallback.onActivityStarted(activity);
                }
            }
        }

        @Override
        public final void onActivityResumed(Activity activity) {
            // The stored reference is replaced before dispatch, so a relayed onActivityResumed
            // sees this Activity from getResumedActivity.
            if (resumedActivity != null) {
                resumedActivity.clear();
                resumedActivity = null;
            }

            resumedActivity = new WeakReference<>(activity);

            if (activity != null) {
                String name = activity.getClass().getSimpleName();
            }

            for (Application.ActivityLifecycleCallbacks lifecycleCallback : callbacks) {
                if (null != lifecycleCallback) {
                    lifecycleCallback.onActivityResumed(activity);
                }
            }
        }

        @Override
        public final void onActivityPaused(Activity activity) {
            // Any pause clears the reference, whichever Activity pauses. For example, when A is
            // resumed and B opens, A pauses (null) and then B resumes (B).
            if (resumedActivity != null) {
                resumedActivity.clear();
            }

            resumedActivity = null;

            if (activity != null) {
                String name = activity.getClass().getSimpleName();
            }

            for (Application.ActivityLifecycleCallbacks lifecycleCallback : callbacks) {
                if (null != lifecycleCallback) {
                    lifecycleCallback.onActivityPaused(activity);
                }
            }

        }

        @Override
        public final void onActivityStopped(Activity activity) {
            for (Application.ActivityLifecycleCallbacks lifecycleCallback : callbacks) {
                if (null != lifecycleCallback) {
                    lifecycleCallback.onActivityStopped(activity);
                }
            }
        }

        @Override
        public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            for (Application.ActivityLifecycleCallbacks lifecycleCallback : callbacks) {
                if (null != lifecycleCallback) {
                    lifecycleCallback.onActivitySaveInstanceState(activity, outState);
                }
            }
        }

        @Override
        public final void onActivityDestroyed(Activity activity) {
            if (activity != null) {
                String name = activity.getClass().getSimpleName();
            }

            for (Application.ActivityLifecycleCallbacks lifecycleCallback : callbacks) {
                if (null != lifecycleCallback) {
                    lifecycleCallback.onActivityDestroyed(activity);
                }
            }
        }
    };
}
