/*
 * Keeps a process-wide count of resumed activities through lifecycle callbacks. Also answers two
 * environment checks: whether a network connection is available, and whether both the device and
 * the app's target SDK are Android O or newer.
 */
package com.zallano.ads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * app状态
 */
public final class AppUtils {
    /**
     * Goes up on each resume and down on each pause, so it holds the number of activities
     * currently between those two states. It is atomic so other threads can read it consistently.
     */
    private static AtomicInteger resumedCount = new AtomicInteger(0);

    /**
     * Registers only when given an Application on API 14 or later. An Activity or other Context
     * registers nothing. Calling it twice registers two callbacks and doubles every change.
     */
    public static void registerActivityTracker(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH
                && context instanceof Application) {
            Application app = (Application) context;
            app.registerActivityLifecycleCallbacks(new ActivityLifecycleAdapter() {

                @Override
                public final void onActivityResumed(Activity activity) {
                    resumedCount.incrementAndGet();
                }

                @Override
                public final void onActivityPaused(Activity activity) {
                    resumedCount.decrementAndGet();
                }
            });
        }
    }

    /**
     * 网络是否可用
     */
    public static boolean isNetworkAvailable(Context context) {

        // Checked first, because getActiveNetworkInfo throws a SecurityException when the
        // network-state permission is missing.
        if (!Permissions.hasNetworkPermissions(context)) {
            return false;
        }

        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    /**
     * 是否运行在targetSdk>=26以上
     */
    public static boolean targetsAndroidO(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        if (applicationInfo == null) {
            return false;
        }

        // Both conditions must hold. For example, an app targeting 28 running on an API 25 device
        // gives false.
        boolean targetSdkOver26 = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                && (applicationInfo.targetSdkVersion >= Build.VERSION_CODES.O);

        return targetSdkOver26;
    }
}
