/*
 * Adapts CacheDao.processDatabase to CursorTransform, casting its untyped argument to
 * SQLiteDatabase, not Cursor.
 */
package app.cache.db;

import android.database.sqlite.SQLiteDatabase;

public final class DatabaseFunction implements CacheDao.CursorTransform {
    @Override
    public final Object apply(Object database) {
        return CacheDao.processDatabase((SQLiteDatabase) database);
    }
}
