/*
 * Reads string resources through App.appContext, optionally filling in format arguments with
 * String.format.
 */
package app.util

import net.syririx.mematic.helpers.App

fun String.Companion.getResourceString(id: Int) : String {
    return App.appContext.resources.getString(id)
}

fun String.Companion.formatResourceString(id: Int, vararg args: Any) : String {
    val formatString = App.appContext.resources.getString(id)
    return String.format(formatString, *args)
}
