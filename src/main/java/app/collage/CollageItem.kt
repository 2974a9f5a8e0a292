/*
 * Defines a collage cell that holds meme items, whose default methods route to the nested helper
 * object. Selection picks focusedItem when UpgradeManager reports an active subscription and
 * activeItem otherwise, and the list properties wrap that single item. Implementers supply the
 * bounds, the border style and the three setters. refresh calls the border and fill setters, while
 * placement, rotation and resizing change the given item's position, angle or width directly.
 */
package app.collage

import android.graphics.PointF
import androidx.core.math.MathUtils
import app.paywall.UpgradeManager
import app.util.MRect
import kotlin.math.abs
import kotlin.math.max

interface CollageItem : FrameHolder {
    val items: List<MemeItem>
        get() = listOfNotNull(activeItem)
    val focusedItem: MemeItem?
    val activeItem: MemeItem?
    val selectedItem: MemeItem?
        get() = CollageItemHelper.getTargetItem(this)
    val selectedItems: List<MemeItem>
        get() = CollageItemHelper.getSelectedItems(this)
    val canvasBounds: MRect
    val borderStyle: ItemUpdater.BorderStyle

    fun refresh() = CollageItemHelper.applyDefaultStyle(this)
    fun placeItem(suggestedPosition: PointF, item: MemeItem) =
        CollageItemHelper.placeWithinBounds(this, suggestedPosition, item)
    fun setStyle(style: ItemUpdater.BorderStyle)
    fun setFillItem(item: MemeItem?)
    fun setBorderItem(item: MemeItem?)
    fun rotateItem(rotationDegrees: Float, item: MemeItem) = CollageItemHelper.rotateSnapped(this, rotationDegrees, item)
    fun resizeItem(newWidth: Float, item: MemeItem) = CollageItemHelper.clampWidth(this, newWidth, item)

    object CollageItemHelper {

        fun getTargetItem(e: CollageItem): MemeItem? {
            return if (UpgradeManager.hasActiveSubscription()) {
                e.focusedItem
            } else {
                e.activeItem
            }
        }

        fun getSelectedItems(e: CollageItem): List<MemeItem> {
            return e.selectedItem?.let { listOf(it) } ?: emptyList()
        }

        fun getItemBounds(e: CollageItem): MRect {
            return e.containerBounds
        }

        fun applyDefaultStyle(e: CollageItem) {
            e.setBorderItem(ItemUpdater.createBorder(e.containerBounds))
            e.setFillItem(ItemUpdater.createFill(e.canvasBounds, e.borderStyle))
        }

        fun applyWhiteBorder(e: CollageItem) {
            e.setStyle(ItemUpdater.BorderStyle.leftWhite)
        }

        fun placeWithinBounds(
            e: CollageItem,
            suggestedPosition: PointF,
            item: MemeItem
        ) {
            // Clamps each axis on its own to the range from 0 to the container's width or height,
            // so (-10, 500) in a 300 by 400 container becomes (0, 400).
            item.position = PointF(
                MathUtils.clamp(suggestedPosition.x, 0f, e.containerBounds.width),
                MathUtils.clamp(suggestedPosition.y, 0f, e.containerBounds.height)
            )
        }

        fun rotateSnapped(e: CollageItem, rotationDegrees: Float, item: MemeItem) {
            // snap to 90 degree angles
            val snapTolerance = 5.7f
            var angle = rotationDegrees
            // The first value within 5.7 degrees wins, so 93.2 snaps to 90 while 96 is kept as it
            // is. Angles outside these seven, such as 365, are never snapped.
            for (snapAngle in floatArrayOf(0f, 90f, 180f, 270f, -90f, -180f, -270f)) {
                if (abs(snapAngle - angle) < snapTolerance) {
                    angle = snapAngle
                    break
                }
            }
            item.angle = angle
        }

        fun clampWidth(e: CollageItem, newWidth: Float, item: MemeItem) {
            // Enforces a minimum width of 25, so 10 becomes 25 and anything larger passes through
            // unchanged.
            item.width = max(newWidth, 25f)
        }
    }
}
