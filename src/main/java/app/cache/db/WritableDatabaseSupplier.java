/*
 * Implements CacheDao.DatabaseProvider by asking the held DatabaseHelper for its writable database
 * on every provide call.
 */
package app.cache.db;

public final class WritableDatabaseSupplier implements CacheDao.DatabaseProvider {
    public final DatabaseHelper openHelper;

    public WritableDatabaseSupplier(DatabaseHelper openHelper) {
        this.openHelper = openHelper;
    }

    @Override
    public final Object provide() {
        return this.openHelper.getWritableDatabase();
    }
}
