/*
 * A mutable bundle of caption styling that round-trips through JSON. The JSON constructor starts
 * from the defaults and overrides only the keys that are present, so partial JSON still loads.
 * toJson writes every field. copy calls copy on each nested style object instead of sharing it.
 */
package app.collage

import android.graphics.Paint
import app.util.optDoubleOrNull
import org.json.JSONObject

/** How a caption looks: font, colour, case, alignment, and its outline, shadow, box and border. */
class TextAttributes(
    var style: TextStyle = TextStyle.plain,
    var font: Font = Font("nimbussans_bold", 40f),
    var color: HSBColor = HSBColor.defaultTextColor(),
    var allCaps: Boolean = false,
    var alignment: Paint.Align = Paint.Align.CENTER,
    var letterSpacing: Float = 0f,
    var lineSpacing: Float = 0f,
    var isBold: Boolean = false,
    var hasOutline: Boolean = false,
    var textOutline: TextOutline = TextOutline(),
    var hasShadow: Boolean = false,
    var shadow: Shadow = Shadow.createDefault(),
    var hasFill: Boolean = false,
    var fill: ItemFill = ItemFill.default,
    var hasBorder: Boolean = false,
    var border: ItemBorder = ItemBorder.default,
    var frame: ItemFrame = ItemFrame.default,
    var useAutocorrection: Boolean = true,
) {
    /** How the text stands on the meme: bare, in a box, on a backdrop that follows the lines, or in a bubble. */
    enum class TextStyle { plain, box, flowBackdrop, bubble }

    /** Space around the text in a box, as a fraction of the font size: the frame's padding. */
    val padding: Float
        get() = frame.padding

    /** The shadow's offset grows with the font: 1 at the default size of 40. */
    val shadowOffsetScale: Float
        get() = font.size / 40f

    /**
     * Starts from the defaults of this(), then replaces each field only when its key is present.
     */
    constructor(json: JSONObject) : this() {
        // A name that matches no constant makes valueOf throw IllegalArgumentException, and the
        // same holds for alignment below.
        style = TextStyle.valueOf(json.optString("style", style.name))
        json.optJSONArray("font")?.let { font = Font(it) }
        json.optJSONArray("color")?.let { color = HSBColor(it) }
        allCaps = json.optBoolean("allCaps", allCaps)
        alignment = Paint.Align.valueOf(json.optString("alignment", alignment.name))
        // A missing number falls back through the elvis to the value already set.
        letterSpacing = json.optDoubleOrNull("letterSpacing")?.toFloat() ?: letterSpacing
        lineSpacing = json.optDoubleOrNull("lineSpacing")?.toFloat() ?: lineSpacing
        isBold = json.optBoolean("isBold", isBold)
        hasOutline = json.optBoolean("hasOutline", hasOutline)
        json.optJSONObject("textOutline")?.let { textOutline = TextOutline(it) }
        hasShadow = json.optBoolean("hasShadow", hasShadow)
        // The shadow decodes through ShadowJson, matching the encode in toJson.
        json.optJSONObject("shadow")?.let { shadow = ShadowJson.decode(Shadow.Companion, it) }
        hasFill = json.optBoolean("hasFill", hasFill)
        json.optJSONObject("fill")?.let { fill = ItemFill(it) }
        hasBorder = json.optBoolean("hasBorder", hasBorder)
        json.optJSONObject("border")?.let { border = ItemBorder(it) }
        json.optJSONObject("frame")?.let { frame = ItemFrame(it) }
        useAutocorrection = json.optBoolean("useAutocorrection", useAutocorrection)
    }

    /**
     * Arguments follow the primary constructor's order. A new field needs adding here, in toJson
     * and in the JSON constructor.
     */
    fun copy() = TextAttributes(style, font.copy(), color.copy(), allCaps, alignment, letterSpacing, lineSpacing,
        isBold, hasOutline, textOutline.copy(), hasShadow, shadow.copy(), hasFill, fill.copy(), hasBorder,
        border.copy(), frame.copy(), useAutocorrection)

    fun toJson(): JSONObject = JSONObject().apply {
        put("style", style.name)
        put("font", font.toJson())
        put("color", color.toJson())
        put("allCaps", allCaps)
        put("alignment", alignment.name)
        // Floats are widened to Double for JSONObject, and the JSON constructor narrows them back
        // with toFloat.
        put("letterSpacing", letterSpacing.toDouble())
        put("lineSpacing", lineSpacing.toDouble())
        put("isBold", isBold)
        put("hasOutline", hasOutline)
        put("textOutline", textOutline.toJson())
        put("hasShadow", hasShadow)
        put("shadow", ShadowJson.encode(shadow))
        put("hasFill", hasFill)
        put("fill", fill.toJson())
        put("hasBorder", hasBorder)
        put("border", border.toJson())
        put("frame", frame.toJson())
        put("useAutocorrection", useAutocorrection)
    }
}
