package popup

/** CameraCompat's names for the menu classes. */
typealias CascadingPopup = menu.MenuHost

/**
 * These are the same classes as in menu; an alias adds no behaviour.
 */
typealias ShownMenu = menu.MenuAnchor

typealias MenuModel = menu.MenuPresenter

typealias MenuEntry = menu.MenuItemState
