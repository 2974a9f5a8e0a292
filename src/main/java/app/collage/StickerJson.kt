/*
 * Reads and writes sticker items as JSON. Decoding builds a StickerItem around media supplied by
 * the caller, since the encoded media field is not read here, then applies each field or its
 * default. Frame, shadow and border settings are read only when the decoding context reports
 * MediaKind.v1. Encoding always writes type, width, position, media and the two flags, and leaves
 * other fields out when they hold the defaults that decoding restores.
 */
package app.collage

import app.decoding.DecodingContext
import app.media.ContentItem
import app.media2.MediaKind
import app.util.PointFSerializer
import app.util.optDoubleOrNull
import app.util.optStringOrNull
import app.util.roundToPlaces
import app.util.toJson
import org.json.JSONObject
import kotlin.math.roundToInt

object StickerJson {
    fun decode(
        companion: StickerItem.Companion,
        media: ContentItem,
        jsonObject: JSONObject,
        context: DecodingContext
    ): StickerItem {
        val stickerItem = StickerItem(media)
        stickerItem.angle = jsonObject.optDoubleOrNull("angle")?.toFloat() ?: 0.0f
        stickerItem.opacity = jsonObject.optDoubleOrNull("opacity")?.toFloat() ?: 1.0f
        // Width is required, and getDouble throws without it; the setter turns it into a scale
        // against this media's bitmap.
        stickerItem.width = jsonObject.getDouble("width").toFloat()
        stickerItem.flipped = jsonObject.optBoolean("isFlipped", false)
        stickerItem.position = PointFSerializer.fromJson(jsonObject.getJSONArray("position"))
        // An unknown blend mode name makes valueOf throw.
        stickerItem.blendMode = jsonObject.optStringOrNull("blendMode")?.let { MemeItem.BlendMode2.valueOf(it) } ?: MemeItem.BlendMode2.normal
       when(context.mediaKind()) {
            MediaKind.v1 -> {
                stickerItem.itemFrame = jsonObject.optJSONObject("frame")?.let { ItemFrame(it) } ?: ItemFrame.default
                stickerItem.shadow = jsonObject.optJSONObject("shadow")?.let { ShadowJson.decode(Shadow.Companion, it) } ?: Shadow.createDefault()
                stickerItem.border = jsonObject.optJSONObject("border")?.let { ItemBorder(it) } ?: ItemBorder.default
                // Under v1 both flags are required, and getBoolean throws when either is missing.
                stickerItem.hasShadow = jsonObject.getBoolean("hasShadow")
                stickerItem.hasBorder = jsonObject.getBoolean("hasBorder")
            }
            else -> {}
        }
        
        return stickerItem
    }

    fun encode(item: StickerItem): JSONObject = JSONObject().apply {
        put("itemType", "sticker")
        // Width is rounded to a whole number, so 49.6 is stored as 50.
        put("width", item.width.roundToInt())
        put("position", item.position.toJson())
        put("media", item.media.toJson())
        put("hasBorder", item.hasBorder)
        put("hasShadow", item.hasShadow)

        if (item.flipped) put("isFlipped", true)
        if (item.blendMode != MemeItem.BlendMode2.normal) put("blendMode", item.blendMode.name)
        if (item.opacity != 1.0f) put("opacity", item.opacity.roundToPlaces(3))
        if (item.angle != 0.0f) put("angle", item.angle.roundToPlaces(3))
        if (item.shadow != Shadow.createDefault()) put("shadow", ShadowJson.encode(item.shadow))
        if (item.itemFrame != ItemFrame.default) put("frame", item.itemFrame.toJson())
        if (item.border != ItemBorder.default) put("border", item.border.toJson())
    }
}
