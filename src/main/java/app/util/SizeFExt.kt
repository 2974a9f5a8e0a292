/*
 * Returns a size with width and height exchanged: 3x4 becomes 4x3.
 */
package app.util

import android.util.SizeF

fun SizeF.swapped() = SizeF(height, width)
