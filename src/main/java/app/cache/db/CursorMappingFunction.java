/*
 * Binds a CacheDao, a column map and a ColumnMapping so that CacheDao.mapRows can run as a
 * CursorTransform.
 */
package app.cache.db;

import android.database.Cursor;

import java.util.Map;

import mapping.Mappings;

public final class CursorMappingFunction implements CacheDao.CursorTransform {
    public final CacheDao dao;
    public final Map columns;
    public final Mappings.ColumnMapping mapper;

    public CursorMappingFunction(CacheDao dao, Map columns, Mappings.ColumnMapping mapper) {
        this.dao = dao;
        this.columns = columns;
        this.mapper = mapper;
    }

    /**
     * Passes the three captured values plus the cast Cursor; a non-Cursor argument throws
     * ClassCastException.
     */
    @Override
    public final Object apply(Object cursor) {
        return CacheDao.mapRows(this.dao, this.columns, this.mapper, (Cursor) cursor);
    }
}
