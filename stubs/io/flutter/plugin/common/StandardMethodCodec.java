// Stand-in for the Flutter engine's standard method codec, on StandardMessageCodec: a call is the
// method name then its arguments; an envelope is 0 and the result, or 1, code, message, details.
package io.flutter.plugin.common;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class StandardMethodCodec implements MethodCodec {
    public static final StandardMethodCodec INSTANCE = new StandardMethodCodec(StandardMessageCodec.INSTANCE);

    private final StandardMessageCodec messageCodec;

    public StandardMethodCodec(StandardMessageCodec messageCodec) {
        this.messageCodec = messageCodec;
    }

    @Override
    public ByteBuffer encodeMethodCall(MethodCall call) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        messageCodec.writeValue(out, call.method);
        messageCodec.writeValue(out, call.arguments);
        return StandardMessageCodec.wrap(out);
    }

    @Override
    public MethodCall decodeMethodCall(ByteBuffer call) {
        // Bytes are read little-endian on any platform, whereas Flutter's codec uses the native
        // byte order, which matches only on little-endian hardware.
        ByteBuffer in = call.order(ByteOrder.LITTLE_ENDIAN);
        Object method = messageCodec.readValue(in);
        Object arguments = messageCodec.readValue(in);
        if (!(method instanceof String) || in.hasRemaining()) {
            throw new IllegalArgumentException("Method call corrupted");
        }
        return new MethodCall((String) method, arguments);
    }

    @Override
    public ByteBuffer encodeSuccessEnvelope(Object result) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0);
        messageCodec.writeValue(out, result);
        return StandardMessageCodec.wrap(out);
    }

    @Override
    public ByteBuffer encodeErrorEnvelope(String code, String message, Object details) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(1);
        messageCodec.writeValue(out, code);
        messageCodec.writeValue(out, message);
        messageCodec.writeValue(out, details);
        return StandardMessageCodec.wrap(out);
    }

    @Override
    public Object decodeEnvelope(ByteBuffer envelope) {
        ByteBuffer in = envelope.order(ByteOrder.LITTLE_ENDIAN);
        byte flag = in.get();
        if (flag == 0) {
            Object result = messageCodec.readValue(in);
            if (!in.hasRemaining()) {
                return result;
            }
        } else if (flag == 1) {
            Object code = messageCodec.readValue(in);
            Object message = messageCodec.readValue(in);
            Object details = messageCodec.readValue(in);
            if (code instanceof String && (message == null || message instanceof String) && !in.hasRemaining()) {
                throw new FlutterException((String) code, (String) message, details);
            }
        }
        throw new IllegalArgumentException("Envelope corrupted");
    }
}
