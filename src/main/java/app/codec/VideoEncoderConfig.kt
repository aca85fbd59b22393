package app.codec

import android.util.Size

/** A video encoder's settings. */
class VideoEncoderConfig(
    @JvmField val mimeType: String?,
    @JvmField val profile: Int,
    @JvmField val inputTimebase: Any?,
    @JvmField val resolution: Size?,
    @JvmField val colorFormat: Int,
    @JvmField val dataSpace: VideoEncoderDataSpace?,
    @JvmField val frameRate: Int,
    @JvmField val captureFrameRate: Int,
    @JvmField val iFrameInterval: Int,
    @JvmField val bitrate: Int,
)

/** A video's color standard, transfer and range, as MediaFormat keys take them. */
class VideoEncoderDataSpace(@JvmField val standard: Int, @JvmField val transfer: Int, @JvmField val range: Int) {
    /**
     * Shared instances. All three fields are vals, so the presets cannot change.
     */
    companion object {
        @JvmField val UNSPECIFIED = VideoEncoderDataSpace(0, 0, 0)

        @JvmField val BT709 = VideoEncoderDataSpace(1, 3, 2)
    }
}
