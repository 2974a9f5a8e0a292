/*
 * Lays out one button per given direction and turns presses into nudge callbacks that auto-repeat
 * while a button is held. A touch-down fires one nudge if the listener allows it and, from idle,
 * starts a repeat chain; touch-up or cancel stops it. Each repeat is scheduled on a
 * java.util.Timer whose task posts back to the main looper. There repeatDirections nudges every
 * pressed, allowed button and reschedules itself. The state and timer fields are shared by these
 * paths, and a release resets both.
 */
package app.meme.editor

import actionbar.ButtonDirection
import actionbar.DirectionButton
import app.ui.binding.ContainerLinearBinding
import app.util.millis
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import java.util.Timer
import java.util.TimerTask

class DirectionPadFragment(
    private vararg val directions: ButtonDirection)
    : Fragment() {

    var listener: NudgeListener? = null

    /**
     * Idle until the first press; the repeating state counts repeat steps so the delay can shrink.
     */
    private var state: PressState = PressState.IdlePressState

    private var timer: Timer? = null

    lateinit var binding: ContainerLinearBinding

    private var buttons: MutableList<DirectionButton> = mutableListOf()

    private fun notifyDirection(direction: ButtonDirection) {
        listener?.onNudge(this@DirectionPadFragment, direction)
        requireView().performHapticFeedback(HapticFeedbackConstants.CLOCK_TICK)
    }

    private fun onButtonDown(button: DirectionButton) {
        // A nudge needs a listener whose canNudge returns true, but the repeat chain below is
        // started either way.
        listener?.takeIf { it.canNudge(this@DirectionPadFragment, button.direction) }?.apply {
            notifyDirection(button.direction)
        }
        // Only from idle, so a second finger going down while repeating neither restarts the chain
        // nor resets its count.
        if (state is PressState.IdlePressState) {
            state = PressState.RepeatingPressState(1)
            scheduleRepeat(500.millis())
        }
    }

    private fun repeatDirections() {
        // A step posted to the main looper just before release finds the state idle and does
        // nothing.
        state.takeIf { it is PressState.RepeatingPressState }?.apply {
            this as PressState.RepeatingPressState

            var anyHandled = false

            buttons.forEach {
                if (it.isPressed &&
                    listener?.canNudge(this@DirectionPadFragment, it.direction) == true
                ) {
                    notifyDirection(it.direction)
                    anyHandled = true
                }
            }

            // No pressed button could nudge, so nothing is rescheduled and the chain ends here.
            if (!anyHandled) {
                requireView().performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
            } else {
                // Repeat faster once the button has been held for a while
                if (count > 5) {
                    scheduleRepeat(120.millis())
                } else {
                    scheduleRepeat(200.millis())
                }
                // Example: the press sets count 1 and waits 500 ms; steps with counts 1 to 5 each
                // wait 200 ms; from count 6 every wait is 120 ms.
                state = PressState.RepeatingPressState(count + 1)
            }
        }
    }

    private fun scheduleRepeat(delay: Long) {
        // Each Timer runs a single task. The field keeps the latest one so release can cancel it;
        // the one before has run its task and is cancelled here, which ends its thread.
        timer?.cancel()
        timer = Timer().apply {
            schedule(RepeatTask(this@DirectionPadFragment), delay)
        }
    }

    private fun onButtonUp(button: DirectionButton) {
        // Checks other buttons' focus, not their pressed state, before stopping the repeat.
        if (!buttons.any {
            it != button &&
            it.isFocused
        }) {
            timer?.run {
                cancel()
                // purge drops the cancelled task from the timer's queue.
                purge()
                timer = null
            }
            state = PressState.IdlePressState
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?): View {
        binding = ContainerLinearBinding.inflate(LayoutInflater.from(context))
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        directions.forEach {
            with(
                DirectionButton(it, requireContext())
            ) {
                buttons += this
                // onButtonTouch returns false, so the button still handles the event itself and
                // keeps its pressed state, which repeatDirections reads.
                setOnTouchListener { touchedView, event ->
                    this@DirectionPadFragment.onButtonTouch(
                        this@with, touchedView, event
                    )
                }
                binding.container.addView(this@with)
            }
        }
    }

    /**
     * Each button is enabled just when the listener allows its direction; with no listener every
     * button is disabled.
     */
    fun updateButtonStates() {
        buttons.forEach {
            it.isEnabled =
                listener?.canNudge(this@DirectionPadFragment, it.direction) == true
        }
    }

    private sealed class PressState {
        object IdlePressState : PressState()

        class RepeatingPressState(val count: Int): PressState()
    }

    private fun onButtonTouch(
        button: DirectionButton,
        view: View,
        event: MotionEvent
    ): Boolean {
        // Other actions, such as moves, are ignored.
        when (event.actionMasked) {
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL ->
                onButtonUp(button)
            MotionEvent.ACTION_DOWN ->
                onButtonDown(button)
        }
        return false
    }


    companion object {
        private fun triggerRepeat(fragment: DirectionPadFragment) {
            fragment.repeatDirections()
        }

        /**
         * Runs on the Timer's background thread, so it only hands the step over to the main
         * looper, where the view and state are touched.
         */
        private class RepeatTask(private val fragment: DirectionPadFragment): TimerTask() {
            override fun run() {
                postRepeat(fragment)
            }

            companion object {
                fun postRepeat(fragment: DirectionPadFragment) {
                    Handler(Looper.getMainLooper())
                        .post(
                            TriggerRepeatRunnable(fragment)
                        )
                }
            }
        }

        /**
         * Calls repeatDirections on the main thread through the companion's private helper.
         */
        private class TriggerRepeatRunnable(private val fragment: DirectionPadFragment): Runnable {
            override fun run() {
                triggerRepeat(fragment)
            }
        }
    }
}
