/*
 * Adds a suppressed exception through PlatformSupport, skipping self-suppression.
 */
package core.util

import app.support.PlatformSupport

fun Throwable.addSuppressed(exception: Throwable) {
    if (this !== exception) {
        PlatformSupport.implementations.addSuppressed(this, exception)
    }
}
