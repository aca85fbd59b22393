/*
 * Builds a ChannelError from a code, a message and a details string.
 */
package connection

import cameraplugin.ChannelError

object ConnectionErrors {

    @JvmStatic
    fun create(code: String, message: String, details: String): ChannelError = ChannelError(code, message, details)
}
