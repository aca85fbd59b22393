/*
 * Supplies an encoder config by building a default supplier from the mime type, timebase, video
 * spec, resolution, dynamic range and frame rate, and returning that supplier's result.
 */
package app.profiles

import android.util.Range
import android.util.Size
import app.codec.VideoEncoderConfig
import app.videoconfig.VideoEncoderConfigDefaultSupplier
import java.util.function.Supplier

/** An encoder config from an encoder profile. */
class VideoEncoderConfigProfileSupplier(
    private val mimeType: String,
    private val timebase: Any?,
    private val videoSpec: Any?,
    private val resolution: Size,
    private val profile: Any,
    private val dynamicRange: Any?,
    private val frameRate: Range<Int>?,
) : Supplier<VideoEncoderConfig> {
    /**
     * A new default supplier is built on each get call.
     */
    override fun get() = VideoEncoderConfigDefaultSupplier(mimeType, timebase, videoSpec, resolution, dynamicRange, frameRate).get()
}
