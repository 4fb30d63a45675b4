/*
 * Holds two static int settings; both read 0 until assigned.
 */
package com.zallano.ads;

/**
 * Two ad settings the host app passes in through AdConfigManager.
 */
public final class AdSettings {
    public static int adSettingA;
    public static int adSettingB;
}
