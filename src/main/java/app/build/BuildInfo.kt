/*
 * Reads the installed package's version code through the package manager.
 */
package app.build

import androidx.core.content.pm.PackageInfoCompat
import net.syririx.mematic.helpers.App

object BuildInfo {
    /** The app's version code. */
    fun buildNumber(): Int {
        val context = App.appContext
        val info = context.packageManager.getPackageInfo(context.packageName, 0)
        // The long version code is narrowed to Int.
        return PackageInfoCompat.getLongVersionCode(info).toInt()
    }
}
