/*
 * Hosts a meme's video player as a child view and lays it out by hand, creating at most one
 * VideoContainer. bindMeme adds that container for memes with video and removes it for memes
 * without. The scale and renderBounds setters push the current zoom and offset to the container.
 * invalidate only asks containers to redraw.
 */
package app.meme.render

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import app.util.MRect
import app.util.layoutWithRect
import app.collage.Layer
import net.syririx.mematic.meme.rendering.VideoContainer

class MemeView(context: Context, attrs: AttributeSet) : ViewGroup(context, attrs) {
    private val videoContainers = mutableListOf<VideoContainer>()

    var meme: Layer? = null

    var scale = 1f
        set(value) {
            field = value
            videoContainers.forEach { it.setScale(value) }
        }

    var renderBounds: MRect = MRect.zero()
        set(value) {
            field = value
            // Each container is placed at the video element's rect, scaled by scale and shifted by
            // the render origin. Changing scale does not move containers, so set scale before
            // renderBounds.
            videoContainers.forEach { container ->
                container.layoutWithRect(
                    container.videoElement.rect
                        .scaled(scale)
                        .translatedBy(renderBounds.origin)
                )
            }
        }

    init {
        isClickable = false
        isFocusable = false
    }

    fun bindMeme(meme: Layer) {
        this.meme = meme
        if (meme.hasVideo) {
            if (videoContainers.isEmpty()) {
                val container = VideoContainer(context)
                videoContainers += container
                addView(container, 0)
            }
            videoContainers.forEach { container ->
                container.bind(meme)
                container.setScale(scale)
                container.redraw()
            }
        } else {
            // Iterate over a copy, the list is modified inside the loop
            videoContainers.toList().forEach { container ->
                removeView(container)
                videoContainers.remove(container)
            }
        }
    }

    override fun invalidate() {
        videoContainers.forEach { it.redraw() }
    }

    /**
     * Intentionally empty: children are positioned only by the renderBounds setter.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {}
}
