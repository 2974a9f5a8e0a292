/*
 * Describes a collage's output size as an EditMode, a flip flag and an unflipped base size, from
 * which width, height, labels and an icon are derived. The base size comes from a fixed table per
 * EditMode. For a custom size, it is instead scaled so its longest side lies within 1200 to 4032.
 * Flipping only swaps width and height when orientedSize is read. Instances are immutable: flip
 * and copy return new objects, and equality covers type, flip flag and base size.
 */
package app.collage

import android.graphics.drawable.Drawable
import android.util.SizeF
import androidx.core.content.res.ResourcesCompat
import androidx.core.math.MathUtils
import net.syririx.mematic.R
import net.syririx.mematic.helpers.App
import kotlin.math.max
import kotlin.math.round

/**
 * Render size storage for a collage.
 */
class RenderSize {
    /** Base-size.  */
    val type: EditMode
    /** Flip defines rotation if base-size is not a square.  */
    val flipped: Boolean
    /** Unflipped size for the type, or the scaled custom size.  */
    private val regularSize: SizeF

    /**
     * Takes the base size from the fixed table, so a type-only size never carries a custom size;
     * e.g. ratio_4_3 gives 2048 x 1536.
     */
    constructor(type: EditMode, isFlipped: Boolean = false) {
        this.type = type
        flipped = isFlipped
        regularSize = getDefaultSize(type)
    }

    /**
     * Always records type original and stores the custom size after getScaledSize, so the stored
     * size can differ from the one passed in.
     */
    constructor(customSize: SizeF, isFlipped: Boolean = false) {
        this.type = EditMode.original
        flipped = isFlipped
        regularSize = getScaledSize(customSize)
    }

    /**
     * Stores the given base size without scaling, which lets copy keep a custom size exactly.
     */
    constructor(type: EditMode, isFlipped: Boolean, regularSize: SizeF) {
        this.type = type
        flipped = isFlipped
        this.regularSize = regularSize
    }

    fun copy(): RenderSize {
        return RenderSize(type, flipped, regularSize)
    }

    fun flip(): RenderSize {
        // Keeps the base size and negates the flag. An original size is rebuilt through the custom
        // constructor, which scales again; a size made by that constructor already has its longest
        // side in range and whole-number sides, so it comes back unchanged. Other types reload
        // their table size.
        return if (type == EditMode.original) RenderSize(regularSize, !flipped) else RenderSize(type, !flipped)
    }

    val width: Float
        get() = orientedSize.width
    val height: Float
        get() = orientedSize.height

    /**
     * Returns the oriented size, depending on if [flipped] is true.
     *
     * @return sized based on internal type, custom size and flip value.
     */
    val orientedSize: SizeF
        get() = if (flipped) SizeF(regularSize.height, regularSize.width) else regularSize

    val displayName: String
        get() {
            val flipLabel = if (flipped) " (flipped)" else ""
            // Platform types prefix their base label and append the flip suffix. Any other type
            // uses ratioLabel when flipped if it has one, else the base label plus suffix;
            // unflipped, it uses the base label alone. E.g. ratio_4_3 flipped shows "3:4",
            // ratio_1_1 flipped shows "Square (flipped)" and instagramStory flipped shows "Story
            // (flipped)".
            return when (type) {
                EditMode.ratio_16_9 -> "Cinematic HD$flipLabel"
                EditMode.ratio_24_10 -> "Cinematic Widescreen$flipLabel"
                EditMode.instagramSquare, EditMode.instagramPortrait, EditMode.instagramLandscape -> "Instagram $baseLabel$flipLabel"
                EditMode.facebookPost, EditMode.facebookCover, EditMode.facebookSquare, EditMode.facebookGroup -> "Facebook $baseLabel$flipLabel"
                EditMode.pinterestBoardCover, EditMode.pinterestPost -> "Pinterest $baseLabel$flipLabel"
                EditMode.twitterPost, EditMode.twitterCover -> "X $baseLabel$flipLabel"
                EditMode.phone -> "phone Background$flipLabel"
                else -> if (flipped) ratioLabel() ?: "$baseLabel$flipLabel" else baseLabel
            }
        }

