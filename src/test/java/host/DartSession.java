/*
 * Drives a live HostActivity from text input. run installs a Dart-side handler that prints and
 * acknowledges what Android sends. Then, for each line, it picks the codec family by channel,
 * dispatches a key event or encodes a method call or message, hands it to the engine and idles the
 * main looper. messages chooses the message codec, envelope unwraps method replies, java converts
 * parsed org.json values into maps, lists and scalars, and json prints decoded values as JSON
 * text. The JSON channel set steers both sending and decoding, so each channel is read with the
 * codec family it was written with.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.FlutterException;
import io.flutter.plugin.common.JSONMessageCodec;
import io.flutter.plugin.common.JSONMethodCodec;
import io.flutter.plugin.common.MessageCodec;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodCodec;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.common.StandardMethodCodec;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Plays the Dart side for DartConsole: starts HostActivity, reads "channel json" lines from
 * standard input and sends each through the engine, printing the decoded replies. A JSON object
 * with a "method" key (and "args") is a method call; any other value is a message. On pigeon
 * channels ("dev.flutter.pigeon." names) every integer goes as a 64-bit one, as pigeon's codec
 * sends it. The engine's JSON channels go as JSON. A line "key" and a JSON object of action,
 * keyCode and scanCode hands that key event to the activity.
 */
@RunWith(RobolectricTestRunner.class)
public class DartSession {
    /**
     * These channels use the JSON codecs; every other channel uses the standard binary codecs.
     */
    private static final Set<String> JSON = Set.of("flutter/platform", "flutter/keyevent", "flutter/settings", "flutter/navigation", "flutter/system",
            "flutter/localization", "flutter/textinput");

    @Test
    public void run() throws IOException {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        DartExecutor dart = activity.getFlutterEngine().getDartExecutor();
        // Each message Android sends to Dart is printed, decoded by its channel's codec, and
        // answered with a null reply.
        dart.setDartSide((channel, message, reply) -> {
            System.out.println("from Android on " + channel + ": " + fromAndroid(channel, message));
            reply.reply(null);
        });
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty()) {
                continue;
            }
            // The first space splits the channel from the JSON, so "flutter/platform {...}"
            // targets flutter/platform; a line without a space sends a null value.
            int space = line.indexOf(' ');
            String channel = space < 0 ? line : line.substring(0, space);
            Object value;
            try {
                // nextValue reads one JSON value; malformed JSON prints the error and skips the
                // line without touching the engine.
                value = space < 0 ? null : java(new JSONTokener(line.substring(space + 1)).nextValue(),
                        channel.startsWith("dev.flutter.pigeon."));
            } catch (JSONException e) {
                System.out.println("bad line: " + e.getMessage());
                continue;
            }
            MethodCodec methods = JSON.contains(channel) ? JSONMethodCodec.INSTANCE : StandardMethodCodec.INSTANCE;
            // action, keyCode and scanCode must all be present as int-sized numbers, which
            // org.json parses to Integer; "key" is no pigeon channel, so they are not widened to
            // Long. A "key" line whose value is not an object falls through and is sent as a plain
            // message.
            if (channel.equals("key") && value instanceof Map) {
                Map<?, ?> key = (Map<?, ?>) value;
                activity.dispatchKeyEvent(new KeyEvent(0, 0, (Integer) key.get("action"), (Integer) key.get("keyCode"),
                        0, 0, KeyCharacterMap.VIRTUAL_KEYBOARD, (Integer) key.get("scanCode")));
            } else if (value instanceof Map && ((Map<?, ?>) value).containsKey("method")) {
                Map<?, ?> call = (Map<?, ?>) value;
                // A missing "args" entry sends the call with null arguments; the reply is
                // unwrapped as an envelope by the same method codec.
                ByteBuffer message = methods.encodeMethodCall(
                        new MethodCall(String.valueOf(call.get("method")), call.get("args")));
                dart.handleMessageFromDart(channel, message, reply -> System.out.println(envelope(reply, methods)));
            } else {
                dart.handleMessageFromDart(channel, messages(channel).encodeMessage(value),
                        reply -> System.out.println(reply == null ? "no reply"
                                : "reply: " + json(messages(channel).decodeMessage(reply))));
            }
            // Idling the main looper runs the work this line posted there before the next line is
            // read.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static MessageCodec<Object> messages(String channel) {
        return JSON.contains(channel) ? JSONMessageCodec.INSTANCE : StandardMessageCodec.INSTANCE;
    }

    /** A message, or an event on an event channel (sent as a success envelope). */
    private static String fromAndroid(String channel, ByteBuffer message) {
        // If the message codec rejects the buffer, the buffer is rewound to its start, since the
        // failed decode may have read part of it, and then read as a success envelope.
        try {
            return json(messages(channel).decodeMessage(message));
        } catch (IllegalArgumentException e) {
            return envelope(message.rewind(), StandardMethodCodec.INSTANCE);
        }
    }

    private static String envelope(ByteBuffer reply, MethodCodec methods) {
        // A null reply means no handler answered the call.
        if (reply == null) {
            return "not implemented";
        }
        try {
            // decodeEnvelope throws FlutterException for an error envelope, and its code, message
            // and details are printed.
            return "success: " + json(methods.decodeEnvelope(reply));
        } catch (FlutterException e) {
            return "error: " + e.code + " " + e.getMessage() + " " + json(e.details);
        }
    }

    /**
     * Turns org.json values into maps, lists and plain values, mapping JSONObject.NULL to null at
     * any depth. With longs set, each Integer becomes a Long, so {"n": 5} on a pigeon channel
     * yields n=5L, while other numbers pass unchanged.
     */
    private static Object java(Object json, boolean longs) throws JSONException {
        if (json instanceof JSONObject) {
            JSONObject object = (JSONObject) json;
            Map<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, java(object.get(key), longs));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            JSONArray array = (JSONArray) json;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(java(array.get(i), longs));
            }
            return list;
        }
        if (longs && json instanceof Integer) {
            return ((Integer) json).longValue();
        }
        return json == JSONObject.NULL ? null : json;
    }

    private static String json(Object value) {
        if (value instanceof Map) {
            // JSON keys are strings; a map keyed by numbers (the keyboard state) prints them as such.
            Map<String, Object> keyed = new HashMap<>();
            ((Map<?, ?>) value).forEach((key, item) -> keyed.put(String.valueOf(key), item));
            value = keyed;
        }
        // wrap turns maps and collections into JSONObject and JSONArray but returns a string as
        // is, so the string is quoted here to print as JSON.
        Object wrapped = JSONObject.wrap(value);
        return wrapped instanceof String ? JSONObject.quote((String) wrapped) : String.valueOf(wrapped);
    }
}
