/*
 * Persists server-pushed ad configuration into the "outer_ad_data_pipe" preferences and reads it
 * back through typed getters. Each save method parses JSON, range-checks values and stages them in
 * one Editor that is applied at the end. Some values go elsewhere: loop-native settings to
 * KeyValueStore, "no" items to NoDataStore, and video priorities to VideoPriorityStore and
 * ShellVideoSDK. A JSONException drops the staged preference edits, but values already handed to
 * other stores stay written. Several getters split users into new and old by comparing the stored
 * install time with a cutoff, so initInstallTime should run first.
 */
package com.zallano.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.zallano.zc.video.ShellVideoManager;
import com.zallano.zc.video.ShellVideoSDK;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdConfigPrefs {
    private static final String TAG = "is";
    private static long FAR_FUTURE = 253370736000000L;
    private static long FAR_FUTURE_ALT = 253370736000000L;

    public static int getNoSwitch(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("outer_ad_data_pipe", Context.MODE_PRIVATE);
        return prefs.getInt("no_switch", 0);
    }

    public static int getHybridSwitch(Context context, int sid) {
        SharedPreferences prefs = context.getSharedPreferences("outer_ad_data_pipe", Context.MODE_PRIVATE);
        return prefs.getInt("hybrid_switch_" + sid, 0);
    }

    /**
     * Does nothing for a null context or an empty string. Keys missing from the JSON still
     * overwrite the stored values with the defaults used here. For example, a missing
     * "fs_pro_time" stores 24.
     */
    public static void saveFsConfig(Context context, String jsonStr) {
        if (context == null) {
            return;
        }
        if (!TextUtils.isEmpty(jsonStr)) {
            SharedPreferences prefs = context.getSharedPreferences("outer_ad_data_pipe", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            try {
                JSONObject json = new JSONObject(jsonStr);
                editor.putBoolean("fs_switch", json.optBoolean("fs_switch", false));
                editor.putBoolean("fs_org_switch", json.optBoolean("fs_org_switch", false));

                String loopNative = json.optString("amn_lp");
                // These KeyValueStore writes take effect at once, outside the Editor, so they
                // persist even if a later parse step throws.
                KeyValueStore.getInstance(context).put("key_loop_native", loopNative);
                int loopNativeSt = json.optInt("amn_lp_st");
                KeyValueStore.getInstance(context).put("key_loop_native_st", loopNativeSt);
                boolean loopNativeCSwitch = json.optBoolean("amn_lp_c_switch");
                KeyValueStore.getInstance(context).put("key_loop_native_c", loopNativeCSwitch);
                boolean admobNativeCSwitch = json.optBoolean("amn_c_switch");
                KeyValueStore.getInstance(context).put("key_admob_native_c", admobNativeCSwitch);

                editor.putBoolean("fs_new_sw", json.optBoolean("fs_new_sw", false));
                editor.putBoolean("fs_new_org_sw", json.optBoolean("fs_new_org_sw", false));
                editor.putBoolean("fs_c_switch", json.optBoolean("fs_c_switch", false));

                // 展示次数限制
                int limit = json.optInt("fs_show_limit");
                // optInt yields 0 for a missing key, so an absent limit stores 0. Only a negative
                // value is rejected, which keeps the previous limit.
                if (limit >= 0) {
                    editor.putInt("fs_show_limit", limit);
                }

                int orgLimit = json.optInt("fs_org_show_limit");
                if (orgLimit >= 0) {
                    editor.putInt("fs_org_show_limit", orgLimit);
                }

                // Negative hours are rejected and the old value kept. The default of 24 matches
                // the one getFsProTime falls back to.
                int proTime = json.optInt("fs_pro_time", 24);
                if (proTime >= 0) {
                    editor.putInt("fs_pro_time", proTime);
                }
                int proOrgTime = json.optInt("fs_org_pro_time", 24);
                if (proOrgTime >= 0) {
                    editor.putInt("fs_org_pro_time", proOrgTime);
                }

                int newProTime = json.optInt("fs_new_pro_time", 24);
                if (newProTime >= 0) {
                    editor.putInt("fs_new_pro_time", newProTime);
                }

                int newOrgProTime = json.optInt("fs_new_org_pro_time", 24);
                if (newOrgProTime >= 0) {
                    editor.putInt("fs_new_org_pro_time", newOrgProTime);
                }


                // Intervals must be strictly positive, so 0 or a negative value leaves the
                // previous interval in place. The default of 6 matches getFsIntervalTime.
                int fsIntervalTime = json.optInt("fs_interval_time", 6);
                if (fsIntervalTime > 0) {
                    editor.putInt("fs_interval_time", fsIntervalTime);
                }
                int fsIntervalOrgTime = json.optInt("fs_org_interval_time", 6);
                if (fsIntervalOrgTime > 0) {
                    editor.putInt("fs_org_interval_time", fsIntervalOrgTime);
                }

                // A missing cutoff stores Long.MAX_VALUE. No install time can reach that value, so
                // every user then counts as old in getFsSwitch and getFsProTime.
                long userDivTime = json.optLong("fs_user_div_t", Long.MAX_VALUE);
                if (userDivTime >= 0) {
                    editor.putLong("fs_user_div_t", userDivTime);
                }

                EditorCompat.applyEditor(editor);
            } catch (JSONException ignore) {
            }
        }
    }

    /**
     * Picks one of four switch keys by new-versus-old user and organic flag. For example, install
     * time 1000 with cutoff 900 makes a new user, and isOrg true then reads "fs_new_org_sw". If
     * initInstallTime never ran, the install time is -1. That is below any stored cutoff, since
     * saveFsConfig only stores non-negative ones, so the user counts as old.
     */
    public static boolean getFsSwitch(Context context, boolean isOrg) {
        SharedPreferences prefs = context.getSharedPreferences("outer_ad_data_pipe", Context.MODE_PRIVATE);
        long appInstallTime = getAppInstallTime(context);
        long appGroupTime = prefs.getLong("fs_user_div_t", Long.MAX_VALUE);
        boolean isNewUser = appInstallTime >= appGroupTime;
        String key = isNewUser ? (isOrg ? "fs_new_org_sw" : "fs_new_sw") :
                (isOrg ? "fs_org_switch" : "fs_switch");
        return prefs.getBoolean(key, false);
    }

    public static int getNoUserType(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("outer_ad_data_pipe", Context.MODE_PRIVATE);
        return prefs.getInt("no_user_type", 0);
    }

    public static int getHybridType(Context context, int sid) {
        SharedPreferences prefs = context.getSharedPreferences("outer_ad_data_pipe", Context.MODE_PRIVATE);
        return prefs.getInt("hybrid_type_" + sid, 0);
    }

    /**
     * Uses the same new/old and organic selection as getFsSwitch over the four pro-time keys. Any
     * unset key yields 24.
     */
    public static int getFsProTime(Context context, boolean isOrg) {
        SharedPreferences prefs = context.getSharedPreferences("outer_ad_data_pipe", Context.MODE_PRIVATE);
        long appInstallTime = getAppInstallTime(context);
        long appGroupTime = prefs.getLong("fs_user_div_t", Long.MAX_VALUE);
        boolean isNewUser = appInstallTime >= appGroupTime;
        String key = isNewUser ? (isOrg ? "fs_new_org_pro_time" : "fs_new_pro_time") :
                (isOrg ? "fs_org_pro_time" : "fs_pro_time");
        return prefs.getInt(key, 24);
    }

    /**
     * "no_switch" and "no_start_app" are stored unchecked. User type must be 0 to 3 and UI type 0
     * or 1, otherwise the old value is kept. Exit time, probability and timeout accept any
     * non-negative value.
     */
    public static void saveNoConfig(Context context, String jsonStr) {
        if (!TextUtils.isEmpty(jsonStr)) {
            SharedPreferences prefs = context.getSharedPreferences("outer_ad_data_pipe", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            try {
                JSONObject json = new JSONObject(jsonStr);
                editor.putInt("no_switch", json.optInt("no_switch", 0));
                int userType = json.optInt("no_user_type", 0);
                if (userType >= 0 && userType <= 3) {
                    editor.putInt("no_user_type", userType);
                }
                int uiType = json.optInt("no_ui_type", 0);
                if (uiType >= 0 && uiType <= 1) {
                    editor.putInt("no_ui_type", uiType);
                }

                int intervalTime = json.optInt("no_interval_time", 24);
                if (intervalTime > 0) {
                    editor.putInt("no_interval_time", intervalTime);
                }
                int exitTime = json.optInt("no_exit_time", 30);
                if (exitTime >= 0) {
                    editor.putInt("no_exit_time", exitTime);
                }

                int probability = json.optInt("no_probability", 0);
                if (probability >= 0) {
                    editor.putInt("no_probability", probability);
                }

                int noTimeout = json.optInt("no_timeout", 10000);
                if (noTimeout >= 0) {
                    editor.putInt("no_timeout", noTimeout);
                }

                int noStartApp = json.optInt("no_start_app", 0);
                editor.putInt("no_start_app", noStartApp);

                // "no_data" holds a JSON array of items inside a string field. An element that is
                // not an object makes getJSONObject throw, which abandons this whole save,
                // including the Editor. An item without an "id" gets id 0.
                String dataStr = json.optString("no_data");
                if (!TextUtils.isEmpty(dataStr)) {
                    ArrayList<NoDataItem> items = new ArrayList<NoDataItem>();
                    JSONArray array = new JSONArray(dataStr);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject it = array.getJSONObject(i);
                        int id = it.optInt("id");
                        String title = it.optString("title", "");
                        String desc = it.optString("desc", "");
                        String url = it.optString("url", "");
                        String image = it.optString("image","");
                        NoDataItem item = new NoDataItem(id, title, desc, url, image);
                        items.add(item);
                    }
                    if (items.size() > 0) {
                        //如果返回数量为空，也不用更新
                        NoDataStore.getInstance(context).replaceItems(items);
                    }
                }
                EditorCompat.applyEditor(editor);
            } catch (JSONException ignore) {
            }
        }
    }

    public static int getNoUiType(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("outer_ad_data_pipe", Context.MODE_PRIVATE);
        return prefs.getInt("no_ui_type", 0);
    }

    public static int getVideoSid(Context context, int iSid) {
        SharedPreferences prefs = context.getSharedPreferences("outer_ad_data_pipe", Context.MODE_PRIVATE);
        return prefs.getInt("i_sid_" + iSid, 0);
    }

    public static int getFsShowLimit(Context context, boolean isOrg) {
        SharedPreferences prefs = context.getSharedPreferences("outer_ad_data_pipe", Context.MODE_PRIVATE);
        return prefs.getInt(isOrg ? "fs_org_show_limit" : "fs_show_limit", 0);
    }

    /**
     * Each array element configures one slot. A positive "i_sid" stores that slot's switch, type
     * and filtered order under keys suffixed with the sid. Otherwise a positive "v_sid" only
     * updates that video's rainbow priority list. An element with neither only triggers
     * saveVideoConfig.
     */
    public static void saveHybridConfig(Context context, String jsonStr) {
        if (!TextUtils.isEmpty(jsonStr)) {
            SharedPreferences prefs = context.getSharedPreferences("outer_ad_data_pipe", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            try {
                JSONArray itemList = new JSONArray(jsonStr);
                for (int i = 0; i < itemList.length(); i++) {
                    JSONObject item = itemList.getJSONObject(i);
                    int hybridSwitch = item.optInt("hybrid_switch", 0);
                    int hybridType = item.optInt("hybrid_type", 0);
                    int iSid = item.optInt("i_sid", 0);
                    int videoSid = item.optInt("v_sid", 0);
                    String videoConfig = item.optString("v_config");
                    if (!TextUtils.isEmpty(videoConfig)) {
                        // Runs for every element that carries a video config, before and
                        // regardless of the sid checks below.
                        saveVideoConfig(context, videoConfig);
                    }
                    String hybridOrder = item.optString("hybrid_order", "");
                    // Read once per element, but only the v_sid-only branch below uses it.
                    boolean isOrg = AdLimitPrefs.isOrganicUser(context);
                    String[] hybridOrders = hybridOrder.split("#");

                    if (iSid > 0) {
                        // sid<=0 不写入配置
                        StringBuilder sb = new StringBuilder();
                        String tempHybridOrder = "";
                        editor.putInt("hybrid_switch_" + iSid, hybridSwitch);
                        editor.putInt("hybrid_type_" + iSid, hybridType);
                        if (videoSid > 0) {
                            editor.putInt("i_sid_" + iSid, videoSid);
                            // Keeps a token if Interstitial supports it, if ShellVideoSDK marks it
                            // as rainbow priority (this branch only), or if it equals "n" in any
                            // case. All other tokens are dropped. For example, with "a" supported
                            // and "x" not, "a#x#N" builds "a#N#", which the trailing trim turns
                            // into "a#N".
                            for (int j = 0; j < hybridOrders.length; j++) {
                                if (!TextUtils.isEmpty(hybridOrders[j])) {
                                    if (Interstitial.isSupported(hybridOrders[j])) {
                                        sb.append(hybridOrders[j] + "#");
                                    } else if (ShellVideoSDK.isRainbowPriority(hybridOrders[j])) {
                                        sb.append(hybridOrders[j] + "#");
                                    } else if (hybridOrders[j].equalsIgnoreCase("n")) {
                                        sb.append(hybridOrders[j] + "#");
                                    }
                                }
                                tempHybridOrder = sb.toString();
                            }
                        } else {
                            // Without a positive v_sid, rainbow-priority tokens are dropped rather
                            // than kept.
                            for (int j = 0; j < hybridOrders.length; j++) {
                                if (!TextUtils.isEmpty(hybridOrders[j])) {
                                    if (Interstitial.isSupported(hybridOrders[j])) {
                                        sb.append(hybridOrders[j] + "#");
                                    } else if (hybridOrders[j].equalsIgnoreCase("n")) {
                                        sb.append(hybridOrders[j] + "#");
                                    }
                                }
                                tempHybridOrder = sb.toString();
                            }
                        }
                        // Removes the separator appended after the last kept token.
                        if (tempHybridOrder.endsWith("#")) {
                            tempHybridOrder = tempHybridOrder.substring(0, tempHybridOrder.length() - 1);
                        }
                        // getHybridOrder splits this on "#". An empty stored order comes back as a
                        // one-element array holding "".
                        editor.putString("hybrid_order_" + iSid, tempHybridOrder);
                    } else if (videoSid > 0) {
                        List<String> rainbows = new ArrayList<>();
                        // Rainbow tokens are collected only when the switch is positive and the
                        // hybrid type matches the user: type 1 for organic users only, type 2 for
                        // non-organic only, type 3 for everyone. Otherwise an empty list is still
                        // passed to setRainbowPriority.
                        if (hybridSwitch > 0) {
                            if ((hybridType == 1 && isOrg) || (hybridType == 2 && !isOrg)
                                    || hybridType == 3) {
                                for (int j = 0; j < hybridOrders.length; j++) {
                                    if (!TextUtils.isEmpty(hybridOrders[j])
                                            && ShellVideoSDK.isRainbowPriority(hybridOrders[j])) {
                                        rainbows.add(hybridOrders[j]);
                                    }
                                }
                            }
                        }
                        ShellVideoManager.getVideo(context, videoSid).setRainbowPriority(rainbows);
                    }
                }
                EditorCompat.applyEditor(editor);
            } catch (JSONException ignore) {
            }
        }
    }

    public static int getNoIntervalTime(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("outer_ad_data_pipe", Context.MODE_PRIVATE);
        return prefs.getInt("no_interval_time", 24);
    }

    public static int getFsIntervalTime(Context context, boolean isOrg) {
        SharedPreferences prefs = context.getSharedPreferences("outer_ad_data_pipe", Context.MODE_PRIVATE);
        return prefs.getInt(isOrg ? "fs_org_interval_time" : "fs_interval_time", 6);
    }

    /**
     * Builds a default priority object for each "video" entry with a positive "pid" and a
     * non-empty "defPri", then saves it per sid. For example, "a# b" becomes
     * {"sid":pid,"wt":{"a":2000,"b":2000},"priority":["a","b"]}, because tokens are trimmed. The
     * full string is then passed to ShellVideoSDK.init.
     */
    private static void saveVideoConfig(Context context, String jsonString) {
        try {
            JSONObject root = new JSONObject(jsonString);
            JSONArray array = root.optJSONArray("video");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject it = array.optJSONObject(i);
                    int sid = it.optInt("pid");
                    if (sid > 0) {
                        String strDefPris = it.optString("defPri");
                        if (!TextUtils.isEmpty(strDefPris)) {
                            JSONObject vc = new JSONObject();
                            vc.put("sid", sid);
                            JSONObject defs = new JSONObject();
                            vc.put("wt", defs);
                            JSONArray arr = new JSONArray();
                            String[] pri = strDefPris.split("#");
                            for (int j = 0; j < pri.length; j++) {
                                if (!TextUtils.isEmpty(pri[j])) {
                                    defs.put(pri[j].trim(), 2000);
                                    arr.put(pri[j].trim());
                                }
                            }
                            vc.put("priority", arr);
                            VideoPriorityStore.savePriority(context, sid, vc.toString());
                        }
                    }
                }
            }
            // Runs only if every entry was processed without a JSONException. The catch below
            // skips it.
            ShellVideoSDK.init(context, jsonString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static String[] getHybridOrder(Context context, int sid) {
        SharedPreferences prefs = context.getSharedPreferences("outer_ad_data_pipe", Context.MODE_PRIVATE);
        return prefs.getString("hybrid_order_" + sid, "").split("#");
    }

    public static int getNoExitTime(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("outer_ad_data_pipe", Context.MODE_PRIVATE);
        return prefs.getInt("no_exit_time", 30);
    }

    public static int getNoProbability(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("outer_ad_data_pipe", Context.MODE_PRIVATE);
        return prefs.getInt("no_probability", 0);
    }

    public static int getNoTimeout(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("outer_ad_data_pipe", Context.MODE_PRIVATE);
        return prefs.getInt("no_timeout", 10000);
    }

    public static int getNoStartApp(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("outer_ad_data_pipe", Context.MODE_PRIVATE);
        return prefs.getInt("no_start_app", 0);
    }

    /**
     * Runs its body only once, because any stored value other than -1 returns early. It uses the
     * package's firstInstallTime and falls back to the current time when that is 0 or when any
     * exception occurs, such as a missing package. It calls apply directly instead of going
     * through EditorCompat.
     */
    public static void initInstallTime(Context context) {
        try {
            SharedPreferences prefs = context.getSharedPreferences("outer_ad_data_pipe", Context.MODE_PRIVATE);
            long installTime = getAppInstallTime(context);
            if (installTime != -1) {
                return;
            }
            PackageManager pm = context.getApplicationContext().getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            installTime = pi.firstInstallTime;
            if (installTime == 0) {
                installTime = System.currentTimeMillis();
            }
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong("app_install_time", installTime);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
            SharedPreferences prefs = context.getSharedPreferences("outer_ad_data_pipe", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong("app_install_time", System.currentTimeMillis());
            editor.apply();
        }
    }

    /**
     * -1 means initInstallTime has not stored a value yet.
     */
    private static long getAppInstallTime(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("outer_ad_data_pipe", Context.MODE_PRIVATE);
        return preferences.getLong("app_install_time", -1L);
    }

}
