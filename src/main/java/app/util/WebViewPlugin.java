package app.util;

import android.webkit.ClientCertRequest;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import app.camerax.channel.ChannelResult;

import cameraplugin.InstanceManager;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The webview plugin, and the Dart side's delegate for WebView client events. Each event goes out
 * on its own channel as [client id, WebView id, url]; an object gets its id the first time it is
 * sent, or the one the Dart side gives a client it has made. The Dart side's reply goes to the
 * event's callback; after the plugin is detached, events are dropped.
 */
public final class WebViewPlugin implements FlutterPlugin {
    private static final String CHANNEL = "dev.flutter.pigeon.webview_flutter_android.WebViewClient.";
    private final Map<Object, Long> ids = new WeakHashMap<>();
    /** The clients that the Dart side made, kept under their identifiers. */
    public final InstanceManager instanceManager = new InstanceManager();
    private long nextId = 65536;
    private BinaryMessenger messenger;

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        messenger = binding.getBinaryMessenger();
        constructor().setMessageHandler((message, reply) -> {
            long identifier = (Long) ((List<?>) message).get(0);
            WebViewHandler client = new WebViewHandler(this);
            instanceManager.addInstance(client, identifier);
            synchronized (this) {
                ids.put(client, identifier);
            }
            reply.reply(Collections.singletonList(null));
        });
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        constructor().setMessageHandler(null);
        messenger = null;
    }

    private BasicMessageChannel<Object> constructor() {
        return new BasicMessageChannel<>(messenger, CHANNEL + "pigeon_defaultConstructor", StandardMessageCodec.INSTANCE);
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

    public void onReceivedClientCertRequest(WebViewHandler client, WebView view, ClientCertRequest request, ChannelResult callback) {
        send("onReceivedClientCertRequest", client, view, request.getHost(), callback);
    }

    public void requestLoading(WebViewHandler client, WebView view, WebResourceRequest request, ChannelResult callback) {
        send("requestLoading", client, view, request.getUrl().toString(), callback);
    }

    private void send(String event, Object client, WebView view, String url, ChannelResult callback) {
        if (messenger == null) {
            return;
        }
        messenger.send(CHANNEL + event,
                StandardMessageCodec.INSTANCE.encodeMessage(Arrays.asList(idOf(client), idOf(view), url)),
                reply -> callback.accept(StandardMessageCodec.INSTANCE.decodeMessage(reply)));
    }

    private synchronized long idOf(Object instance) {
        Long id = ids.get(instance);
        if (id == null) {
            id = nextId++;
            ids.put(instance, id);
        }
        return id;
    }
}
