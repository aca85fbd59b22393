// Stand-in for the Flutter engine's BinaryMessenger (the engine is a host that can't be had here):
// the byte channel between the Android side and the Dart side, with only the members called.
package io.flutter.plugin.common;

import java.nio.ByteBuffer;

public interface BinaryMessenger {

    void send(String channel, ByteBuffer message, BinaryReply callback);

    void setMessageHandler(String channel, BinaryMessageHandler handler);

    interface BinaryMessageHandler {
        void onMessage(ByteBuffer message, BinaryReply reply);
    }

    interface BinaryReply {
        /** A null reply means no handler answered. */
        void reply(ByteBuffer reply);
    }
}
