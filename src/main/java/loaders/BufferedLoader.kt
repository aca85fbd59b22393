package loaders

import app.measure.MultiValueBuilder
import loading.ResourceLoader

/** A loader that sends the headers collected in its builder with each request. */
class BufferedLoader(@JvmField val headers: MultiValueBuilder) : ResourceLoader
