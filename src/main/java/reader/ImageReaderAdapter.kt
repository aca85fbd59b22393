package reader

import imaging.ImageReaderSource

/** The image reader a tagging reader wraps. */
interface ImageReaderAdapter : ImageReaderSource
