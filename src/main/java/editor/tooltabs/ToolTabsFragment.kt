/*
 * Builds a tab bar with one ToolTabButton per child fragment, followed by any extra buttons, and
 * swaps the chosen child fragment into a container sized for the tallest child. Clicking a
 * fragment tab either opens a subscription dialog when the tab is locked or reports the index to
 * the ToolTabHost listener. selectedIndex and the disabled-tab set may be changed before the view
 * exists, and onViewCreated applies them together with the pro labels. The buttons' positions in
 * the bar match indices into childFragments because the fragment buttons are added first.
 */
package editor.tooltabs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import androidx.core.view.get
import androidx.fragment.app.Fragment
import app.paywall.SubscriptionDialog
import app.paywall.UpgradeManager
import app.ui.binding.FragmentContainerBinding3
import app.util2.MemeEvent
import app.util2.NotificationBus
import app.util2.setDebouncedClickListener
import net.syririx.mematic.R
import net.syririx.mematic.helpers.DisplayScale

class ToolTabsFragment(
    private var childFragments: Array<out ToolTabFragment>,
    private val additionalButtons: Array<ToolTabButton> = arrayOf()
) : Fragment() {

    private lateinit var binding: FragmentContainerBinding3

    /**
     * Locked only when a listener exists, its canOpenFragment returns true and there is no active
     * subscription; with no listener, no tab is locked.
     */
    private fun isTabLocked(index: Int): Boolean {
        val childFragmentType: ToolTabFragment = childFragments[index]
        val canOpen = listener?.canOpenFragment(this, childFragmentType)
        return (canOpen == true) && !UpgradeManager.hasActiveSubscription()
    }

    private fun onTabClicked(button: ToolTabButton) {
        // The bar position doubles as the childFragments index; -1 means the button is not in the
        // bar.
        val index = binding.tabBar.indexOfChild(button)
        if (index == -1) {
            return
        }

        if (isTabLocked(index)) {
            val dialog = SubscriptionDialog()
            dialog.feature = "ToolTab"
            val transaction = parentFragmentManager.beginTransaction()
            dialog.show(transaction, "SubscriptionDialog")
        } else {
            // Selecting the tab is left to the listener, since this method never changes
            // selectedIndex itself.
            listener?.onToolChanged(this, index)
        }
    }

    private fun updateProLabels() {
        // Only the first childFragments.size children are visited, so the additional buttons never
        // get a pro label and the cast holds.
        for (i in childFragments.indices) {
            (binding.tabBar[i] as ToolTabButton).showProLabel = isTabLocked(i)
        }
    }

    var currentFragment: ToolTabFragment? = null
        private set

    var selectedIndex: Int = 0
        set(index) {
            field = index
            // Before the view exists, binding is not set, so the index is only stored and
            // onViewCreated shows it.
            if (view != null) {
                showCurrentChild()
            }
        }

    private var disabledTabs: MutableSet<Int> = mutableSetOf()
    fun setTabEnabled(index: Int, enabled: Boolean) {
        if (enabled) {
            disabledTabs.remove(index)
        } else {
            disabledTabs.add(index)
        }
        updateTabEnabledState()
    }
    private fun updateTabEnabledState() {
        if (view == null) return

        // Covers every child, including the additional buttons, so indices past childFragments
        // disable those buttons.
        for (i in 0 until binding.tabBar.childCount) {
            binding.tabBar.getChildAt(i).isEnabled = !disabledTabs.contains(i)
        }

        // Runs after the loop so the selected tab's new state is seen; selectedIndex must be a
        // valid bar index here.
        if (!binding.tabBar[selectedIndex].isEnabled) {
            listener?.onTabBarAttached(this)
        }
    }

    private fun showCurrentChild() {
        binding.tabBar.children.forEachIndexed { idx, v ->
            v.isSelected = (idx == selectedIndex)
        }

        val frag = childFragments[selectedIndex]
        // commit schedules the replace instead of running it at once, so currentFragment is set
        // before the child is actually attached.
        childFragmentManager
            .beginTransaction()
            .replace(R.id.fragmentContainer, frag, "CurrentChildFragment")
            .commit()
        currentFragment = frag
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        com.bugsnag.android.Bugsnag.leaveBreadcrumb("CaptionFragment.onCreateView")
        binding = FragmentContainerBinding3.inflate(inflater, container, false)

        // Every fragment button is built with hasFragment true, which gives it the selected-tab
        // outline.
        val buttons = childFragments.map { ToolTabButton(it.icon, it.name, true, requireContext()) }.toTypedArray()

        // Size the child fragment container to the tallest child fragment
        val height = checkNotNull(childFragments.map { it.height }.maxOrNull())
        val childContainer = binding.childFragmentContainer
        val params = childContainer.layoutParams
        params.height = (height * DisplayScale.scale()).toInt()
        childContainer.layoutParams = params
        childContainer.invalidate()

        // Fragment buttons go first so that bar position equals childFragments index; the
        // additional buttons get no click listener here.
        for (button in buttons + additionalButtons) {
            binding.tabBar.addView(button)
        }

        buttons.forEach { button ->
            button.setDebouncedClickListener {
                onTabClicked(button)
            }
        }

        // A subscription change can lock or unlock tabs, so the crown badges are recomputed.
        NotificationBus.observe(MemeEvent.upgradesDidUpdate, viewLifecycleOwner) {
            updateProLabels()
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The buttons get their labels and enabled states before showCurrentChild marks the
        // selected tab and commits its fragment.
        updateProLabels()
        updateTabEnabledState()
        showCurrentChild()
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * While null, no tab counts as locked, and tab clicks and a disabled selected tab reach
     * nobody.
     */
    private var listener: ToolTabHost? = null

    fun setListener(newListener: ToolTabHost?) {
        listener = newListener
    }
}
