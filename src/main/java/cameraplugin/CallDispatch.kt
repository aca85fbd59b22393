package cameraplugin

/** A call waiting to be handed to its target. */
class PendingCall

fun interface CallTarget {
    fun onCall(call: PendingCall?)
}

object CallDispatch {

    @JvmStatic
    fun dispatch(call: PendingCall?, target: CallTarget) {
        target.onCall(call)
    }
}
