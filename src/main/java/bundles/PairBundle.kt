package bundles

import app.channel.handlers.DispatchHandler
import com.google.android.gms.internal.ads.Sc
import flutterchannels.MessageCodec
import flutterchannels.Reply
import fluttermessaging.BinaryReply

/**
 * Two values under a kind. Kind 25 is the reply to a message that came on a channel: [first] is the
 * channel's message handler (holding the channel), [second] the engine's reply, which gets the
 * value encoded with the channel's codec.
 */
class PairBundle(@JvmField val kind: Int, @JvmField val first: Any?, @JvmField var second: Any?, flag: Boolean) : Reply {
    override fun reply(reply: Any?) {
        // The kind isn't checked. Unless first is a DispatchHandler whose secondary is an Sc
        // holding a MessageCodec in y0, this throws ClassCastException.
        val codec = ((first as DispatchHandler).secondary as Sc).y0 as MessageCodec
        (second as BinaryReply).reply(codec.encodeMessage(reply))
    }
}
