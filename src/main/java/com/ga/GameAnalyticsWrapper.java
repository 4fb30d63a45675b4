/*
 * Static wrapper over the GameAnalytics SDK. `init` sets the build string from `AppInfo`, then
 * starts the SDK with the game key and secret read from `ShellConfig`. The other methods send
 * design events for the highest level and score, and progression events (start, fail, complete)
 * named from the level number.
 */
package com.ga;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.gameanalytics.sdk.GAProgressionStatus;
import com.gameanalytics.sdk.GameAnalytics;
import com.zallano.ads.ShellConfig;

import unnamed.AppInfo;

public class GameAnalyticsWrapper {

    public static void init(Activity activity) {
        Context appContext = activity.getApplicationContext();
        // The build is configured before initialization, and it is configured even when the keys
        // are missing.
        GameAnalytics.configureBuild(AppInfo.getBuild(appContext));
        String key = ShellConfig.getInstance(appContext).gameKey;
        String secret = ShellConfig.getInstance(appContext).secretKey;
        // `TextUtils.isEmpty` treats null as empty, so a null or blank key or secret leaves the
        // SDK uninitialized.
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(secret)) {

            GameAnalytics.initializeWithGameKey(activity, ShellConfig.getInstance(appContext).gameKey,
                    ShellConfig.getInstance(appContext).secretKey);
        }
    }

    public static void highestLevel(int highestLevel) {
        GameAnalytics.addDesignEventWithEventId("HighestLevel", highestLevel);
    }

    public static void highestScore(float highestScore) {
        GameAnalytics.addDesignEventWithEventId("HighestScore", highestScore);
    }

    public static void levelStart(int level) {
        // The progression id is "Level" plus the number, so level 3 gives "Level3". Fail and
        // complete build the same id, so a level's events match.
        GameAnalytics.addProgressionEventWithProgressionStatus(GAProgressionStatus.Start, "Level" + level);
    }

    public static void levelFail(int level, float timeSpent) {
        // `timeSpent` is passed as the event's numeric value.
        GameAnalytics.addProgressionEventWithProgressionStatus(GAProgressionStatus.Fail, "Level" + level, timeSpent);
    }

    public static void levelComplete(int level, float timeSpent) {
        GameAnalytics.addProgressionEventWithProgressionStatus(GAProgressionStatus.Complete, "Level" + level, timeSpent);
    }

}
