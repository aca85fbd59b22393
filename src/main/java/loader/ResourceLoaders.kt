package loader

import android.content.Context
import android.content.res.Resources
import java.io.IOException

/** Builds the loader of a kind of model, on the loaders [factories] has for other kinds. */
fun interface LoaderFactory {
    fun buildLoader(factories: MultiLoaderFactory): loading.ResourceLoader
}

/** The loader factory of each model and data class; build makes the loader of one pair. */
class MultiLoaderFactory {
    /**
     * Keyed by the (model, data) pair, so one model can have a factory for each data class.
     */
    private val factories = HashMap<Pair<Class<*>, Class<*>>, LoaderFactory>()

    fun append(model: Class<*>, data: Class<*>, factory: LoaderFactory) {
        // A second factory for the same pair replaces the first.
        factories[model to data] = factory
    }

    /**
     * The factory is handed this registry so it can build on the loaders of other pairs. An
     * unregistered pair throws IllegalArgumentException.
     */
    fun build(model: Class<*>, data: Class<*>): loading.ResourceLoader =
        (factories[model to data] ?: throw IllegalArgumentException("No loader for $model to $data")).buildLoader(this)
}

/** Opens a resource's data by its id, and lets go of it. */
interface ResourceOpener {
    fun getDataClass(): Class<*>

    @Throws(IOException::class)
    fun release(data: Any)

    fun openRawResource(resources: Resources, resourceId: Int, theme: Resources.Theme?): Any
}

/** The loader of resources by id: [source] opens them (a ResourceOpener) or is the loader of their data. */
class ResourceLoader(@JvmField val context: Context?, @JvmField val source: Any) : loading.ResourceLoader
