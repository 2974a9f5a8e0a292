package net.syririx.mematic.meme.rendering

import android.content.Context
import android.widget.FrameLayout
import android.widget.VideoView
import app.collage.BackgroundElement
import app.collage.Layer

/**
 * Plays a meme's video in the place of its video element, looping its trim range. Its parent
 * lays it out on the element's rect; scale is view pixels per unit of the meme's bounds.
 */
class VideoContainer(context: Context) : FrameLayout(context) {
    private val videoView = VideoView(context)
    private var scale = 1f

    var videoElement: BackgroundElement = BackgroundElement()
        private set

    init {
        addView(videoView)
    }

    fun bind(meme: Layer) {
        val video = meme.video ?: return
        videoElement = meme.background.elements.first { it.content.state?.video == video }
        videoView.setVideoURI(video.uri)
        videoView.setOnPreparedListener { player ->
            player.isLooping = true
            player.seekTo(video.startTime.toInt())
            player.start()
        }
    }

    fun setScale(value: Float) {
        scale = value
    }

    /** Places the video as its element's transform sets it. */
    fun redraw() {
        requestLayout()
        invalidate()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val media = videoElement.content.state ?: return
        val transform = videoElement.transform
        val width = media.size.width * transform.scale * scale
        val height = media.size.height * transform.scale * scale
        val x = transform.origin.x * scale - width / 2f
        val y = transform.origin.y * scale - height / 2f
        videoView.layout(x.toInt(), y.toInt(), (x + width).toInt(), (y + height).toInt())
    }
}
