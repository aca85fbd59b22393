// Stand-in for the Flutter engine's MessageCodec: turns a value into the bytes that cross the
// messenger and back.
package io.flutter.plugin.common;

import java.nio.ByteBuffer;

public interface MessageCodec<T> {

    ByteBuffer encodeMessage(T message);

    T decodeMessage(ByteBuffer message);
}