    /**
     * Swapped ratio text for the ratio types, null for every other type.
     */
    private fun ratioLabel(): String? {
        return when (type) {
            EditMode.ratio_2_1 -> "1:2"
            EditMode.ratio_3_1 -> "1:3"
            EditMode.ratio_3_2 -> "2:3"
            EditMode.ratio_4_3 -> "3:4"
            EditMode.ratio_5_3 -> "3:5"
            EditMode.ratio_5_4 -> "4:5"
            EditMode.ratio_7_5 -> "5:7"
            EditMode.ratio_16_9 -> "9:16"
            EditMode.ratio_24_10 -> "10:24"
            else -> null
        }
    }

    /**
     * The when has no else branch, so it must list every EditMode; ratio types show their swapped
     * ratio when flipped.
     */
    val baseLabel: String
        get() = when (type) {
            EditMode.ratio_1_1, EditMode.instagramSquare, EditMode.facebookSquare -> "Square"
            EditMode.ratio_2_1 -> if (flipped) "1:2" else "2:1"
            EditMode.ratio_3_1 -> if (flipped) "1:3" else "3:1"
            EditMode.ratio_3_2 -> if (flipped) "2:3" else "3:2"
            EditMode.ratio_4_3 -> if (flipped) "3:4" else "4:3"
            EditMode.ratio_5_3 -> if (flipped) "3:5" else "5:3"
            EditMode.ratio_5_4 -> if (flipped) "4:5" else "5:4"
            EditMode.ratio_7_5 -> if (flipped) "5:7" else "7:5"
            EditMode.ratio_16_9 -> if (flipped) "9:16" else "16:9"
            EditMode.ratio_24_10 -> if (flipped) "10:24" else "24:10"
            EditMode.instagramPortrait -> "Portrait"
            EditMode.instagramLandscape -> "Landscape"
            EditMode.instagramStory -> "Story"
            EditMode.facebookPost, EditMode.pinterestPost, EditMode.twitterPost -> "Post"
            EditMode.facebookCover, EditMode.twitterCover -> "Cover"
            EditMode.facebookGroup -> "Group"
            EditMode.pinterestBoardCover -> "Board Cover"
            EditMode.phone -> "Phone"
            EditMode.original -> "Original"
        }

    val icon: Drawable?
        get() {
            // Only platform types map to a drawable; every other type returns null before any
            // resource lookup.
            val icon: Int = when (type) {
                EditMode.instagramSquare, EditMode.instagramPortrait, EditMode.instagramLandscape, EditMode.instagramStory -> R.drawable.icon_instagram
                EditMode.facebookPost, EditMode.facebookCover, EditMode.facebookSquare, EditMode.facebookGroup -> R.drawable.icon_facebook
                EditMode.pinterestBoardCover, EditMode.pinterestPost -> R.drawable.icon_pinterest
                EditMode.twitterPost, EditMode.twitterCover -> R.drawable.icon_twitter
                EditMode.phone -> R.drawable.icon_iphone
                else -> return null
            }
            return ResourcesCompat.getDrawable(App.appContext.resources, icon, null)
        }

    /**
     * Tests the unflipped base size, so flipping never changes the answer.
     */
    val isNotSquare: Boolean
        get() = regularSize.width != regularSize.height
    /**
     * Only the seven ratio types from 2:1 to 7:5 count; ratio_1_1, ratio_16_9 and ratio_24_10 give
     * false.
     */
    val isRatio: Boolean
        get() = when (type) {
            EditMode.ratio_2_1, EditMode.ratio_3_1, EditMode.ratio_3_2, EditMode.ratio_4_3, EditMode.ratio_5_3, EditMode.ratio_5_4, EditMode.ratio_7_5 -> true
            else -> false
        }

