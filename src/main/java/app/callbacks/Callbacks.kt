package app.callbacks

/** A runnable waiting to be run, once. */
class PendingRunnable(@JvmField var pending: Runnable?)

/** Callbacks queued to be told in order. */
class CallbackDispatcher {
    @JvmField
    val queue = ArrayDeque<Runnable>()

    companion object {
        @JvmStatic
        fun processQueue(dispatcher: CallbackDispatcher) {
            while (true) (dispatcher.queue.removeFirstOrNull() ?: return).run()
        }
    }
}

/** The reply to an event the Dart side is told of: kind 6 from the compat client, 7 from the other. */
typealias PigeonCallback = app.camerax.channel.ChannelResult
