/*
 * Single-method callback that receives a Notification together with an int id and an int icon.
 */
package com.zallano.ads;

import android.app.Notification;

public interface NotificationCallback {
    void onNotify(Notification n, int id, int icon);
}
