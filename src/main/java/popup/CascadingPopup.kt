package popup

import android.os.Handler

/** A popup of cascading menus: those shown, from the first, and the handler that times hovers. */
class CascadingPopup(@JvmField val handler: Handler) {
    @JvmField val showingMenus = ArrayList<ShownMenu>()
}
