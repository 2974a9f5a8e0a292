/*
 * Fixes a long id at construction and hands it, with each cast Cursor, to
 * CacheDao.readCursorWithId.
 */
package app.cache.db;

import android.database.Cursor;

public final class LongIdCursorFunction implements CacheDao.CursorTransform {
    public final long id;

    public LongIdCursorFunction(long id) {
        this.id = id;
    }

    @Override
    public final Object apply(Object cursor) {
        return CacheDao.readCursorWithId(this.id, (Cursor) cursor);
    }
}
