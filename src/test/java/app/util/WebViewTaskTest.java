/*
 * Checks that WebViewHandler events travel through WebViewPlugin to the Dart side of a
 * FlutterEngine, where a fake Dart side records them. The first test runs WebViewTask with kinds 0
 * to 4 and expects one client callback name per kind, each sent with the page URL. The second test
 * lets the Dart side construct a client under instance id 5 and drives it through a WebView. It
 * then expects a second construction with the same id to be rejected, and no further messages once
 * the engine is destroyed.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.webkit.WebView;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.StandardMessageCodec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebViewTaskTest {

    @Test
    public void forwardsClientEventToDartSide() {
        Application app = RuntimeEnvironment.getApplication();
        FlutterEngine engine = new FlutterEngine(app);
        WebViewPlugin plugin = new WebViewPlugin();
        engine.getPlugins().add(plugin);
        List<Object> sent = new ArrayList<>();
        engine.getDartExecutor().setDartSide((channel, message, reply) -> {
            // Keeps only the method name that follows the client channel prefix.
            sent.add(channel.replace("dev.flutter.pigeon.webview_flutter_android.WebViewClient.", ""));
            sent.add(StandardMessageCodec.INSTANCE.decodeMessage(message));
            // Each call gets an empty-list reply.
            reply.reply(StandardMessageCodec.INSTANCE.encodeMessage(new ArrayList<>()));
        });
        WebViewHandler client = new WebViewHandler(plugin);
        WebView view = new WebView(app);
        for (int kind = 0; kind <= 4; kind++) {
            // A distinct URL per kind ties each recorded event to the kind that sent it.
            new WebViewTask(client, view, "https://example.com/" + kind, kind).run();
        }
        assertEquals(Arrays.asList(
                "onPageFinished", Arrays.asList(65536L, 65537L, "https://example.com/0"),
                "onReceivedError", Arrays.asList(65536L, 65537L, "https://example.com/1"),
                "onLoadResource", Arrays.asList(65536L, 65537L, "https://example.com/2"),
                "onPageCommitVisible", Arrays.asList(65536L, 65537L, "https://example.com/3"),
                "onScaleChanged", Arrays.asList(65536L, 65537L, "https://example.com/4")), sent);
    }

    @Test
    public void clientMadeByDartSideSendsPageEventsUntilTheEngineEnds() {
        Application app = RuntimeEnvironment.getApplication();
        FlutterEngine engine = new FlutterEngine(app);
        WebViewPlugin plugin = new WebViewPlugin();
        engine.getPlugins().add(plugin);
        List<Object> sent = new ArrayList<>();
        engine.getDartExecutor().setDartSide((channel, message, reply) -> {
            sent.add(StandardMessageCodec.INSTANCE.decodeMessage(message));
            reply.reply(null);
        });
        // Sends the client constructor for instance id 5 and records its decoded reply.
        Runnable construct = () -> engine.getDartExecutor().handleMessageFromDart(
                "dev.flutter.pigeon.webview_flutter_android.WebViewClient.pigeon_defaultConstructor",
                StandardMessageCodec.INSTANCE.encodeMessage(Collections.singletonList(5L)),
                reply -> sent.add(StandardMessageCodec.INSTANCE.decodeMessage(reply)));
        construct.run();
        WebView view = new WebView(app);
        view.setWebViewClient((WebViewHandler) plugin.instanceManager.getInstance(5L));
        shadowOf(view).getWebViewClient().onPageFinished(view, "https://example.com/");
        shadowOf(Looper.getMainLooper()).idle();
        // The constructor reply comes first as [null], followed by the page-finished message
        // carrying id 5 and the URL.
        assertEquals(Arrays.asList(Collections.singletonList(null),
                Arrays.asList(5L, 65536L, "https://example.com/")), sent);
        construct.run();
        // A second construction with id 5 replies with an error whose first element names
        // IllegalArgumentException.
        assertEquals("IllegalArgumentException", ((List<?>) sent.get(2)).get(0));

        engine.destroy();
        shadowOf(view).getWebViewClient().onPageFinished(view, "https://example.com/2");
        shadowOf(Looper.getMainLooper()).idle();
        // After destroy, onPageFinished adds nothing, so the count stays at the three entries
        // above.
        assertEquals(3, sent.size());
    }
}
