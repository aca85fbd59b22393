package app.media

import io.flutter.embedding.engine.renderer.k_2

/** The renderer a view draws with, while one is attached. */
class RendererHolder {
    /**
     * Null while no renderer is attached.
     */
    @JvmField
    var renderer: k_2? = null
}

/** Told when a renderer is attached to a view and when it is taken off. */
interface RendererListener {
    fun setRenderer(renderer: k_2)

    fun clearRenderer()
}