    override fun toString(): String {
        return "RenderSize(type=$type, isFlipped=$flipped, regularSize=$regularSize)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RenderSize) return false
        if (type !== other.type) return false // Enum comparison.
        if (flipped != other.flipped) return false
        if (regularSize != other.regularSize) return false
        return true
    }

    override fun hashCode(): Int {
        var result = type.hashCode()
        // Combines the same three fields that equals compares, so equal sizes share a hash code.
        result = result * 31 + if (flipped) 1 else 0
        result = result * 31 + regularSize.hashCode()
        return result
    }

    companion object {
        /**
         * Every EditMode must be listed, as the when has no else branch. Ratio types use a 2048
         * long side with the short side rounded, e.g. 2048 / 1.5 = 1365.33 gives 1365 for 3:2.
         */
        private fun getDefaultSize(type: EditMode): SizeF {
            return when (type) {
                EditMode.ratio_1_1 -> SizeF(2048f, 2048f)
                EditMode.ratio_2_1 -> SizeF(2048f, 1024f)
                EditMode.ratio_3_1 -> SizeF(2048f, 683f)
                EditMode.ratio_3_2 -> SizeF(2048f, 1365f)
                EditMode.ratio_4_3 -> SizeF(2048f, 1536f)
                EditMode.ratio_5_3 -> SizeF(2048f, 1229f)
                EditMode.ratio_5_4 -> SizeF(2048f, 1638f)
                EditMode.ratio_7_5 -> SizeF(2048f, 1463f)
                EditMode.ratio_16_9 -> SizeF(2048f, 1152f)
                EditMode.ratio_24_10 -> SizeF(2048f, 853f)
                EditMode.instagramSquare -> SizeF(1080f, 1080f)
                EditMode.instagramPortrait -> SizeF(1080f, 1350f)
                EditMode.instagramLandscape -> SizeF(1080f, 566f)
                EditMode.instagramStory -> SizeF(1080f, 1920f)
                EditMode.facebookPost -> SizeF(1200f, 630f)
                EditMode.facebookCover -> SizeF(1702f, 630f)
                EditMode.facebookSquare -> SizeF(1600f, 1600f)
                EditMode.facebookGroup -> SizeF(1640f, 856f)
                EditMode.pinterestBoardCover -> SizeF(2220f, 1500f)
                EditMode.pinterestPost -> SizeF(1200f, 1800f)
                EditMode.twitterPost -> SizeF(1600f, 900f)
                EditMode.twitterCover -> SizeF(1500f, 500f)
                EditMode.phone -> SizeF(1290f, 2796f)
                EditMode.original -> SizeF(2048f, 2048f)
            }
        }

        /** Scales the custom size so its longest side lies between 1200 and 4032. */
        private fun getScaledSize(customSize: SizeF): SizeF {
            val minSide = 1200f
            val maxSide = 4032f

            var ratioLongestSide = 1.0f
            val longestSide = max(customSize.width, customSize.height)
            // A zero longest side, as for 0 x 0, would divide by zero, so the ratio stays 1 and
            // the size is returned as given.
            if (longestSide != 0f) {
                // E.g. 800 x 600 clamps 800 up to 1200 for a ratio of 1.5, giving 1200 x 900. 5000
                // x 3000 clamps to 4032 for a ratio of 0.8064, giving 4032 x 2419 after 2419.2 is
                // rounded.
                val newSide = MathUtils.clamp(longestSide, minSide, maxSide)
                ratioLongestSide = newSide / longestSide
            }
            // Both sides use the same ratio, so the aspect ratio holds up to rounding to whole
            // pixels.
            return SizeF(
                round((customSize.width * ratioLongestSide).toDouble()).toFloat(),
                round((customSize.height * ratioLongestSide).toDouble()).toFloat()
            )
        }
    }
}
