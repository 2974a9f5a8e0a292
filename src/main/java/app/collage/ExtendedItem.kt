/*
 * Extends the collage item contract with a mutable list of extra items. Each method of its helper
 * object forwards unchanged to the CollageItemHelper method of the same name, so extended items
 * get the same subscription-based selection, default styling, clamped placement, snapped rotation
 * and minimum width as plain collage items.
 */
package app.collage

import android.graphics.PointF

interface ExtendedItem : CollageItem {
    val extraItems: MutableList<MemeItem>

    object ExtendedItemHelper {

        fun getTargetItem(e: ExtendedItem): MemeItem? {
            return CollageItem.CollageItemHelper.getTargetItem(e)
        }

        fun applyDefaultStyle(e: ExtendedItem) {
            return CollageItem.CollageItemHelper.applyDefaultStyle(e)
        }

        fun applyWhiteBorder(e: ExtendedItem) {
            return CollageItem.CollageItemHelper.applyWhiteBorder(e)
        }

        fun placeWithinBounds(e: ExtendedItem, suggestedPosition: PointF, item: MemeItem) {
            return CollageItem.CollageItemHelper.placeWithinBounds(e, suggestedPosition, item)
        }

        fun rotateSnapped(e: ExtendedItem, rotationDegrees: Float, item: MemeItem) {
            return CollageItem.CollageItemHelper.rotateSnapped(e, rotationDegrees, item)
        }

        fun clampWidth(extendedItem: ExtendedItem, newWidth: Float, item: MemeItem) {
            return CollageItem.CollageItemHelper.clampWidth(extendedItem, newWidth, item)
        }
    }
}
