package popup

/** A menu as its popup shows it. */
class ShownMenu(@JvmField val menu: MenuModel)
