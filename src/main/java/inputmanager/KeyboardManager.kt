package inputmanager

/** Hands each key event to every responder, the embedder's first: the keyboard manager role of MultiRoleHandler (kind 3). */
typealias KeyboardManager = app.dispatch2.MultiRoleHandler
