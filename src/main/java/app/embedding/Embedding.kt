package app.embedding

import android.content.Context
import android.view.KeyEvent
import android.view.View
import app.database.TreeVisitor
import app.dispatch2.MultiRoleHandler
import app.messaging.BinaryMessenger
import io.flutter.plugin.editing.i_2

/** The view the engine draws into, which takes the key events for it. */
interface KeyEventTarget

typealias KeyResponder = keyboard.KeyResponder

/** The engine's view: its key events go to its keyboard manager first. */
class EmbeddedView(context: Context, private val messenger: BinaryMessenger) : View(context), KeyEventTarget {
    /**
     * Made with this view during construction, before init runs.
     */
    @JvmField
    val textInputPlugin = i_2(this)

    @JvmField
    val keyboardManager = MultiRoleHandler(this)

    init {
        // Only a focused view receives key events, so the view must stay focusable for
        // dispatchKeyEvent to run.
        isFocusable = true
    }

    fun getBinaryMessenger() = messenger

    /**
     * The keyboard manager sees every event first. The default handling runs only when it returns
     * false.
     */
    override fun dispatchKeyEvent(event: KeyEvent) = keyboardManager.handleKeyEvent(event) || super.dispatchKeyEvent(event)
}

/** The embedder's responder: keeps which keys are down. */
typealias KeyChannelResponder = keyboard.EmbedderKeyResponder

/** One key event's answers: once every responder answered, an event none handled goes to the text input fallback. */
class PendingKeyResponse {
    @JvmField var manager: MultiRoleHandler? = null
    /**
     * Must be set to the number of responders before the first response comes.
     */
    @JvmField var remaining = 0
    @JvmField var handled = false
    @JvmField var event: KeyEvent? = null

    fun onResponse(handled: Boolean) {
        // One response too many throws IllegalStateException instead of sending a second fallback.
        check(remaining > 0) { "Too many responses for the key event." }
        remaining--
        this.handled = this.handled || handled
        // Example: remaining 2 with answers false, false sends the event to the fallback once, on
        // the second answer. manager and event must be set by then, or !! throws.
        if (remaining == 0 && !this.handled) manager!!.handleKeyEventFallback(event!!)
    }
}

/** A small map whose entries stay as they are handed out. */
typealias SmallArrayMap<K, V> = java.util.LinkedHashMap<K, V>

/** Kind 2: once the input edge is invalidated, invalidates each output edge of [outputs]. */
class MapTask(private val outputs: SmallArrayMap<*, *>, private val kind: Int) : Runnable {
    // Edges are invalidated in the map's insertion order. A value that is not a SurfaceEdge throws
    // ClassCastException.
    override fun run() = outputs.values.forEach { (it as app.processing.SurfaceEdge).invalidate() }
}

/** A tree walk's visitor and the argument it is given. */
class TreeVisitAction(@JvmField val visitor: TreeVisitor, @JvmField val argument: Any?)
