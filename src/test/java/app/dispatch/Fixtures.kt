package app.dispatch

import app.util.WebViewPlugin
import io.flutter.embedding.engine.FlutterEngine
import java.util.concurrent.*
import org.junit.Assert.assertThrows
import org.robolectric.RuntimeEnvironment.getApplication
import sun.misc.Unsafe

/** The webview plugin on an engine whose Dart side keeps [channel's last name, message] of each. */
fun webViewPlugin(sent: MutableList<List<Any?>>): WebViewPlugin {
    // A real engine, so the plugin is registered through the engine's plugin list and gets its
    // registrar there.
    val engine = FlutterEngine(getApplication())
    val plugin = WebViewPlugin().also(engine.plugins::add)
    // Every platform message to Dart lands here; only the channel name after its last dot is kept,
    // so "a.b.load" is recorded as "load".
    engine.dartExecutor.setDartSide { channel, message, reply ->
        sent += listOf(channel.substringAfterLast('.'), plugin.registrar.codec.decodeMessage(message))
        // Each send is answered with null, so senders waiting on a reply complete.
        reply.reply(null)
    }
    return plugin
}

/** What [future] failed with. */
fun failure(future: Future<*>): Throwable? = assertThrows(ExecutionException::class.java) { future.get() }.cause

/** An instance of T made without a constructor. */
inline fun <reified T> blank() = Unsafe::class.java.getDeclaredField("theUnsafe").apply { isAccessible = true }
    .let { (it.get(null) as Unsafe).allocateInstance(T::class.java) as T }
