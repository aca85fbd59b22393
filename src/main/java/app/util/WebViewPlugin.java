/*
 * Bridges WebView client events to the Dart side over Flutter message channels. Attaching stores
 * the engine's messenger, starts the instance manager's delayed cleanup and listens on the
 * default-constructor channel, where each message makes a client under the Dart side's identifier.
 * Events from the handler's posted tasks all go through send, and both send and the codec name
 * objects through idOf. The ids map is shared by the constructor handler and idOf under the
 * plugin's lock; after detaching, send drops events.
 */
package app.util;

import android.net.http.SslError;
import android.os.Build;
import android.os.Message;
import android.webkit.ClientCertRequest;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import app.camerax.channel.ChannelResult;
import app.webview.WebViewClientCompatImpl;

import cameraplugin.InstanceManager;

import errors.ErrorWrapping;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import pigeon.ApiChannel;
import widgets.TaggedCallback;

/**
 * The webview plugin, and the Dart side's delegate for WebView client events. Each event goes out
 * on its own channel as [client id, WebView id, url]; an object gets its id the first time it is
 * sent, or the one the Dart side gives a client it has made. The Dart side's reply goes to the
 * event's callback; after the plugin is detached, events are dropped. The instance manager tells the
 * Dart side of the clients let go.
 */
public final class WebViewPlugin implements FlutterPlugin {
    /**
     * Each event's channel is this prefix plus the event name, e.g. CHANNEL + "onPageFinished".
     */
    private static final String CHANNEL = "dev.flutter.pigeon.webview_flutter_android.WebViewClient.";
    /**
     * Maps each object to the id it is sent under; keys are held weakly, so an entry does not keep
     * a client or WebView alive.
     */
    private final Map<Object, Long> ids = new WeakHashMap<>();
    /** The clients that the Dart side made, kept under their identifiers. */
    public InstanceManager instanceManager;
    public final Registrar registrar = new Registrar();
    /**
     * The id idOf gives the first object it has not seen; each later one takes the next, 65537,
     * 65538 and so on.
     */
    private long nextId = 65536;

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        registrar.binaryMessenger = binding.getBinaryMessenger();
        instanceManager = new InstanceManager(new TaggedCallback(new ApiChannel(registrar.binaryMessenger), 28));
        // Schedules the manager's cleanup task on its handler, after the manager's delay.
        instanceManager.handler.postDelayed(instanceManager.cleanupTask, instanceManager.delayMillis);
        constructor().setMessageHandler((message, reply) -> {
            long identifier = (Long) ((List<?>) message).get(0);
            // A WebViewClientCompatImpl below API 24, e.g. on SDK 23; a WebViewHandler from 24 on.
            WebViewHandler client = Build.VERSION.SDK_INT >= 24 ? new WebViewHandler(this) : new WebViewClientCompatImpl(this);
            try {
                // If the manager refuses the identifier, the error becomes the reply and the
                // client is not put in ids.
                instanceManager.addInstance(client, identifier);
            } catch (IllegalArgumentException e) {
                reply.reply(ErrorWrapping.wrap(e));
                return;
            }
            synchronized (this) {
                // Lets idOf send this client under the Dart side's identifier instead of a new
                // one; it takes the same lock as idOf.
                ids.put(client, identifier);
            }
            reply.reply(Collections.singletonList(null));
        });
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        // Clears the handler while the messenger is still set, since constructor() builds its
        // channel on that messenger.
        constructor().setMessageHandler(null);
        instanceManager.released = true;
        registrar.binaryMessenger = null;
    }

    private BasicMessageChannel<Object> constructor() {
        return new BasicMessageChannel<>(registrar.binaryMessenger, CHANNEL + "pigeon_defaultConstructor", StandardMessageCodec.INSTANCE);
    }

    public void onPageFinished(WebViewHandler client, WebView view, String url, ChannelResult callback) {
        send("onPageFinished", client, view, url, callback);
    }

    public void onReceivedError(WebViewHandler client, WebView view, String url, ChannelResult callback) {
        send("onReceivedError", client, view, url, callback);
    }

    public void onLoadResource(WebViewHandler client, WebView view, String url, ChannelResult callback) {
        send("onLoadResource", client, view, url, callback);
    }

    public void onPageCommitVisible(WebViewHandler client, WebView view, String url, ChannelResult callback) {
        send("onPageCommitVisible", client, view, url, callback);
    }

    public void onScaleChanged(WebViewHandler client, WebView view, String url, ChannelResult callback) {
        send("onScaleChanged", client, view, url, callback);
    }

    public void onReceivedHttpError(WebViewHandler client, WebView view, WebResourceRequest request, WebResourceResponse response, ChannelResult callback) {
        send("onReceivedHttpError", client, view, request.getUrl().toString(), callback);
    }

    /**
     * Sends the view's current URL; neither message is passed on.
     */
    public void onFormResubmission(WebViewHandler client, WebView view, Message dontResend, Message resend, ChannelResult callback) {
        send("onFormResubmission", client, view, view.getUrl(), callback);
    }

    public void onReceivedSslError(WebViewHandler client, WebView view, SslErrorHandler handler, SslError error, ChannelResult callback) {
        send("onReceivedSslError", client, view, error.getUrl(), callback);
    }

    public void onReceivedClientCertRequest(WebViewHandler client, WebView view, ClientCertRequest request, ChannelResult callback) {
        send("onReceivedClientCertRequest", client, view, request.getHost(), callback);
    }

    public void requestLoading(WebViewHandler client, WebView view, WebResourceRequest request, ChannelResult callback) {
        send("requestLoading", client, view, request.getUrl().toString(), callback);
    }

    /**
     * The messenger is read once into a local, so the null check and the send use the same value.
     */
    private void send(String event, Object client, WebView view, String url, ChannelResult callback) {
        BinaryMessenger messenger = registrar.binaryMessenger;
        if (messenger == null) {
            return;
        }
        // Sends [client id, view id, url]; e.g. a client and a WebView first seen here get 65536
        // and 65537 if no object had an id before. The decoded reply goes to callback.
        messenger.send(CHANNEL + event,
                StandardMessageCodec.INSTANCE.encodeMessage(Arrays.asList(idOf(client), idOf(view), url)),
                reply -> callback.accept(StandardMessageCodec.INSTANCE.decodeMessage(reply)));
    }

    /** The plugin's channels: their messenger, and a codec that sends objects other than values by identifier. */
    public final class Registrar {
        public BinaryMessenger binaryMessenger;
        /**
         * Writes nulls, booleans, numbers, text, byte arrays, lists and maps as they are; any
         * other object is written as its Long id, e.g. a WebView as 65536.
         */
        public final StandardMessageCodec codec = new StandardMessageCodec() {
            @Override
            protected void writeValue(ByteArrayOutputStream out, Object value) {
                boolean plain = value == null || value instanceof Boolean || value instanceof Number
                        || value instanceof CharSequence || value instanceof byte[] || value instanceof List || value instanceof Map;
                super.writeValue(out, plain ? value : idOf(value));
            }
        };
    }

    /**
     * Synchronized on the plugin, the same lock the constructor handler takes when it writes ids.
     */
    private synchronized long idOf(Object instance) {
        Long id = ids.get(instance);
        // An object not yet sent takes nextId and keeps that id for every later send.
        if (id == null) {
            id = nextId++;
            ids.put(instance, id);
        }
        return id;
    }
}
