/*
 * Edits one meme item's position and angle through a child direction pad. The pad asks canNudge
 * which buttons to enable and calls onNudge on a press. Each nudge moves the item by one unit or
 * rotates it, clamps the position to the canvas bounds and posts memeDidChange. That event comes
 * back through the bus and refreshes the pad's button states. The pad's container exists only
 * after the view is created, and accepts can retarget the fragment to another MemeItem at any
 * time.
 */
package app.meme.editor3

import actionbar.ButtonDirection
import android.graphics.PointF
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.collage.CollageItem
import app.collage.MemeItem
import app.collage.TextAttributes
import app.collage.TextItem
import app.geometry.GeometryUtils
import app.geometry.GeometryUtils.offsetBy
import app.meme.editor.BaseFragment
import app.meme.editor.DirectionPadFragment
import app.meme.editor.NudgeListener
import app.ui.binding.FragmentContainerBinding
import app.util2.MemeEvent
import app.util2.NotificationBus
import app.util2.setDebouncedClickListener
import net.syririx.mematic.R

class NudgeFragment(private val canvas: CollageItem, private var item: MemeItem) : BaseFragment(), NudgeListener {
    lateinit var binding: FragmentContainerBinding
    /**
     * The pad gets every ButtonDirection, so rotation buttons are offered too.
     */
    private val nudgeViewFragment = DirectionPadFragment(*ButtonDirection.values())

    private fun refreshNudge() {
        nudgeViewFragment.updateButtonStates()
    }

    /**
     * Button limits depend on the item's position and type, so a new target needs fresh button
     * states.
     */
    private fun updateItem(item: MemeItem) {
        this.item = item
        nudgeViewFragment.updateButtonStates()
    }

    /**
     * A move is allowed only while the coordinate is strictly inside the canvas on that axis; at y
     * = 0, up is disabled. Rotation is blocked only for text items whose box type is bubble, and
     * every other item may rotate.
     */
    override fun canNudge(nudge: DirectionPadFragment, direction: ButtonDirection) = when (direction) {
        ButtonDirection.up -> item.position.y > 0
        ButtonDirection.down -> item.position.y < canvas.containerBounds.height
        ButtonDirection.left -> item.position.x > 0
        ButtonDirection.right -> item.position.x < canvas.containerBounds.width
        ButtonDirection.clockwise, ButtonDirection.counterclockwise -> (item as? TextItem)?.let { (it.getBoxType() != TextAttributes.TextStyle.bubble) } ?: true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentContainerBinding.inflate(LayoutInflater.from(context))

        nudgeViewFragment.listener = this
        nudgeViewFragment.updateButtonStates()

        binding.includedLayout.textView.setText(R.string.text_nudge)

        binding.includedLayout.imageView.setDebouncedClickListener { close() }

        // Tied to viewLifecycleOwner so observation stops with the view; changes posted by this
        // fragment also land here.
        NotificationBus.observe(MemeEvent.memeDidChange, viewLifecycleOwner) { refreshNudge()}

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Attached here because the fragment container exists only after onCreateView has inflated
        // the layout.
        childFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, nudgeViewFragment, "NudgeViewFragment")
            .commit()
    }

    override fun onNudge(nudge: DirectionPadFragment, direction: ButtonDirection) {
        when (direction) {
            ButtonDirection.up -> item.position.offsetBy(PointF(0f, -1f))
            ButtonDirection.down -> item.position.offsetBy(PointF(0f, 1f))
            ButtonDirection.left -> item.position.offsetBy(PointF(-1f, 0f))
            ButtonDirection.right -> item.position.offsetBy(PointF(1f, 0f))
            // 0.5729578 = 0.01 * 180 / PI
            ButtonDirection.clockwise -> item.angle += 0.5729578f
            ButtonDirection.counterclockwise -> item.angle -= 0.5729578f
        }

        // Clamping runs after every direction, rotations included, before the change is announced,
        // so observers see the clamped position.
        item.position = GeometryUtils.clampPointToRect(item.position, canvas.containerBounds)

        NotificationBus.post(MemeEvent.memeDidChange)
    }

    override fun accepts(target: Any): Boolean {
        // updateItem returns Unit, which is non-null, so any MemeItem is accepted; other targets
        // return false and leave the item unchanged.
        return (target as? MemeItem)?.let { updateItem(it) } != null
    }
}
