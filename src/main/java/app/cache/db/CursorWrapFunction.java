/*
 * Adapts CacheDao.wrapCursor to CursorTransform, casting its untyped argument to Cursor.
 */
package app.cache.db;

import android.database.Cursor;

public final class CursorWrapFunction implements CacheDao.CursorTransform {
    @Override
    public final Object apply(Object cursor) {
        return CacheDao.wrapCursor((Cursor) cursor);
    }
}
