/*
 * Adapts CacheDao.readCursor to CursorTransform, casting its untyped argument to Cursor.
 */
package app.cache.db;

import android.database.Cursor;

public final class CursorReadFunction implements CacheDao.CursorTransform {
    @Override
    public final Object apply(Object cursor) {
        return CacheDao.readCursor((Cursor) cursor);
    }
}
