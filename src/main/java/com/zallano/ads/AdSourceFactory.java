package com.zallano.ads;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseArray;

import com.zallano.zc.base.ShellNetwork;
import com.zallano.zc.entity.strategy.Native;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Chooses the ad sources for a slot and registers a loader for each source it handles.
 */
public class AdSourceFactory {

    private static final String TAG = "dp";

    // all available ad sources
    public static final String[] sourceNames = new String[]{
            "facebook1", "mopubb", "mopub", "facebook", "download",
            "admob1", "admob", "online", "buzz", "dlh", "admobb",
            "cmbrand", "adx", "admobis", "fbis", "durtb", "ogury",
            "alis","isis", "adxis"
    };

    /**
     * The chosen sources and the sum of their per-source timeouts.
     */
    public static final class SourceSelection {
        public String[] sources;
        public long timeoutMillis;

        public SourceSelection(String[] sources, long timeoutMillis) {
            this.sources = sources;
            this.timeoutMillis = timeoutMillis;
        }
    }

    /**
     * Maps group ids to their allowed sources. Id 0, or any id without an entry, applies no group
     * filter.
     */
    public static final SparseArray<List<String>> groupSources;
    static {
        groupSources = new SparseArray<List<String>>();

        groupSources.put(1, Arrays.asList(
                "admobb",
                "mopub"
        ));

        groupSources.put(2, Arrays.asList(
                "admobis",
                "fbis","alis","isis","adxis",
                "admob","admob1"
        ));
    }

    public static Set<String> newSourceSet() {
        return new HashSet<>();
    }

    /**
     * Computes the weight of targetSrc among the sources, ignoring "download", "dlh" and "buzz".
     *
     * @return 0 for empty input, otherwise 1 or more
     */
    public static int calcSourceWeight(String[] sources, int hitCount, String targetSrc) {
        if (sources != null && sources.length != 0 && targetSrc != null) {
            // A hitCount of zero or less counts as 1.
            int curr = hitCount > 0 ? hitCount : 1;
            // The cap applies only when hitCount is above both 5 and the list length minus one.
            // For example, 8 hits among 4 sources becomes 5, while 8 hits among 10 sources stays
            // 8.
            if (curr > sources.length - 1 && curr > 5) {
                curr = 5;
            }

            // Works on a copy so the caller's array is untouched. Each remove drops only the first
            // occurrence.
            List<String> temp = new ArrayList<>(Arrays.asList(sources));
            if (temp.contains("download")) {
                temp.remove("download");
            }
            if (temp.contains("dlh")) {
                temp.remove("dlh");
            }
            if (temp.contains("buzz")) {
                temp.remove("buzz");
            }

            // Only the first remaining source can weigh more than 1. For example,
            // {"adx","facebook"} with hitCount 3 and target "adx" gives 3 - (2 - 1) = 2.
            if (curr > temp.size() && temp.size() > 0 && temp.get(0).equals(targetSrc)) {
                return curr - (temp.size() - 1);
            }
            return 1;
        }
        return 0;
    }

    /**
     * Reads the integer meta-data "presage_key" (128 is GET_META_DATA). It requires API 19 or
     * higher and a non-zero value. A missing key reads as 0.
     */
    private static boolean hasPresageKey(Context context) {
        int presageKey = 0;
        try {
            String packageName = context.getPackageName();
            PackageManager packageManager = context.getPackageManager();
            Bundle metaDataBundle = packageManager.getApplicationInfo(packageName, 128).metaData;
            presageKey = metaDataBundle.getInt("presage_key");
        } catch (PackageManager.NameNotFoundException e) {
        }
        return Build.VERSION.SDK_INT >= 19 && presageKey != 0;
    }

