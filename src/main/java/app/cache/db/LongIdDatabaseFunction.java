/*
 * Fixes a long id at construction and hands it, with each cast SQLiteDatabase, to
 * CacheDao.applyIdToDatabase.
 */
package app.cache.db;

import android.database.sqlite.SQLiteDatabase;

public final class LongIdDatabaseFunction implements CacheDao.CursorTransform {
    public final long id;

    public LongIdDatabaseFunction(long id) {
        this.id = id;
    }

    @Override
    public final Object apply(Object database) {
        return CacheDao.applyIdToDatabase(this.id, (SQLiteDatabase) database);
    }
}
