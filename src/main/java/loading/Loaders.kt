package loading

import android.content.res.AssetManager
import android.net.Uri
import com.bumptech.glide.load.data.e_2

/** Loads a kind of model's data. */
interface ResourceLoader

/** The registry of loaders that a loader factory may build on. */
class LoaderRegistry

/** Builds the loader of a kind of model. */
interface LoaderFactory {
    /**
     * The registry lets the new loader build on the loaders of other models.
     */
    fun createLoader(registry: LoaderRegistry): ResourceLoader
}

/** Builds the fetcher of an asset's data. */
interface AssetFetcherFactory {
    fun createAssetFetcher(assets: AssetManager, assetPath: String): e_2
}

/** Builds the fetcher of a local URI's data. */
interface UriFetcherFactory {
    fun createUriFetcher(uri: Uri): e_2
}

/** Loads "file:///android_asset/" URIs through the fetchers its factory builds. */
class AssetResourceLoader(kind: Int, @JvmField val assets: AssetManager, @JvmField val factory: AssetFetcherFactory) :
    ResourceLoader

/** Loads local URIs through the fetchers its factory builds. */
class DelegatingLoader(@JvmField val factory: UriFetcherFactory) : ResourceLoader
