package app.callbacks

/**
 * A callback holder, by kind: kind 9 is a listen's completion (the server's answer goes to
 * [payload], the listen's completion hook, from [owner]); the others hold a handler in [payload].
 */
class CallbackBox(@JvmField val kind: Int, @JvmField val owner: Any?, @JvmField val payload: Any?, @JvmField val flag: Boolean)
