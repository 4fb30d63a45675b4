/*
 * Broadcast receiver for reminders. On boot-completed it reads the saved play status and finds how
 * many days have passed since the game was last closed. If that is more than one day, it posts a
 * notification that opens the game. Any other broadcast only logs its "msg" extra. `loadData` and
 * `showReminder` are static, so they work without a receiver instance.
 */
package com.melvezo.videogame.adventure.kids;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Date;

import unnamed.DateUtils;
import unnamed.PlayStatus;

public class MyReceiver extends BroadcastReceiver {
    private boolean  initialized = false;

    public MyReceiver() {
    }

     // Reads the saved play status from the first line of ".playdbnew".
     public static PlayStatus loadData(Context context){
        String data = null;
        // Any `IOException`, including a missing file, is swallowed. `data` then stays null, and a
        // null line goes to `parse`.
        try {
            FileInputStream inputStream = context.openFileInput(".playdbnew");

            // Only the first line is read, through an 8-character buffer, and any later lines are
            // ignored.
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"), 8);
            data = reader.readLine();
            reader.close();

        } catch (IOException e) {
        }
        // A new `PlayStatus` is returned on every call, filled from the line that was read.
        PlayStatus playStatus = PlayStatus.create();
        playStatus.parse(data);
        return playStatus;
    }


    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
            Log.i("MyReceiver", "BOOT COMPLETED");
            PlayStatus playStatus =   loadData(context);
            // The stored close time is used as epoch milliseconds by the `Date` constructor.
            Date lastCloseDate = new Date(playStatus.getLastCloseTime());
            Date today = new Date();
            long days = DateUtils.difference(lastCloseDate, today, DateUtils.Unit.DAY);
            Log.i("MyReceiver" , "last close time " + lastCloseDate + " delta days = " + days);
            // A reminder needs a gap above one day: a gap of 3 gives 3 > 1 and notifies, while a
            // gap of 1 does nothing.
            if(days>1) {
                showReminder(context, "Super Adam", "long time no see");
            }

        } else {
            Log.i("MyReceiver", intent.getStringExtra("msg"));
        }
    }

    // Posts a notification with the given title and content; tapping it opens the game.
    public static void showReminder(final Context context, final String title, final String content) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        // From API 26 a notification must have a channel, so the "reminder" channel is created
        // here before the builder uses it. Older versions use the builder without a channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel("reminder", "Reminder", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, "reminder");
        } else {
            builder = new Notification.Builder(context);
        }
        Intent intent = new Intent(context, AndroidLauncher.class);
        builder.setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(title)
                .setContentText(content)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE));
        // The fixed id 1 means each new reminder replaces the one before instead of stacking.
        manager.notify(1, builder.build());
    }

}
