package actions

import app.camera.CameraCompat
import popup.CascadingPopup
import popup.MenuEntry
import popup.ShownMenu

/**
 * Runs the job kind picks on its arguments. Kind 24, a hover that lasted on a cascading menu's
 * item: owner is the CameraCompat over the popup, first the menu shown after the hovered one (or
 * null), second the hovered item, third the hovered menu.
 */
class ArgsRunnable(private val owner: Any?, private val first: Any?, private val second: Any?, private val third: Any?, private val kind: Int) : Runnable {
    override fun run() {
        if (kind == 24) {
            showSubMenu()
        }
    }

    /** Closes the menus from the next shown one on, then shows the item's submenu in their place. */
    private fun showSubMenu() {
        val shown = ((owner as CameraCompat).delegate as CascadingPopup).showingMenus
        val next = shown.indexOf(first as ShownMenu?)
        if (next >= 0) {
            shown.subList(next, shown.size).clear()
        }
        val item = second as MenuEntry
        val subMenu = item.subMenu
        if (item.isEnabled && subMenu != null) {
            shown.add(ShownMenu(subMenu))
        }
    }
}
