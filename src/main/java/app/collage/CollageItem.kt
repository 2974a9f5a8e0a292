package app.collage

import android.graphics.PointF
import androidx.core.math.MathUtils
import app.paywall.UpgradeManager
import app.util.MRect
import kotlin.math.abs
import kotlin.math.max

interface CollageItem {
    val items: List<Transformable>
    val focusedItem: Transformable?
    val activeItem: Transformable?
    val selectedItem: Transformable?
    val containerBounds: MRect
    val canvasBounds: MRect
    val borderStyle: ItemUpdater.BorderStyle

    fun refresh()
    fun deselectAll()
    fun placeItem(suggestedPosition: PointF, item: Transformable)
    fun setStyle(style: ItemUpdater.BorderStyle)
    fun setFillItem(item: Transformable)
    fun setBorderItem(item: Transformable)
    fun rotateItem(fl: Float, item: Transformable)
    fun resizeItem(fl: Float, item: Transformable)

    object CollageItemHelper {

        fun getTargetItem(e: CollageItem): Transformable? {
            // Subscribers act on the focused item, everyone else on the active item.
            return if (UpgradeManager.hasActiveSubscription()) {
                e.focusedItem
            } else {
                e.activeItem
            }
        }

        fun getSelectedItems(e: CollageItem): List<Transformable> {
            // Empty when nothing is selected, otherwise exactly one item.
            return e.selectedItem?.let { listOf(it) } ?: emptyList()
        }

        fun getItemBounds(e: CollageItem): MRect {
            return e.containerBounds
        }

        fun applyDefaultStyle(e: CollageItem) {
            val overlayStore = ItemUpdater
            e.setBorderItem(overlayStore.createBorder(e.containerBounds))
            e.setFillItem(overlayStore.createFill(e.canvasBounds, e.borderStyle))
        }

        fun applyWhiteBorder(e: CollageItem) {
            e.setStyle(ItemUpdater.BorderStyle.leftWhite)
        }

        fun placeWithinBounds(
            e: CollageItem,
            suggestedPosition: PointF,
            item: Transformable
        ) {
            // Each coordinate is clamped to 0 through the container's width or height, so a point
            // outside lands on the nearest edge.
            item.origin = PointF(
                MathUtils.clamp(suggestedPosition.x, 0f, e.containerBounds.width),
                MathUtils.clamp(suggestedPosition.y, 0f, e.containerBounds.height)
            )
        }

        fun rotateSnapped(e: CollageItem, rotationDegrees: Float, item: Transformable) {
            // snap to 90 degree angles
            val snapAngles = 5.7f
            var angle = rotationDegrees
            for (snapAngle in floatArrayOf(0f, 90f, 180f, 270f, -90f, -180f, -270f)) {
                if (abs(snapAngle - angle) < snapAngles) {
                    angle = snapAngle
                    break
                }
            }
            item.rotation = angle
        }

        fun clampWidth(e: CollageItem, newWidth: Float, item: Transformable) {
            // Width never drops below 25. Larger values pass through unchanged.
            item.width = max(newWidth, 25f)
        }
    }
}
