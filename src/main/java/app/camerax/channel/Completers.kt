/*
 * Completes a CallbackToFutureAdapter completer from outside its resolver: resolve sets a value,
 * reject sets a throwable.
 */
package app.camerax.channel

import androidx.concurrent.futures.CallbackToFutureAdapter

object ChannelRegistrarUtil {
    @JvmStatic
    fun resolve(value: Any?, holder: CallbackToFutureAdapter.Completer<Any?>) {
        holder.set(value)
    }

    @JvmStatic
    fun reject(holder: CallbackToFutureAdapter.Completer<Any?>, error: Throwable) {
        holder.setException(error)
    }
}
