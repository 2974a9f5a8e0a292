/*
 * Captures a CacheDao and a long id, then on each apply passes both with the cast SQLiteDatabase
 * to CacheDao.processDatabaseForId.
 */
package app.cache.db;

import android.database.sqlite.SQLiteDatabase;

public final class OwnerLongDatabaseFunction implements CacheDao.CursorTransform {
    public final CacheDao dao;
    public final long id;

    public OwnerLongDatabaseFunction(CacheDao dao, long id) {
        this.dao = dao;
        this.id = id;
    }

    @Override
    public final Object apply(Object database) {
        return CacheDao.processDatabaseForId(this.dao, this.id, (SQLiteDatabase) database);
    }
}
