/*
 * Moves a Shadow's offset, read from meme at shadowKeyPath, in steps from a four-direction pad
 * hosted in fragment_host. The pad asks canNudge whether each button is enabled and calls onNudge
 * on a press; onNudge shifts the offset, snaps a near-zero axis to zero and posts memeDidChange.
 * The tab observes that same event while its view lives and then refreshes the pad's button
 * states, as updateMeme also does after swapping the target object.
 */
package editor.tooltabs

import actionbar.ButtonDirection
import android.graphics.PointF
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.collage.Shadow
import app.geometry.GeometryUtils.addPoints
import app.meme.editor.DirectionPadFragment
import app.meme.editor.NudgeListener
import app.resources.DrawableLoader
import app.ui.binding.FragmentHostBinding2
import app.util.getResourceString
import app.util2.ReadableKeyPath
import app.util2.KeyPath
import app.util2.Logger
import app.util2.MemeEvent
import app.util2.NotificationBus
import app.util2.getWith
import kotlin.math.abs
import net.syririx.mematic.R

class NudgeTabFragment(
    private var meme: Any?,
    private val shadowKeyPath: KeyPath,
    private val scalePath: ReadableKeyPath?
) : ToolTabFragment(), NudgeListener {

    override val name = String.getResourceString(R.string.nudge)
    override val icon = DrawableLoader.getDrawable(R.drawable.ic_nudge)
    override val height: Float
        get() = 90f

    private val nudgeFragment = DirectionPadFragment(
        *arrayOf(
            ButtonDirection.left,
            ButtonDirection.right,
            ButtonDirection.up,
            ButtonDirection.down))

    lateinit var binding: FragmentHostBinding2

    fun updateMeme(meme: Any?) {
        this.meme = meme
        refreshNudgeFragment()
    }

    private fun refreshNudgeFragment() {
        nudgeFragment.updateButtonStates()
    }

    /**
     * Each axis is limited to plus or minus 30 on the current offset, so one step can end past the
     * limit: 29.5 plus a step of 1 gives 30.5, after which right stays disabled.
     */
    override fun canNudge(nudgeViewFragment: DirectionPadFragment, direction: ButtonDirection): Boolean {
        return when (direction) {
            ButtonDirection.left -> (getWith(meme, shadowKeyPath) as Shadow).offset.x > -30f
            ButtonDirection.right -> (getWith(meme, shadowKeyPath) as Shadow).offset.x < 30f
            ButtonDirection.up -> (getWith(meme, shadowKeyPath) as Shadow).offset.y > -30f
            ButtonDirection.down -> (getWith(meme, shadowKeyPath) as Shadow).offset.y < 30f
            else -> {
                Logger("Unexpected nudge direction")
                false
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View? {
        this.binding = FragmentHostBinding2.inflate(LayoutInflater.from(context))
        nudgeFragment.listener = this
        nudgeFragment.updateButtonStates()
        // Tied to viewLifecycleOwner, so each pad press that posts memeDidChange also re-runs
        // canNudge for every button.
        NotificationBus.observe(
            MemeEvent.memeDidChange,
            viewLifecycleOwner) { refreshNudgeFragment() }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        childFragmentManager.beginTransaction().replace(R.id.fragment_host, nudgeFragment, "NudgeViewFragment").commit();
    }

    override fun onNudge(nudgeViewFragment: DirectionPadFragment, direction: ButtonDirection) {
        // The step is 1 divided by the number at scalePath, so a scale of 2 gives a step of 0.5;
        // without scalePath the step is 1.
        val offset = scalePath?.let {
            1f / (getWith(meme, it) as Number).toFloat()
        } ?: 1f

        when (direction) {
            ButtonDirection.left -> {
                (getWith(meme, shadowKeyPath) as Shadow).offset = addPoints(
                    (getWith(meme, shadowKeyPath) as Shadow).offset,
                PointF(-offset, 0f))
            }
            ButtonDirection.right -> {
                (getWith(meme, shadowKeyPath) as Shadow).offset = addPoints(
                    (getWith(meme, shadowKeyPath) as Shadow).offset,
                    PointF(offset, 0f))
            }
            ButtonDirection.up -> {
                (getWith(meme, shadowKeyPath) as Shadow).offset = addPoints(
                    (getWith(meme, shadowKeyPath) as Shadow).offset,
                    PointF(0f, -offset))
            }
            ButtonDirection.down -> {
                (getWith(meme, shadowKeyPath) as Shadow).offset = addPoints(
                    (getWith(meme, shadowKeyPath) as Shadow).offset,
                    PointF(0f, offset))
            }
            else -> {
                Logger("Unexpected nudge direction")
            }
        }

        // Snap to the axis if the shadow is close to it.
        if (abs((getWith(meme, shadowKeyPath) as Shadow).offset.x) < 0.75*offset) {
            (getWith(meme, shadowKeyPath) as Shadow).offset.x = 0f
        }
        // The threshold is three quarters of a step: with a step of 0.5, an offset of 0.3 on
        // either axis snaps to 0 while 0.4 stays.
        if (abs((getWith(meme, shadowKeyPath) as Shadow).offset.y) < 0.75*offset) {
            (getWith(meme, shadowKeyPath) as Shadow).offset.y = 0f
        }

        // Posted after the snap so observers, including this tab's button refresh, see the final
        // offset.
        NotificationBus.post(MemeEvent.memeDidChange)
    }
}
