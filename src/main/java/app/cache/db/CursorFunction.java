/*
 * Adapts CacheDao.processCursor to CursorTransform, casting its untyped argument to Cursor.
 */
package app.cache.db;

import android.database.Cursor;

public final class CursorFunction implements CacheDao.CursorTransform {
    @Override
    public final Object apply(Object cursor) {
        return CacheDao.processCursor((Cursor) cursor);
    }
}
