package popup

import android.os.Handler

/** A popup of cascading menus: those shown, from the first, and the handler that times hovers. */
class CascadingPopup(@JvmField val handler: Handler) {
    @JvmField val showingMenus = ArrayList<ShownMenu>()
}

class ShownMenu(@JvmField val menu: MenuModel)

class MenuModel

/** A menu item; a lasting hover on an enabled one opens its submenu, if it has one. */
class MenuEntry(@JvmField val isEnabled: Boolean, @JvmField val subMenu: MenuModel?)
