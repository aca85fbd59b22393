package media

import android.content.Context

/** A source of media bytes. */
interface ByteSource

/** Makes the sources media is read from. */
interface SourceFactory {
    fun createDataSource(): ByteSource
}

/** Makes plain sources. */
class BasicSourceFactory : SourceFactory {
    override fun createDataSource(): ByteSource = object : ByteSource {}
}

/** A source that reads through [base], able to open the app's own resources and assets through [context]. */
class ContextByteSource(@JvmField val context: Context, @JvmField val base: ByteSource) : ByteSource
