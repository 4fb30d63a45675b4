// Stand-in for Play services' AdvertisingIdClient (a device service, not part of this build): it
// answers as the device does. Without the Play services package it throws; with it, it gives an
// id kept for the device.
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import java.util.UUID;

public class AdvertisingIdClient {
    public static Info getAdvertisingIdInfo(Context context) throws PackageManager.NameNotFoundException {
        context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
        // Here the id lives in this app's preferences and limit ad tracking is always false,
        // unlike Play services, which reports the device's shared settings.
        SharedPreferences prefs = context.getSharedPreferences("gms_advertising_id", Context.MODE_PRIVATE);
        String id = prefs.getString("id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("id", id).commit();
        }
        return new Info(id, false);
    }

    public static final class Info {
        private final String id;
        private final boolean limitAdTracking;

        public Info(String id, boolean limitAdTracking) {
            this.id = id;
            this.limitAdTracking = limitAdTracking;
        }

        public String getId() {
            return id;
        }

        public boolean isLimitAdTrackingEnabled() {
            return limitAdTracking;
        }
    }
}
