/*
 * Static entry point for the video SDK. init first stores the application context and opens the
 * shared preferences. It then copies the keys from the JSON config into ConfigStore, registers
 * ActivityTracker with the Application, and finally starts InitManager. The other static methods
 * read or write process-wide flags in AdConfig, ConsentState or this class, which other code then
 * reads.
 */
package com.zallano.zc.video;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.zallano.zc.mediation.ActivityTracker;
import com.zallano.zc.mediation.AdConfig;
import com.zallano.zc.mediation.ConfigStore;
import com.zallano.zc.mediation.ConsentState;
import com.zallano.zc.mediation.InitCallback;
import com.zallano.zc.mediation.InitManager;
import com.zallano.zc.mediation.Logger;
import com.zallano.zc.mediation.SdkSetup;
import com.zallano.zc.mediation.VideoAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShellVideoSDK {

    public static final String admobTestUnitId = "ca-app-pub-3940256099942544/5224354917";
    public static final String adxTestUnitId = "/6499/example/rewarded-video";
    public static String admobTestDeviceId = "";
    public static Boolean admobIsTest = false;

    public interface Callback {
        void onStartShow();

        void onClick(int pid, String channel);
    }

    /**
     * Starts from whether debug logging is enabled for the SHELL_VIDEO tag; setDebugLogEnable
     * overrides it at any time.
     */
    public static boolean logDebug = Log.isLoggable("SHELL_VIDEO", Log.DEBUG);

    /**
     * Returns the process-wide flag that setConsentStatus stores, whatever context is passed.
     */
    public static boolean getConsentStatus(Context context) {
        return ConsentState.consentStatus;
    }

    public static String getAdmobTestDeviceId() {
        return admobTestDeviceId;
    }

    public static String getVersionName() {
        return "gamev1.1.2";
    }

    public static void init(Context context, String pidsJson) {
        final Context applicationContext = context.getApplicationContext();
        AdConfig.context = applicationContext;
        // The preferences are opened only when the holder is empty, so a repeated init reuses the
        // instance already there.
        if (AdConfig.prefHolder.preferences == null) {
            AdConfig.prefHolder.preferences = applicationContext.getSharedPreferences("video_pref_def", Context.MODE_PRIVATE);
        }
        // Must run before the loop below, which writes every parsed key through ConfigStore.put.
        ConfigStore.init(AdConfig.prefHolder.preferences);
        try {
            if (TextUtils.isEmpty(pidsJson)) {
                // Not a JSONException, so it escapes init; lifecycle registration and InitManager
                // initialization are then skipped.
                throw new IllegalArgumentException("pidsJson cannot be null");
            }
            // A syntax error jumps to the catch below and is only logged; keys stored before the
            // failure stay, and init continues to registration.
            JSONObject object = new JSONObject(pidsJson);
            // A missing or non-array "video" entry leaves jsonArray null, and no keys are stored.
            JSONArray jsonArray = object.optJSONArray("video");
            ArrayList<String> vgids = new ArrayList<>();
            if (jsonArray != null) {
                for (int i = 0, len = jsonArray.length(); i < len; i++) {
                    // Throws JSONException when an element is not an object, which ends the loop
                    // for all later entries.
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // Defaults to -1 when absent; entries without a positive pid still store their
                    // global keys but add no per-pid keys.
                    int pid = jsonObject.optInt("pid", -1);
                    final String utappKey = jsonObject.optString("ut_gid");
                    final String vgAppKey = jsonObject.optString("vg_app_id");
                    final String ironsourceAppKey = jsonObject.optString("ironsource_appkey");

                    final String utid = jsonObject.optString("ut_pid");
                    final String vgid = jsonObject.optString("vg_pid");
                    final String fbid = jsonObject.optString("fbid");
                    final String amid = jsonObject.optString("amid");
                    final String intowowId = jsonObject.optString("intowow_id");
                    final String applovinZone = jsonObject.optString("applovin_zone_id");
                    final String ironsourcePid = jsonObject.optString("ironsource_id");

                    //global key
                    if (!TextUtils.isEmpty(utappKey)) {
                        // Global keys are not tied to a pid, so a later entry with a non-empty
                        // value overwrites an earlier one.
                        ConfigStore.put("ut_gid", utappKey);
                    }
                    if (!TextUtils.isEmpty(vgAppKey)) {
                        ConfigStore.put("vg_app_id", vgAppKey);
                    }
                    if (!TextUtils.isEmpty(ironsourceAppKey)) {
                        ConfigStore.put("ironsource_appkey", ironsourceAppKey);
                    }

                    //pid
                    if (pid > 0) {
                        if (!TextUtils.isEmpty(fbid)) {
                            // Per-pid keys add the pid to the name; for example, pid 3 with fbid
                            // "x" is stored as "fbid3" = "x".
                            ConfigStore.put("fbid" + pid, fbid);
                        }
                        if (!TextUtils.isEmpty(amid)) {
                            ConfigStore.put("amid" + pid, amid);
                        }
                        if (!TextUtils.isEmpty(intowowId)) {
                            ConfigStore.put("intowow_id" + pid, intowowId);
                        }
                        if (!TextUtils.isEmpty(applovinZone)) {
                            ConfigStore.put("applovin_zone_id" + pid, applovinZone);
                        }
                        if (!TextUtils.isEmpty(ironsourcePid)) {
                            ConfigStore.put("ironsource_id" + pid, ironsourcePid);
                        }

                        if (!TextUtils.isEmpty(utid)) {
                            ConfigStore.put("utid" + pid, utid);
                        }
                        if (!TextUtils.isEmpty(vgid)) {
                            ConfigStore.put("vgid" + pid, vgid);
                            // Collected in entry order and later handed to
                            // AdConfig.setRainbowPriority as the priority list.
                            vgids.add(vgid);
                        }
                        AdConfig.pids.add(pid);
                    }
                }
            }
            if (!vgids.isEmpty()) {
                // Called only when at least one entry with a positive pid had a non-empty vg_pid.
                AdConfig.setRainbowPriority(vgids);
            }
        } catch (JSONException e) {
            Logger.info("malformed video config: " + e.getMessage());
        }


        ActivityTracker tracker = ActivityTracker.getInstance();
        try {
            Application application = null;
            // Covers the case where the stored context is the Application itself; otherwise its
            // own getApplicationContext is tried.
            if (applicationContext instanceof Application) {
                application = (Application) applicationContext;
            } else {
                Context appContext = applicationContext.getApplicationContext();
                if (appContext instanceof Application) {
                    application = (Application) appContext;
                }
            }
            if (application == null) {
                Log.e(ActivityTracker.TAG, "not Application instance is achieved, malfunction of some mediation SDK may be found");

            } else {
                application.registerActivityLifecycleCallbacks(tracker.lifecycleCallbacks);
                // Set only after registration returns, so if registration throws, the flag stays
                // false and getInstance keeps logging.
                ActivityTracker.lifecycleRegistered = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Started last, after the context, preferences and config keys are in place.
        InitCallback callback = new InitCallback(applicationContext);
        InitManager.getInstance().initialize(callback);
    }

    public static boolean isRainbowPriority(String channel) {
        // True only when the channel is a key in VideoAdapter.rainbowPriorities.
        return VideoAdapter.rainbowPriorities.keySet().contains(channel);
    }

    public static void setAdmobTestDeviceId(String id) {
        admobTestDeviceId = id;
    }

    /**
     * Stores the flag in admobIsTest.
     */
    public static void setAdmobTestUnitId(Boolean istest) {
        admobIsTest = istest;
    }

    public static void setCallback(Callback callback) {
        AdConfig.callback = callback;
    }

    public static void setConsentStatus(Context context, boolean status) {
        ConsentState.consentStatus = status;
    }

    public static void setDebugLogEnable(boolean enabled) {
        logDebug = enabled;
    }

    public static void setEnvironment(String environment) {
        // SdkSetup.ensureInit runs before AdConfig is touched. "prod" clears testMode and "dev" or
        // "test" sets it. Any other value, null included, leaves it unchanged.
        SdkSetup.ensureInit();
        if ("prod".equals(environment)) {
            AdConfig.testMode = false;
        } else if ("dev".equals(environment) || "test".equals(environment)) {
            AdConfig.testMode = true;
        }
    }
}
