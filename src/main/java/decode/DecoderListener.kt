package decode

import android.graphics.ImageDecoder
import encoding.Options

/** Has an image decoded at the requested size, when one is given. */
class DecoderListener(private val width: Int, private val height: Int, options: Options) :
    ImageDecoder.OnHeaderDecodedListener {
    override fun onHeaderDecoded(decoder: ImageDecoder, info: ImageDecoder.ImageInfo, source: ImageDecoder.Source) {
        // Unless both width and height are positive, the image keeps its own size.
        if (width > 0 && height > 0) {
            decoder.setTargetSize(width, height)
        }
    }
}
