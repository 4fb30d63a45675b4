/*
 * Sets up the application by installing MultiDex before anything else loads. In onCreate, it finds
 * the current process name by matching its pid among the running processes. It calls
 * ShellNetwork.initWithJsonInAssets only when that name equals the package name, so other
 * processes of the app skip it.
 */
package com.zallano.ads;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;
import android.support.multidex.MultiDex;

import com.zallano.zc.base.ShellNetwork;

import java.util.Iterator;
import java.util.List;

public class UnityApp extends Application {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installing MultiDex in attachBaseContext makes classes from secondary dex files loadable
        // before onCreate runs.
        MultiDex.install(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        String pkgName = getPackageName();
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos = activityManager.getRunningAppProcesses();
        String procName = null;
        // getRunningAppProcesses can return null; procName then stays null, and the check below
        // returns early.
        if (processInfos != null) {
            Iterator<ActivityManager.RunningAppProcessInfo> iterator = processInfos.iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    break;
                }
                ActivityManager.RunningAppProcessInfo procInfo = iterator.next();
                // For example, a process named "<package>:remote" does not match the package name
                // and skips initialization.
                if (procInfo.pid == Process.myPid() && procInfo.processName != null) {
                    procName = procInfo.processName;
                    break;
                }
            }
        }
        // Only initialize in the main process.
        if (!pkgName.equals(procName)) {
            return;
        }
        ShellNetwork.initWithJsonInAssets(this);
    }
}
