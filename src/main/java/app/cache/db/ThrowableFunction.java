/*
 * Adapts CacheDao.handleThrowable to CursorTransform, casting its untyped argument to Throwable.
 */
package app.cache.db;

public final class ThrowableFunction implements CacheDao.CursorTransform {
    @Override
    public final Object apply(Object throwable) {
        return CacheDao.handleThrowable((Throwable) throwable);
    }
}
