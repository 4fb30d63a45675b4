/*
 * Builds the ad-source loaders for one slot id. createSources first filters the requested names
 * against sourceNames, the device API level and the app's meta-data. It then narrows the list to
 * the slot's group from groupSources, or replaces it with a network-supplied override. Finally it
 * puts one loader per recognised name into the caller's map and adds up their timeouts.
 * calcSourceWeight gives a loader a larger weight only when it leads the list and the hit count is
 * above the number of counted sources.
 */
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
     * Result of createSources: the chosen names in their final order, plus the sum in milliseconds
     * of the timeouts of the sources that got a loader.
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
     * Maps a group id to its allowed sources. Only ids 1 and 2 have entries, so any other id,
     * including the 0 used when a slot has no group, leaves the list unfiltered.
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
            // A hit count of zero or below counts as one.
            int curr = hitCount > 0 ? hitCount : 1;
            // The cap of 5 applies only when the hit count is above both 5 and the last index. For
            // example, hitCount 10 with three sources becomes 5.
            if (curr > sources.length - 1 && curr > 5) {
                curr = 5;
            }

            // Works on a mutable copy, so the caller's array is untouched. Each remove drops only
            // the first occurrence of that name.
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

            // Example: sources {facebook, download, admob} with hitCount 4 give curr 4 and temp
            // {facebook, admob}. Since 4 > 2 and facebook leads, facebook's weight is 4 - (2 - 1)
            // = 3, while admob gets 1.
            if (curr > temp.size() && temp.size() > 0 && temp.get(0).equals(targetSrc)) {
                return curr - (temp.size() - 1);
            }
            return 1;
        }
        return 0;
    }

    /**
     * Reads the integer meta-data "presage_key". It requires API 19 or
     * higher and a non-zero value. A missing key reads as 0.
     */
    private static boolean hasPresageKey(Context context) {
        int presageKey = 0;
        try {
            String packageName = context.getPackageName();
            PackageManager packageManager = context.getPackageManager();
            Bundle metaDataBundle = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData;
            presageKey = metaDataBundle.getInt("presage_key");
        } catch (PackageManager.NameNotFoundException e) {
        }
        // If the package lookup throws NameNotFoundException, presageKey stays 0 and the result is
        // false at any API level.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && presageKey != 0;
    }

    /**
     * Returns null when context, customSources or fillSourceHolder is null, or when customSources
     * is empty. Otherwise it fills fillSourceHolder as a side effect, and each put replaces any
     * loader already stored under that name.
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
            for (int i = 0; i < customSources.length; i++) {
                if (availableSources.contains(customSources[i])) {
                    // admob and admob1 are dropped on API 10, and ogury stays only when
                    // hasPresageKey is true. The order and any duplicates of customSources are
                    // kept.
                    if ((!"admob".equals(customSources[i]) || Build.VERSION.SDK_INT != Build.VERSION_CODES.GINGERBREAD_MR1)
                            && (!"admob1".equals(customSources[i]) || Build.VERSION.SDK_INT != Build.VERSION_CODES.GINGERBREAD_MR1)
                            && (!"ogury".equals(customSources[i]) || hasPresageKey(context))) {
                        filterList.add(customSources[i]);
                    }
                }
            }
            filtered = new String[filterList.size()];
            for (int i = 0; i < filterList.size(); i++) {
                filtered[i] = filterList.get(i);
            }
        }

        // A slot with no group id maps to group 0, which has no entry, so the group filter is
        // skipped.
        Integer groupId = ShellConfig.getInstance(context).sourceGroupIds.get(sid);
        List<String> selectedGroup = groupSources.get(groupId != null ? groupId.intValue() : 0);
        if (selectedGroup != null) {
            // Example: requested {facebook, admob, mopub} in group 1 becomes {mopub}. If nothing
            // matched, it would become {admobb}, the group's first entry.
            filtered = filterSources(filtered, selectedGroup);
        }

        String[] selected = filtered;
        // A per-slot override from ShellNetwork replaces the filtered list entirely, so overridden
        // names bypass the whitelist, API-level and group checks above.
        SparseArray<String[]> overrides = ShellNetwork.sourceOverrides;
        if (overrides != null && overrides.get(sid) != null) {
            selected = overrides.get(sid);
        }

        if (selected == null) {
            return null;
        }

        // Each matched source below adds its own timeout to this total, so the result is a sum,
        // not a maximum. For example, mopub and admobb at their 2000 ms defaults give 4000.
        long timeout = 0L;

        int weight;
        long sourceTimeout;
        // Each block runs at most once, so a name listed twice still gets one loader. Names
        // without a block here, such as facebook1, admob1, buzz, durtb and ogury, stay in the
        // returned array but get no loader and add no timeout.
        if (containsSource("facebook", selected)) {
            weight = calcSourceWeight(selected, hitCount, "facebook");
            sourceTimeout = KeyValueStore.getInstance(context).getFacebookTimeout(sid);
            fillSourceHolder.put("facebook", new FacebookLoader(context, sid, sourceTimeout, weight));
            timeout = timeout + sourceTimeout;
        }
        if (containsSource("mopub", selected)) {
            weight = calcSourceWeight(selected, hitCount, "mopub");
            // Read from getPrefs() under a prefix plus the slot id, for example mp_7 for slot 7,
            // falling back to 2000 ms when absent. mopubb, admobb and the *is sources below follow
            // the same pattern.
            sourceTimeout = KeyValueStore.getInstance(context).getPrefs().getInt("mp_" + sid, 2000);
            fillSourceHolder.put("mopub", new MopubLoader(context, sid, sourceTimeout, weight));
            timeout = timeout + sourceTimeout;
        }
        if (containsSource("admob", selected)) {
            weight = calcSourceWeight(selected, hitCount, "admob");
            sourceTimeout = KeyValueStore.getInstance(context).getAdmobTimeout(sid);
            fillSourceHolder.put("admob", new AdmobLoader(context, sid, sourceTimeout,weight));
            timeout = timeout + sourceTimeout;
        }
        // download and dlh loaders take no weight, and calcSourceWeight also leaves them out of
        // its count.
        if (containsSource("download", selected)) {
            sourceTimeout = KeyValueStore.getInstance(context).getDownloadTimeout(sid);
            timeout = (timeout + sourceTimeout);
            fillSourceHolder.put("download",
                    new DownloadLoader(context, sid, sourceTimeout));
        }
        if (containsSource("online", selected)) {
            weight = calcSourceWeight(selected, hitCount, "online");
            sourceTimeout = KeyValueStore.getInstance(context).getOnlineTimeout(sid);
            timeout = timeout + sourceTimeout;
            fillSourceHolder.put("online",
                    new OnlineLoader(context, sid, sourceTimeout, weight));
        }
        if (containsSource("dlh", selected)) {
            sourceTimeout = KeyValueStore.getInstance(context).getDlhTimeout(sid);
            timeout = (timeout + sourceTimeout);
            fillSourceHolder.put("dlh",
                    new DlhLoader(context, sid, sourceTimeout));
        }

        if (containsSource("mopubb", selected)) {
            sourceTimeout = KeyValueStore.getInstance(context).getPrefs().getInt("mpb_" + sid, 2000);
            weight = calcSourceWeight(selected, hitCount, "mopubb");
            timeout = timeout + sourceTimeout;
            fillSourceHolder.put("mopubb",
                    new MopubbLoader(context, sid, sourceTimeout, weight));
        }

        if (containsSource("admobb", selected)) {
            weight = calcSourceWeight(selected, hitCount, "admobb");
            sourceTimeout = KeyValueStore.getInstance(context).getPrefs().getInt("amb_" + sid, 2000);
            timeout = timeout + sourceTimeout;
            fillSourceHolder.put("admobb",
                    new AdmobbLoader(context, sid, sourceTimeout));
        }

        if (containsSource("cmbrand", selected)) {
            weight = calcSourceWeight(selected, hitCount, "cmbrand");
            sourceTimeout = KeyValueStore.getInstance(context).getCmbrandTimeout(sid);
            timeout = (timeout + sourceTimeout);
            fillSourceHolder.put("cmbrand",
                    new CmbrandLoader(context, sid, sourceTimeout, weight));
        }
        if (containsSource("adx", selected)) {
            weight = calcSourceWeight(selected, hitCount, "adx");
            sourceTimeout = KeyValueStore.getInstance(context).getAdxTimeout(sid);
            timeout = (timeout + sourceTimeout);
            fillSourceHolder.put("adx",
                    new AdxLoader(context, sid, sourceTimeout, weight));
        }
        // admobis, alis, isis, fbis and adxis loaders are likewise built without a weight.
        if (containsSource("admobis", selected)) {
            sourceTimeout = KeyValueStore.getInstance(context).getPrefs().getInt("amis_" + sid,2000);
            timeout = (timeout + sourceTimeout);
            fillSourceHolder.put("admobis", new AdmobisLoader(context, sid,sourceTimeout));
        }

        if (containsSource("alis", selected)) {
            sourceTimeout = KeyValueStore.getInstance(context).getPrefs().getInt("alis_" + sid,2000);
            timeout = (timeout + sourceTimeout);
            fillSourceHolder.put("alis", new AlisLoader(context, sid,sourceTimeout));
        }

        if (containsSource("isis", selected)) {
            sourceTimeout = KeyValueStore.getInstance(context).getPrefs().getInt("isis_" + sid,2000);
            timeout = (timeout + sourceTimeout);
            fillSourceHolder.put("isis", new IsisLoader(context, sid,sourceTimeout));
        }

        if (containsSource("fbis", selected)) {
            sourceTimeout = KeyValueStore.getInstance(context).getPrefs().getInt("fbis_" + sid,2000);
            timeout = (timeout + sourceTimeout);
            fillSourceHolder.put("fbis", new FbisLoader(context, sid, sourceTimeout));
        }

        if (containsSource("adxis", selected)) {
            sourceTimeout = KeyValueStore.getInstance(context).getPrefs().getInt("adxis_" + sid,2000);
            timeout = (timeout + sourceTimeout);
            fillSourceHolder.put("adxis", new AdxisLoader(context, sid, sourceTimeout));
        }

        return new SourceSelection(selected, timeout);
    }

    /**
     * targetSrc must be non-null, because equals is called on it. Null entries in sources never
     * match.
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
        // sources must be non-null and selected non-empty. Matches keep the order of sources, not
        // the order of the group list.
        List<String> temp = new ArrayList<>();
        for (String src : sources) {
            if (selected.contains(src)) {
                temp.add(src);
            }
        }
        if (temp.isEmpty()) {
            temp.add(selected.get(0));
        }
        String[] array = new String[temp.size()];
        temp.toArray(array);
        return array;
    }
}
