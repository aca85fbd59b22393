package menu

import android.os.Handler

/**
 * A popup of cascading menus: those shown, from the first, and the handler that times hovers.
 * ignoreClose is raised while the popup closes one of its menus itself.
 */
class MenuHost(@JvmField val handler: Handler) {
    @JvmField val showingMenus = ArrayList<MenuAnchor>()
    @JvmField var ignoreClose = false

    fun show(menu: MenuPresenter) {
        // The host is set first so that close() on this menu can find the list it is in.
        menu.host = this
        showingMenus.add(MenuAnchor(menu))
    }
}

class MenuAnchor(@JvmField val menu: MenuPresenter)

/** A menu, and the popup that shows it. */
class MenuPresenter {
    @JvmField var host: MenuHost? = null

    /** Closes this menu and those shown after it, or every menu of the popup. */
    fun close(allMenus: Boolean) {
        // A menu that was never shown has no host and closes nothing.
        val shown = host?.showingMenus ?: return
        // A menu that isn't in the list gives -1, and then nothing is closed.
        val from = if (allMenus) 0 else shown.indexOfFirst { it.menu === this }
        // Clearing the subList view removes those entries from showingMenus itself.
        if (from >= 0) shown.subList(from, shown.size).clear()
    }

    /** Shows the item's submenu, if it has one; the other arguments change nothing here. */
    fun performItemAction(item: MenuItemState, presenter: Any?, flags: Int): Boolean {
        // An item without a submenu returns false, and nothing is shown.
        val subMenu = item.subMenu ?: return false
        host?.show(subMenu)
        return true
    }
}

/** A menu item; a lasting hover on an enabled one opens its submenu, if it has one. */
class MenuItemState(private val enabled: Boolean, @JvmField val subMenu: MenuPresenter?) {
    fun isEnabled() = enabled

    fun hasSubMenu() = subMenu != null
}
