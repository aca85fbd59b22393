package popup

/** A menu of a cascading popup. */
class MenuModel
