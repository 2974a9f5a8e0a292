/*
 * Captures a CacheDao, a QuerySpec and a QueryBuilder so that CacheDao.runQuery can run as a
 * CursorTransform over an SQLiteDatabase.
 */
package app.cache.db;

import android.database.sqlite.SQLiteDatabase;

import query.QueryBuilder;
import query.QuerySpec;

public final class DatabaseMappingFunction implements CacheDao.CursorTransform {
    public final CacheDao dao;
    public final QuerySpec spec;
    public final QueryBuilder query;

    public DatabaseMappingFunction(CacheDao dao, QuerySpec spec, QueryBuilder query) {
        this.dao = dao;
        this.spec = spec;
        this.query = query;
    }

    /**
     * The argument is cast to SQLiteDatabase, so any other type throws ClassCastException before
     * runQuery is reached.
     */
    @Override
    public final Object apply(Object database) {
        return CacheDao.runQuery(this.dao, this.spec, this.query, (SQLiteDatabase) database);
    }
}
