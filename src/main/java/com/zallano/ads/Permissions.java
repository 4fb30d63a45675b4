/*
 * hasNetworkPermissions is true only when ACCESS_NETWORK_STATE is granted to this app or its
 * caller; no other network permission is checked.
 */
package com.zallano.ads;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

public final class Permissions {
    private Permissions() {
    }

    public static boolean hasNetworkPermissions(Context context) {
        return context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE)
                == PackageManager.PERMISSION_GRANTED;
    }
}
