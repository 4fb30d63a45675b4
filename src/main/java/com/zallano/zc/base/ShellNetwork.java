/*
 * Reads the bundled shell_config.json once at start-up and spreads it into the SDK's static state.
 * The file is read whole and parsed. Each slot then fills ShellConfig's sids, groups and ad unit
 * ids, and any source list goes into sourceOverrides. Next AdConfigManager gets the application
 * context and install time, ShellVideoSDK gets the whole text, and the fs, hybrid and no sections
 * follow in that order. A read or parse error stops all later steps and is only logged.
 */
package com.zallano.zc.base;

import android.content.Context;
import android.util.Log;
import android.util.SparseArray;

import com.zallano.ads.AdConfigManager;
import com.zallano.ads.AdConfigPrefs;
import com.zallano.ads.ShellConfig;
import com.zallano.zc.video.ShellVideoSDK;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's network settings.
 */
public class ShellNetwork {
    /**
     * Source lists set by the server, by sid. A list here replaces the one a slot asks for.
     */
    public static SparseArray<String[]> sourceOverrides = new SparseArray<>();

    /**
     * Loads the SDK's config shipped in assets/shell_config.json and hands each part to the code
     * that takes it: the keys and slots to ShellConfig (a slot's "sources" to sourceOverrides),
     * "video" to ShellVideoSDK, "fs" / "hybrid" to AdConfigManager and "no" to AdConfigPrefs.
     */
    public static void initWithJsonInAssets(Context context) {
        try {
            InputStream in = context.getAssets().open("shell_config.json");
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            // Decoded only after the whole file is read, so a multi-byte character is never split
            // at a 4096-byte boundary.
            String text = bytes.toString("UTF-8");
            JSONObject json = new JSONObject(text);

            ShellConfig config = ShellConfig.getInstance(context);
            // optString gives an empty string when a key is missing.
            config.gameKey = json.optString("game_key");
            config.secretKey = json.optString("secret_key");
            // A missing "slots" array throws here, so nothing after it is applied.
            JSONArray slots = json.getJSONArray("slots");
            for (int i = 0; i < slots.length(); i++) {
                JSONObject slot = slots.getJSONObject(i);
                int sid = slot.getInt("sid");
                config.sids.add(sid);
                // group is optional; without it sourceGroupIds.get gives null for this sid.
                if (slot.has("group")) {
                    config.sourceGroupIds.put(sid, slot.getInt("group"));
                }
                // aids is required; a slot without it throws, and the slots before it stay filled.
                config.aids.put(sid, strings(slot.getJSONArray("aids")));
                JSONArray sources = slot.optJSONArray("sources");
                if (sources != null) {
                    // A later slot with the same sid replaces this list.
                    sourceOverrides.put(sid, strings(sources).toArray(new String[0]));
                }
            }

            AdConfigManager manager = AdConfigManager.getInstance();
            manager.appContext = context.getApplicationContext();
            AdConfigManager.initInstallTime(context);
            // It reads "video". Before the hybrid config, which keeps only video channels it knows.
            ShellVideoSDK.init(context, text);
            // Sections missing from the file are passed on as empty strings.
            manager.applyConfig(json.optString("fs"));
            manager.applyHybridConfig(json.optString("hybrid"));
            AdConfigPrefs.saveNoConfig(context, json.optString("no"));
        } catch (IOException | JSONException e) {
            // Whatever was filled before the error stays in place.
            Log.e("ShellNetwork", "bad shell_config.json", e);
        }
    }

    private static List<String> strings(JSONArray array) throws JSONException {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.getString(i));
        }
        return list;
    }
}
