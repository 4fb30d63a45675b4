package com.zallano.zc.base;

import android.util.SparseArray;

/**
 * The SDK's network settings.
 */
public class ShellNetwork {
    /**
     * Source lists set by the server, by sid. A list here replaces the one a slot asks for.
     */
    public static SparseArray<String[]> sourceOverrides = new SparseArray<>();
}
