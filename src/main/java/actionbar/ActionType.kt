/*
 * Lists every action a bar can offer. Each constant pairs a drawable resource for the icon with a
 * string resource for the label, and ActionBarView resolves both when it builds a button. The
 * order of the buttons comes from the array given to setActions, not from the order of the
 * constants. The constants are also keys of the EnumMap that ActionBarView uses for its buttons.
 */
package actionbar

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import net.syririx.mematic.R

/** An action of an action bar, with the icon and the name its button shows. */
enum class ActionType(@DrawableRes val icon: Int, @StringRes val title: Int) {
    addText(R.drawable.action_add_text, R.string.action_add_text),
    addImage(R.drawable.action_add_image, R.string.action_add_image),
    watermark(R.drawable.action_watermark, R.string.action_watermark),
    edit(R.drawable.action_edit, R.string.action_edit),
    duplicate(R.drawable.action_duplicate, R.string.action_duplicate),
    /**
     * A background element offers this only when it holds media; there, flip mirrors the media
     * left to right.
     */
    flip(R.drawable.action_flip, R.string.action_flip),
    moveToFront(R.drawable.action_move_to_front, R.string.action_move_to_front),
    moveToBack(R.drawable.action_move_to_back, R.string.action_move_to_back),
    preset(R.drawable.action_preset, R.string.action_preset),
    style(R.drawable.action_style, R.string.action_style),
    font(R.drawable.action_font, R.string.action_font),
    fontSize(R.drawable.action_font_size, R.string.action_font_size),
    /**
     * A background element offers this only when its content is a fill.
     */
    color(R.drawable.action_color, R.string.action_color),
    textOutline(R.drawable.action_text_outline, R.string.action_text_outline),
    textFrame(R.drawable.action_text_frame, R.string.action_text_frame),
    itemBorder(R.drawable.action_item_border, R.string.action_item_border),
    bubbleShape(R.drawable.action_bubble_shape, R.string.action_bubble_shape),
    shadow(R.drawable.action_shadow, R.string.action_shadow),
    opacity(R.drawable.action_opacity, R.string.action_opacity),
    blendMode(R.drawable.action_blend_mode, R.string.action_blend_mode),
    nudge(R.drawable.action_nudge, R.string.action_nudge),
    stickerFrame(R.drawable.action_sticker_frame, R.string.action_sticker_frame),
    allCaps(R.drawable.action_all_caps, R.string.action_all_caps),
    /**
     * A background element's content reports this as available whatever the content is.
     */
    replace(R.drawable.action_replace, R.string.action_replace),
    /**
     * A background element offers this only for media; there, rotate turns the media a quarter
     * turn clockwise.
     */
    rotate(R.drawable.action_rotate, R.string.action_rotate),
    filter(R.drawable.action_filter, R.string.action_filter),
    adjust(R.drawable.action_adjust, R.string.action_adjust),
    layout(R.drawable.action_layout, R.string.action_layout),
    canvas(R.drawable.action_canvas, R.string.action_canvas),
    collageBorder(R.drawable.action_collage_border, R.string.action_collage_border);
}
