package actions

import app.camera.CameraCompat
import popup.CascadingPopup
import popup.MenuEntry
import popup.ShownMenu

/**
 * Runs the job kind picks on its arguments. Kind 24, a lasting hover on a cascading menu's item:
 * owner is the CameraCompat over the popup, first the menu shown after the hovered one, second the item.
 */
class ArgsRunnable(private val owner: Any?, private val first: Any?, private val second: Any?, private val third: Any?, private val kind: Int) : Runnable {
    override fun run() {
        if (kind != 24) return
        // The menus from the next shown one on close; the item's submenu is shown in their place.
        val shown = ((owner as CameraCompat).delegate as CascadingPopup).showingMenus
        val next = shown.indexOf(first)
        if (next >= 0) shown.subList(next, shown.size).clear()
        val item = second as MenuEntry
        if (item.isEnabled && item.subMenu != null) shown.add(ShownMenu(item.subMenu))
    }
}
