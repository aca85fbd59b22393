package app.camerax.channel

import futures.FutureCompleter

/** Completes the future of a channel's instance. */
typealias ChannelInstanceHolder = FutureCompleter

object ChannelRegistrarUtil {
    @JvmStatic
    fun resolve(value: Any?, holder: ChannelInstanceHolder) {
        holder.set(value)
    }

    @JvmStatic
    fun reject(holder: ChannelInstanceHolder, error: Throwable) {
        holder.setException(error)
    }
}
