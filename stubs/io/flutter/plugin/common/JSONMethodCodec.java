// Stand-in for the Flutter engine's JSON method codec, on JSONMessageCodec: a call is
// {"method": name, "args": arguments}; an envelope is [result], or [code, message, details].
package io.flutter.plugin.common;

import java.nio.ByteBuffer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JSONMethodCodec implements MethodCodec {
    public static final JSONMethodCodec INSTANCE = new JSONMethodCodec();

    @Override
    public ByteBuffer encodeMethodCall(MethodCall call) {
        try {
            return JSONMessageCodec.INSTANCE.encodeMessage(
                    new JSONObject().put("method", call.method).put("args", JSONObject.wrap(call.arguments)));
        } catch (JSONException e) {
            throw new IllegalArgumentException("Invalid JSON", e);
        }
    }

    @Override
    public MethodCall decodeMethodCall(ByteBuffer call) {
        Object json = JSONMessageCodec.INSTANCE.decodeMessage(call);
        if (json instanceof JSONObject && ((JSONObject) json).opt("method") instanceof String) {
            Object args = ((JSONObject) json).opt("args");
            return new MethodCall(((JSONObject) json).optString("method"), args == JSONObject.NULL ? null : args);
        }
        throw new IllegalArgumentException("Invalid method call: " + json);
    }

    @Override
    public ByteBuffer encodeSuccessEnvelope(Object result) {
        return JSONMessageCodec.INSTANCE.encodeMessage(new JSONArray().put(JSONObject.wrap(result)));
    }

    @Override
    public ByteBuffer encodeErrorEnvelope(String code, String message, Object details) {
        return JSONMessageCodec.INSTANCE.encodeMessage(
                new JSONArray().put(code).put(JSONObject.wrap(message)).put(JSONObject.wrap(details)));
    }

    @Override
    public Object decodeEnvelope(ByteBuffer envelope) {
        Object json = JSONMessageCodec.INSTANCE.decodeMessage(envelope);
        if (json instanceof JSONArray) {
            JSONArray array = (JSONArray) json;
            if (array.length() == 1) {
                return array.isNull(0) ? null : array.opt(0);
            }
            if (array.length() == 3 && array.opt(0) instanceof String) {
                // optString turns a message that is not a string into text, whereas Flutter's
                // codec rejects such an envelope as invalid.
                throw new FlutterException(array.optString(0), array.isNull(1) ? null : array.optString(1),
                        array.isNull(2) ? null : array.opt(2));
            }
        }
        throw new IllegalArgumentException("Invalid envelope: " + json);
    }
}
