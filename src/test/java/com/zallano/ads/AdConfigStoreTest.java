package com.zallano.ads;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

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
        context = RuntimeEnvironment.getApplication();
        ReflectionHelpers.setStaticField(NoDataStore.class, "instance", null);
    }

    private static ArrayList<NoDataItem> items(int... ids) {
        ArrayList<NoDataItem> list = new ArrayList<NoDataItem>();
        for (int id : ids) {
            list.add(new NoDataItem(id, "t" + id, "d", "u", "i" + id));
        }
        return list;
    }

    private String rows() {
        StringBuilder sb = new StringBuilder();
        for (NoDataItem item : NoDataStore.getInstance(context).getAllItems()) {
            sb.append(item.id).append(item.title).append(item.image).append(' ');
        }
        return sb.toString().trim();
    }

    @Test
    public void replaceItemsCountsNewItemsAlreadyShown() {
        NoDataStore store = NoDataStore.getInstance(context);
        store.replaceItems(items(3, 4, 5));
        store.markShown(store.getAllItems().get(0));
        store.markShown(store.getAllItems().get(2));
        store.replaceItems(items(5, 7, 3));
        assertEquals("5t5i5 7t7i7 3t3i3", rows());
        assertEquals(2, AdLimitPrefs.getNoShowIndex(context));
        // the new rows start unshown
        store.replaceItems(items(3));
        assertEquals(0, AdLimitPrefs.getNoShowIndex(context));
    }

    @Test
    public void upgradeFromVersion1AddsImageColumn() {
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("no_data.db"), null);
        db.execSQL("CREATE TABLE nodata(_id INTEGER primary key autoincrement, ts INTEGER, id INTEGER,"
                + " title BLOB, desc BLOB, url BLOB, shown INTEGER)");
        db.setVersion(1);
        db.close();
        NoDataStore.getInstance(context).replaceItems(items(9));
        assertEquals("9t9i9", rows());
    }
}
