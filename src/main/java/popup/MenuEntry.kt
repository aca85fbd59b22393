package popup

/** An item of a menu; hovering an enabled one opens its submenu, if it has one. */
class MenuEntry(@JvmField val isEnabled: Boolean, @JvmField val subMenu: MenuModel?)
