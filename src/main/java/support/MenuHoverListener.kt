package support

import popup.MenuEntry
import popup.MenuModel

/** Told when the pointer enters (scheduleDelayed) or leaves (removeCallbacks) a menu's item. */
interface MenuHoverListener {
    /**
     * Called as the pointer enters item; when it leaves, removeCallbacks is called instead.
     */
    fun removeCallbacks(menu: MenuModel, item: MenuEntry)

    fun scheduleDelayed(menu: MenuModel, item: MenuEntry)
}