    /**
     * Returns null for null or empty input, or when no source list results. It adds loaders to
     * fillSourceHolder as a side effect and replaces any existing loader with the same name.
     */
    public static SourceSelection createSources(Context context, int sid, int hitCount,
                                                  String[] customSources,
                                                  ConcurrentHashMap<String, SourceLoader<Native>> fillSourceHolder) {
        if (context == null || customSources == null || customSources.length == 0 || fillSourceHolder == null) {
            return null;
        }

        // keep known sources, dropping admob on API 10 and ogury without a presage key
        String[] filtered = null;
        if (customSources != null && customSources.length != 0 && context != null) {
            List<String> filterList = new ArrayList<>();
            List<String> availableSources = Arrays.asList(sourceNames);
            String[] array2 = customSources;
            for (int i = 0; i < array2.length; i++) {
                if (availableSources.contains(array2[i])) {
                    // Unknown names are dropped. Order and duplicates are kept.
                    if ((!"admob".equals(array2[i]) || Build.VERSION.SDK_INT != 10)
                            && (!"admob1".equals(array2[i]) || Build.VERSION.SDK_INT != 10)
                            && (!"ogury".equals(array2[i]) || hasPresageKey(context))) {
                        filterList.add(array2[i]);
                    }
                }
            }
            filtered = new String[filterList.size()];
            for (int i = 0; i < filterList.size(); i++) {
                filtered[i] = filterList.get(i);
            }
        }

        SparseArray<List<String>> v10Groups = groupSources;
        // The group id for this sid comes from ShellConfig. When there is none, group 0 is used
        // and nothing is filtered.
        Integer fromKV = ShellConfig.getInstance(context).sourceGroupIds.get(sid);
        List<String> selectedGroup = v10Groups.get(fromKV != null ? fromKV.intValue() : 0);
        if (selectedGroup != null) {
            filtered = filterSources(filtered, selectedGroup);
        }

        String[] selected = filtered;
        // A server override for the sid replaces the list entirely and skips the filtering and
        // grouping above.
        SparseArray<String[]> shellSwitchData = ShellNetwork.sourceOverrides;
        if (shellSwitchData != null && shellSwitchData.get(sid) != null) {
            selected = shellSwitchData.get(sid);
        }

        if (selected == null) {
            return null;
        }

        // The timeout is the sum over the matched sources. For example, mopub and mopubb with
        // their 2000 defaults give 4000.
        long timeout = 0L;

        long v0;
        long v1;
        // Registration follows this fixed order, not the order of selected. Names without a branch
        // here get no loader and add no timeout.
        if (containsSource("facebook", selected)) {
            v0 = calcSourceWeight(selected, hitCount, "facebook");
            v1 = (long)KeyValueStore.getInstance(context).getFacebookTimeout(sid);
            fillSourceHolder.put("facebook", new FacebookLoader(context, sid, v1, (int)v0));
            timeout = timeout + v1;
        }
        if (containsSource("mopub", selected)) {
            v0 = calcSourceWeight(selected, hitCount, "mopub");
            v1 = (long)KeyValueStore.getInstance(context).getPrefs().getInt("mp_" + sid, 2000);
            fillSourceHolder.put("mopub", new MopubLoader(context, sid, v1, (int)v0));
            timeout = timeout + v1;
        }
        if (containsSource("admob", selected)) {
            v0 = calcSourceWeight(selected, hitCount, "admob");
            v1 = (long)(KeyValueStore.getInstance(context).getAdmobTimeout(sid));
            fillSourceHolder.put("admob", new AdmobLoader(context, sid, v1,(int)v0));
            timeout = timeout + v1;
        }
        if (containsSource("download", selected)) {
            v1 = (long)(KeyValueStore.getInstance(context).getDownloadTimeout(sid));
            timeout = (timeout + v1);
            fillSourceHolder.put("download",
                    new DownloadLoader(context, sid, v1));
        }
        if (containsSource("online", selected)) {
            v0 = calcSourceWeight(selected, hitCount, "online");
            v1 = (long)KeyValueStore.getInstance(context).getOnlineTimeout(sid);
            timeout = timeout + v1;
            fillSourceHolder.put("online",
                    new OnlineLoader(context, sid, v1, (int)v0));
        }
        if (containsSource("dlh", selected)) {
            v1 = (long)(KeyValueStore.getInstance(context).getDlhTimeout(sid));
            timeout = (timeout + v1);
            fillSourceHolder.put("dlh",
                    new DlhLoader(context, sid, v1));
        }

        if (containsSource("mopubb", selected)) {
            v1 = (long)KeyValueStore.getInstance(context).getPrefs().getInt("mpb_" + sid, 2000);
            v0 = calcSourceWeight(selected, hitCount, "mopubb");
            timeout = timeout + v1;
            fillSourceHolder.put("mopubb",
                    new MopubbLoader(context, sid, v1, (int)v0));
        }

        if (containsSource("admobb", selected)) {
            v0 = calcSourceWeight(selected, hitCount, "admobb");
            v1 = (long)KeyValueStore.getInstance(context).getPrefs().getInt("amb_" + sid, 2000);
            timeout = timeout + v1;
            fillSourceHolder.put("admobb",
                    new AdmobbLoader(context, sid, v1));
        }

        if (containsSource("cmbrand", selected)) {
            v0 = calcSourceWeight(selected, hitCount, "cmbrand");
            v1 = (long)KeyValueStore.getInstance(context).getCmbrandTimeout(sid);
            timeout = (timeout + v1);
            fillSourceHolder.put("cmbrand",
                    new CmbrandLoader(context, sid, v1, (int)v0));
        }
        if (containsSource("adx", selected)) {
            v0 = calcSourceWeight(selected, hitCount, "adx");
            v1 = KeyValueStore.getInstance(context).getAdxTimeout(sid);
            timeout = (timeout + v1);
            fillSourceHolder.put("adx",
                    new AdxLoader(context, sid, v1, (int)v0));
        }
        if (containsSource("admobis", selected)) {
            v1 = KeyValueStore.getInstance(context).getPrefs().getInt("amis_" + sid,2000);
            timeout = (timeout + v1);
            fillSourceHolder.put("admobis", new AdmobisLoader(context, sid,v1));
        }

        if (containsSource("alis", selected)) {
            v1 = KeyValueStore.getInstance(context).getPrefs().getInt("alis_" + sid,2000);
            timeout = (timeout + v1);
            fillSourceHolder.put("alis", new AlisLoader(context, sid,v1));
        }

        if (containsSource("isis", selected)) {
            v1 = KeyValueStore.getInstance(context).getPrefs().getInt("isis_" + sid,2000);
            timeout = (timeout + v1);
            fillSourceHolder.put("isis", new IsisLoader(context, sid,v1));
        }

        if (containsSource("fbis", selected)) {
            v1 = KeyValueStore.getInstance(context).getPrefs().getInt("fbis_" + sid,2000);
            timeout = (timeout + v1);
            fillSourceHolder.put("fbis", new FbisLoader(context, sid, v1));
        }

        if (containsSource("adxis", selected)) {
            v1 = KeyValueStore.getInstance(context).getPrefs().getInt("adxis_" + sid,2000);
            timeout = (timeout + v1);
            fillSourceHolder.put("adxis", new AdxisLoader(context, sid, v1));
        }

        return new SourceSelection(selected, timeout);
    }

    /**
     * Uses an exact, case-sensitive match. A null or empty array gives false.
     */
    private static boolean containsSource(String targetSrc, String[] sources) {
        if (sources != null && sources.length != 0) {
            for (int i = 0; i < sources.length; i++) {
                if (targetSrc.equals(sources[i])) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * @return the sources that are also in selected, or the first of selected when there are none
     */
    private static String[] filterSources(String[] sources, List<String> selected) {
        List<String> temp = new ArrayList<>();
        for (String src : sources) {
            if (selected.contains(src)) {
                temp.add(src);
            }
        }
        // When a group applies, the result is never empty, even if that group source was not
        // requested.
        if (temp.isEmpty()) {
            temp.add(selected.get(0));
        }
        String[] array = new String[temp.size()];
        temp.toArray(array);
        return array;
    }
}
