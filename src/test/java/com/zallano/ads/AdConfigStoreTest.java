/*
 * Tests how remote ad configuration is parsed and stored. AdConfigManager.applyConfig writes
 * full-screen settings to AdConfigPrefs in two slots per key, chosen by the boolean argument of
 * the getters, and copies native-ad keys into KeyValueStore; whether the plain or the "new" keys
 * fill the slots depends on the install time against fs_user_div_t. AdConfigPrefs.saveNoConfig
 * stores no_* values and replaces the rows of the SQLite-backed NoDataStore, and applyHybridConfig
 * stores per-sid hybrid settings and video priorities. Invalid values keep the earlier ones.
 */
package com.zallano.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zallano.zc.mediation.AdConfig;
import com.zallano.zc.video.ShellVideoManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AdConfigStoreTest {
    private Context context;

    @Before
    public void setUp() {
        // The stores are singletons bound to a context, and Robolectric gives each test a new
        // application, so they are dropped here along with the prefs AdConfig holds.
        context = RuntimeEnvironment.getApplication();
        ReflectionHelpers.setStaticField(NoDataStore.class, "instance", null);
        ReflectionHelpers.setStaticField(KeyValueStore.class, "instance", null);
        AdConfigManager.getInstance().appContext = context;
        AdConfig.prefHolder.preferences = null;
    }

    /**
     * Lets JSON be written with single quotes: noData(3) gives 'no_data':'[{\'id\':3,...}]', which
     * becomes "no_data":"[{\"id\":3,...}]", a string field that holds a JSON array.
     */
    private static String json(String s) {
        return s.replace('\'', '"');
    }

    private void noConfig(String s) {
        AdConfigPrefs.saveNoConfig(context, json(s));
    }

    /**
     * Joins the id, title and image of each row with no separator and the rows with spaces, in
     * store order, so ids 3 and 4 read "3t3i3 4t4i4".
     */
    private String rows() {
        StringBuilder sb = new StringBuilder();
        for (NoDataItem item : NoDataStore.getInstance(context).getAllItems()) {
            sb.append(item.id).append(item.title).append(item.image).append(' ');
        }
        return sb.toString().trim();
    }

    private static String noData(int... ids) {
        StringBuilder sb = new StringBuilder();
        for (int id : ids) {
            sb.append(sb.length() == 0 ? "" : ",").append("{\\'id\\':" + id + ",\\'title\\':\\'t" + id
                    + "\\',\\'image\\':\\'i" + id + "\\'}");
        }
        return "'no_data':'[" + sb + "]'";
    }

    @Test
    public void appliedConfigReadsBackForExistingAndNewUsers() {
        AdConfigManager manager = AdConfigManager.getInstance();
        // Records the install time that fs_user_div_t is compared with.
        AdConfigManager.initInstallTime(context);
        // For an existing user the plain and fs_org_* keys fill the two slots; for a new user the
        // fs_new_* and fs_new_org_* keys do, so fs_switch alone turns on nothing for a new user.
        String switches = "'fs_switch':true,'fs_new_org_sw':true,'fs_pro_time':12,'fs_new_pro_time':48,";
        manager.applyConfig(json("{" + switches + "'fs_show_limit':5,'fs_org_show_limit':2,"
                + "'fs_interval_time':3,'amn_lp':'ln','amn_lp_st':7,'amn_c_switch':true}"));
        // no fs_user_div_t: every user is an existing one
        assertTrue(AdConfigPrefs.getFsSwitch(context, false));
        assertFalse(AdConfigPrefs.getFsSwitch(context, true));
        assertEquals(12, AdConfigPrefs.getFsProTime(context, false));
        // Keys the config left out read back as 24 for the organic pro time and 6 for the organic
        // interval.
        assertEquals(24, AdConfigPrefs.getFsProTime(context, true));
        assertEquals(5, AdConfigPrefs.getFsShowLimit(context, false));
        assertEquals(2, AdConfigPrefs.getFsShowLimit(context, true));
        assertEquals(3, AdConfigPrefs.getFsIntervalTime(context, false));
        assertEquals(6, AdConfigPrefs.getFsIntervalTime(context, true));
        // The amn_* values land under other names: amn_lp as key_loop_native, amn_lp_st as
        // key_loop_native_st and amn_c_switch as key_admob_native_c, while key_loop_native_c is
        // stored as false.
        android.content.SharedPreferences kv = KeyValueStore.getInstance(context).getPrefs();
        assertEquals("ln", kv.getString("key_loop_native", null));
        assertEquals(7, kv.getInt("key_loop_native_st", 0));
        assertTrue(kv.getBoolean("key_admob_native_c", false));
        assertFalse(kv.getBoolean("key_loop_native_c", true));
        // installed after the split time: a new user
        manager.applyConfig(json("{" + switches + "'fs_user_div_t':0}"));
        assertFalse(AdConfigPrefs.getFsSwitch(context, false));
        assertTrue(AdConfigPrefs.getFsSwitch(context, true));
        assertEquals(48, AdConfigPrefs.getFsProTime(context, false));
        // A new user counts as organic until markNotOrganic is called.
        assertTrue(AdLimitPrefs.isOrganicUser(context));
        AdConfigManager.markNotOrganic(context);
        assertFalse(AdLimitPrefs.isOrganicUser(context));
    }

    @Test
    public void negativeLimitsAndNonPositiveIntervalsKeepOldValues() {
        AdConfigManager manager = AdConfigManager.getInstance();
        manager.applyConfig(json("{'fs_show_limit':5,'fs_pro_time':10,'fs_interval_time':3,'fs_org_interval_time':4}"));
        // A negative limit or pro time and a zero or negative interval each leave the stored value
        // alone.
        manager.applyConfig(json("{'fs_show_limit':-1,'fs_pro_time':-2,'fs_interval_time':0,'fs_org_interval_time':-1}"));
        assertEquals(5, AdConfigPrefs.getFsShowLimit(context, false));
        assertEquals(10, AdConfigPrefs.getFsProTime(context, false));
        assertEquals(3, AdConfigPrefs.getFsIntervalTime(context, false));
        assertEquals(4, AdConfigPrefs.getFsIntervalTime(context, true));
        noConfig("{'no_interval_time':5,'no_user_type':2}");
        // Neither value of this second batch replaces the first: interval 0 and user type 4 leave
        // 5 and 2 in place.
        noConfig("{'no_interval_time':0,'no_user_type':4}");
        assertEquals(5, AdConfigPrefs.getNoIntervalTime(context));
        assertEquals(2, AdConfigPrefs.getNoUserType(context));
    }

    @Test
    public void noConfigRowsCountNewItemsAlreadyShown() {
        // Rows 3, 4 and 5 are stored in that order; the first and third, ids 3 and 5, are then
        // marked shown.
        noConfig("{'no_switch':1," + noData(3, 4, 5) + "}");
        assertEquals(1, AdConfigPrefs.getNoSwitch(context));
        NoDataStore store = NoDataStore.getInstance(context);
        store.markShown(store.getAllItems().get(0));
        store.markShown(store.getAllItems().get(2));
        // The new batch replaces the rows in its own order, and the show index counts the new rows
        // already shown: 5 and 3, so 2.
        noConfig("{'no_switch':1," + noData(5, 7, 3) + "}");
        assertEquals("5t5i5 7t7i7 3t3i3", rows());
        assertEquals(2, AdLimitPrefs.getNoShowIndex(context));
        // a malformed array drops the rows and every value of the batch
        noConfig("{'no_switch':0,'no_timeout':5,'no_data':'[{\\'id\\':1},'}");
        assertEquals("5t5i5 7t7i7 3t3i3", rows());
        assertEquals(1, AdConfigPrefs.getNoSwitch(context));
        // 10000 is the timeout read back when none was saved, so no_timeout 5 was dropped with the
        // rest of the batch.
        assertEquals(10000, AdConfigPrefs.getNoTimeout(context));
    }

    @Test
    public void hybridOrderKeepsSupportedTokens() {
        // v_config is a string holding JSON: video pid 9 with default priority "admobv#rb" and
        // vg_pid "rb".
        String video = "'v_config':'{\\'video\\':[{\\'pid\\':9,\\'defPri\\':\\'admobv#rb\\',\\'vg_pid\\':\\'rb\\'}]}'";
        // For sid 2 only "admobis" and "n" survive, nothing after the empty token, while for sid 4
        // the unknown "x" is dropped and the "N" after it kept. Sid 2 has no v_sid and reads 0;
        // video 9 gets its channels from defPri split on '#' and treats "rb" as rainbow priority.
        AdConfigManager.getInstance().applyHybridConfig(json("[{'i_sid':2,'hybrid_switch':1,'hybrid_type':3,"
                + "'hybrid_order':'admobis#n##x#rb#admob'},{'i_sid':4,'v_sid':9,'hybrid_order':'fbis#rb#x#N'," + video
                + "},{'v_sid':9,'hybrid_switch':1,'hybrid_type':3,'hybrid_order':'rb#x'}]"));
        assertEquals(Arrays.asList("admobis", "n"), Arrays.asList(AdConfigPrefs.getHybridOrder(context, 2)));
        assertEquals(Arrays.asList("fbis", "rb", "N"), Arrays.asList(AdConfigPrefs.getHybridOrder(context, 4)));
        assertEquals(1, AdConfigPrefs.getHybridSwitch(context, 2));
        assertEquals(3, AdConfigPrefs.getHybridType(context, 2));
        assertEquals(0, AdConfigPrefs.getVideoSid(context, 2));
        assertEquals(9, AdConfigPrefs.getVideoSid(context, 4));
        assertEquals(Arrays.asList("admobv", "rb"), AdConfig.getChannelNames(9));
        assertTrue(ShellVideoManager.getVideo(context, 9).isRainbowPriority("rb"));
        // type 1 is for organic users only
        AdConfigManager.markNotOrganic(context);
        // This config replaces the earlier one for video 9, which now loses the rainbow priority
        // on "rb".
        AdConfigManager.getInstance().applyHybridConfig(json("[{'v_sid':9,'hybrid_switch':1,'hybrid_type':1,'hybrid_order':'rb'}]"));
        assertFalse(ShellVideoManager.getVideo(context, 9).isRainbowPriority("rb"));
    }

    @Test
    public void upgradeFromVersion1AddsImageColumn() {
        // Builds a version 1 nodata table without an image column; saveNoConfig then opens the
        // store, which must upgrade the table for image i9 to be stored and read back.
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("no_data.db"), null);
        db.execSQL("CREATE TABLE nodata(_id INTEGER primary key autoincrement, ts INTEGER, id INTEGER,"
                + " title BLOB, desc BLOB, url BLOB, shown INTEGER)");
        db.setVersion(1);
        db.close();
        noConfig("{" + noData(9) + "}");
        assertEquals("9t9i9", rows());
    }
}
