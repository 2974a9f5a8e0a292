/*
 * Declares the callbacks a screen implements to host the tabbed tool bar. Its defaults hold no
 * controller and refuse every tab.
 */
package editor.tooltabs

import app.meme.editor3.MemeItemDelegate

/**
 * This interface represents a controller which is advertising tabbed UI.
 */
interface ToolTabHost {
    /**
     * A null default makes releaseController do nothing unless the host overrides this property.
     */
    val controller: MemeItemDelegate?
        get() = null

    /**
     * Can the given fragment open?
     * No by default.
     */
    fun canOpenFragment(toolTabBarFragment: ToolTabsFragment, fragment: ToolTabFragment): Boolean {
        return false
    }

    /**
     * When the selected tool changes
     */
    fun onToolChanged(toolTabBarFragment: ToolTabsFragment, index: Int)

    /**
     * When the tab bar is shown, or its selected tab was disabled: the host picks the tab to show.
     */
    fun onTabBarAttached(toolTabBarFragment: ToolTabsFragment) {}
    /**
     * By default, this releases the current controller.
     */
    fun releaseController(toolTabBarFragment: ToolTabsFragment) {
        // The safe call skips the release when no controller is present.
        controller?.release()
    }

}
