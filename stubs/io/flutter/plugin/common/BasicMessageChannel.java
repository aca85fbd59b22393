// Stand-in for the Flutter engine's BasicMessageChannel: the Dart side's messages on one channel,
// decoded with its codec for the handler, and the handler's one reply encoded back, through the
// app's own message channel (Sc, kind 4).
package io.flutter.plugin.common;

import com.google.android.gms.internal.ads.Sc;

public final class BasicMessageChannel<T> {
    private final BinaryMessenger messenger;
    private final String name;
    private final MessageCodec<T> codec;

    public BasicMessageChannel(BinaryMessenger messenger, String name, MessageCodec<T> codec) {
        this.messenger = messenger;
        this.name = name;
        this.codec = codec;
    }

    /** The app's message channel does the decoding, the handler's call and its one reply. */
    @SuppressWarnings("unchecked")
    public void setMessageHandler(MessageHandler<T> handler) {
        new Sc(messenger, name, codec, null, 4).t((MessageHandler<Object>) handler);
    }

    public interface MessageHandler<T> {
        void onMessage(T message, Reply<T> reply);
    }

    public interface Reply<T> {
        void reply(T reply);
    }
}
