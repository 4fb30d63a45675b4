/*
 * Exercises MyReceiver's boot handling: it reads the last close time from the private file
 * ".playdbnew", logs the whole days since then under the tag "MyReceiver", and posts a reminder
 * notification once two or more days have passed. closedDaysAgo writes a backdated time into that
 * file, and boot() sends ACTION_BOOT_COMPLETED and returns the newest log line. Any other action
 * only logs its "msg" extra.
 */
package com.melvezo.videogame.adventure.kids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;

import android.content.Context;
import android.content.Intent;

import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import unnamed.PlayStatus;

@RunWith(RobolectricTestRunner.class)
public class MyReceiverTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * ShadowLog keeps every line of the test, so the last one belongs to this broadcast.
     */
    private String boot() {
        new MyReceiver().onReceive(context, new Intent(Intent.ACTION_BOOT_COMPLETED));
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("MyReceiver");
        return logs.get(logs.size() - 1).msg;
    }

    private void closedDaysAgo(int days) throws Exception {
        FileOutputStream out = context.openFileOutput(".playdbnew", Context.MODE_PRIVATE);
        // The long literal makes the product long: 30 days is 2592000000 ms, beyond int range. The
        // time is written as decimal text ending in a newline.
        out.write((System.currentTimeMillis() - days * 86400000L + "\n").getBytes("UTF-8"));
        out.close();
    }

    /**
     * Before any file exists the delta counts the days since the epoch, a five-digit number.
     */
    @Test
    public void bootCountsDaysSinceLastClose() throws Exception {
        // No file: the status is as created, closed at time 0.
        assertTrue(boot().matches("last close time .* delta days = \\d{5}"));
        closedDaysAgo(3);
        assertTrue(boot().endsWith("delta days = 3"));
        closedDaysAgo(1);
        assertTrue(boot().endsWith("delta days = 1"));
        // Saving the status records the present as the close time, so the delta drops to 0.
        PlayStatus.save(context);
        assertTrue(boot().endsWith("delta days = 0"));
    }

    @Test
    public void twoOrMoreDaysAwayPostsReminderThatOpensTheGame() throws Exception {
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        // One day away is below the reminder threshold and posts nothing; three days is above it
        // and posts one notification.
        closedDaysAgo(1);
        boot();
        assertEquals(0, shadowOf(manager).size());
        closedDaysAgo(3);
        boot();
        assertEquals(1, shadowOf(manager).size());
        Notification n = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Super Adam", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("long time no see", n.extras.getString(Notification.EXTRA_TEXT));
        // The notification uses the "reminder" channel, and tapping it starts AndroidLauncher.
        assertEquals("reminder", n.getChannelId());
        assertEquals(AndroidLauncher.class.getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void otherActionLogsItsMessage() {
        // A fresh test has an empty log, so the first entry for the tag is this message.
        new MyReceiver().onReceive(context, new Intent("other").putExtra("msg", "hello"));
        assertEquals("hello", ShadowLog.getLogsForTag("MyReceiver").get(0).msg);
    }
}
