package messagedisplay

import displaycallbacks.CallbacksFactory
import displaycallbacks.MessageDisplayCallbacks

/** Shows in-app messages through the display listener, once one is set. */
class MessagingController(@JvmField val callbacksFactory: CallbacksFactory) {
    /**
     * This stays null until a listener is set, and it may be replaced or cleared later.
     */
    @JvmField
    var displayListener: DisplayListener? = null
}

fun interface DisplayListener {
    fun displayMessage(message: Any?, callbacks: MessageDisplayCallbacks)
}
