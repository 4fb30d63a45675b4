/*
 * Caches "no" items through the ContentResolver on ShellCacheProvider's URI with code 11.
 * replaceItems swaps in the whole set while remembering which ids were already shown, getAllItems
 * reads the rows back, and markShown flags one item. Resolver failures are swallowed, so callers
 * see empty lists or silent no-ops instead of exceptions.
 */
package com.zallano.ads;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.zallano.zc.stats.ShellCacheProvider;

import java.util.ArrayList;
import java.util.List;

public final class NoDataStore {
    /**
     * Holds the application context taken in getInstance, so an Activity passed by a caller is not
     * retained.
     */
    private static NoDataStore instance;
    private Context context;

    private NoDataStore(Context context) {
        this.context = context;
    }

    /**
     * Synchronized so concurrent first calls still create one instance. Later calls ignore their
     * context argument.
     */
    public static synchronized NoDataStore getInstance(Context context) {
        if (instance == null) {
            instance = new NoDataStore(context.getApplicationContext());
        }
        return instance;
    }

    public ArrayList<NoDataItem> getAllItems() {
        ArrayList<NoDataItem> result = new ArrayList<NoDataItem>();
        // The column order here fixes the cursor indexes 0 to 4 read below.
        String[] columnsToSelect = new String[] { "id", "title", "desc", "url", "image"};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(ShellCacheProvider.getContentUri(context, 11), columnsToSelect,
                    null, null, null);
            while (cursor != null && cursor.moveToNext()) {
                int id = cursor.getInt(0);
                String title = cursor.getString(1);
                String desc = cursor.getString(2);
                String url = cursor.getString(3);
                String image = cursor.getString(4);
                result.add(new NoDataItem(id, title, desc, url, image));
            }
        } catch (Exception e){
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Rewrites every field of all rows whose id matches, sets shown to 1 and stamps the current
     * time. Duplicate ids are all updated.
     */
    public void markShown(NoDataItem item) {
        ContentValues values = new ContentValues();
        values.put("title", item.title);
        values.put("desc", item.desc);
        values.put("id", item.id);
        values.put("url", item.url);
        values.put("image", item.image);
        values.put("shown", 1);
        values.put("ts", System.currentTimeMillis());
        try {
            String where = "id=?";
            String[] arg = new String[] { String.valueOf(item.id)};
            context.getContentResolver().update(ShellCacheProvider.getContentUri(context, 11), values, where, arg);
        } catch (Exception e){
        }
    }

    /**
     * Shown ids are queried before the delete, because the delete erases those flags. Every new
     * row starts with shown 0, and the number of incoming items seen before is saved as the show
     * index. For example, shown ids {3,5} with new items 3, 4 and 5 insert three rows and store
     * index 2. If the delete fails, the inserts still run alongside the old rows.
     */
    public void replaceItems(ArrayList<NoDataItem> items) {
        List<Integer> shownIds = queryShownIds();
        try {
            context.getContentResolver().delete(ShellCacheProvider.getContentUri(context, 11),
                    null, null);
        } catch (Exception e){
        }
        int shownCount = 0;
        for (int i = 0; i < items.size(); i++) {
            NoDataItem item = items.get(i);
            if (shownIds.contains(item.id)) {
                shownCount ++;
            }
            ContentValues values = new ContentValues();
            values.put("title", item.title);
            values.put("desc", item.desc);
            values.put("id", item.id);
            values.put("url", item.url);
            values.put("image", item.image);
            values.put("shown", 0);
            values.put("ts", System.currentTimeMillis());
            try {
                context.getContentResolver().insert(ShellCacheProvider.getContentUri(context, 11), values);
            } catch (Exception e) {
            }
        }
        AdLimitPrefs.setNoShowIndex(context, shownCount);
    }

    /**
     * Collects the ids of rows flagged shown=1. On a resolver error it prints the trace and
     * returns whatever was read before the failure.
     */
    private List<Integer> queryShownIds() {
        List<Integer> ids = new ArrayList<Integer>();
        String[] columnsToSelect = new String[] { "id" };
        String where = "shown=?";
        String[] arg = new String[] { "1" };
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(ShellCacheProvider.getContentUri(context, 11), columnsToSelect,
                    where, arg, null);
            while (cursor != null && cursor.moveToNext()) {
                int id = cursor.getInt(0);
                ids.add(id);
            }
        } catch (Exception e){
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return ids;
    }
}
