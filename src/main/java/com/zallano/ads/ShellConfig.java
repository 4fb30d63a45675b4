/*
 * One process-wide bag of public fields that start empty and are filled from the shipped config;
 * the lookups hand back stored lists as they are.
 */
package com.zallano.ads;

import android.content.Context;
import android.util.SparseArray;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The SDK's settings for this app: the slot ids (sids), each slot's source group and ad unit ids,
 * and the analytics keys. It only holds them; they are filled when the app starts.
 */
public class ShellConfig {
    private static ShellConfig instance;

    /**
     * Source group id by sid; get gives null for a sid without one.
     */
    public SparseArray<Integer> sourceGroupIds = new SparseArray<>();
    /**
     * Ad unit id list by sid, null for a sid never put.
     */
    public SparseArray<List<String>> aids = new SparseArray<>();
    /**
     * Every configured sid; a repeated sid is kept once.
     */
    public Set<Integer> sids = new HashSet<>();
    public String gameKey;
    public String secretKey;

    /**
     * The context is unused; the instance is made once per process and never reset.
     */
    public static synchronized ShellConfig getInstance(Context context) {
        if (instance == null) {
            instance = new ShellConfig();
        }
        return instance;
    }

    /**
     * The ad unit ids of a sid, or null when it has none.
     */
    public List<String> getAids(int sid) {
        return aids.get(sid);
    }
}
