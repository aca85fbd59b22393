// Small replacement for an obfuscated merged class (outside code) whose kind 4 is the engine's
// message channel: a name, a codec and the messenger its messages cross; another kind holds an
// owner (z0), and kind 5 a consent request's screen. Only the members called.
package com.google.android.gms.internal.ads;

import app.channel.handlers.DispatchHandler;
import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MessageCodec;

public final class Sc {
    private BinaryMessenger messenger;
    /** Kind 5, a consent request's screen: width and height (dp) in Y and Z, density in y0, cutouts in z0. */
    public Object Y;
    /** The channel's name. */
    public Object Z;
    /** The channel's codec. */
    public Object y0;
    /** The owner that the holder kind keeps. */
    public Object z0;

    public Sc(BinaryMessenger messenger, String name, MessageCodec<?> codec, Object taskQueue, int kind) {
        this.messenger = messenger;
        this.Z = name;
        this.y0 = codec;
    }

    public Sc(Object z0) {
        this.z0 = z0;
    }

    public Sc(int kind, boolean flag) {
    }

    /** Sends message; the reply, decoded, goes to reply if one is given. */
    @SuppressWarnings("unchecked")
    public void s(Object message, BasicMessageChannel.Reply<Object> reply) {
        MessageCodec<Object> codec = (MessageCodec<Object>) y0;
        messenger.send((String) Z, codec.encodeMessage(message),
                reply == null ? null : bytes -> reply.reply(codec.decodeMessage(bytes)));
    }

    /** Hands the messages that come on this channel to handler, decoded; null removes it. */
    public void t(BasicMessageChannel.MessageHandler<Object> handler) {
        messenger.setMessageHandler((String) Z, handler == null ? null : new DispatchHandler(1, handler, this));
    }
}
