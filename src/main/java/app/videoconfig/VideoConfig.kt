package app.videoconfig

import android.util.Range
import android.util.Size
import app.codec.VideoEncoderConfig
import app.codec.VideoEncoderDataSpace
import java.util.function.Supplier

/** The MIME type chosen for a recording, and the encoder profile that fits it, if any. */
class MimeInfo(@JvmField val mimeType: String, @JvmField val compatibleVideoProfile: Any?)

object VideoConfigUtil {
    /** H.264; a profile of the resolved encoder profiles fits only when they give one. */
    @JvmStatic
    fun resolveVideoMimeInfo(dynamicRange: Any?, mediaSpec: Any?, profiles: Any?) = MimeInfo("video/avc", profiles)

    /** Scales the base bitrate by each actual-to-base ratio, then clamps it to the range. */
    @JvmStatic
    fun scaleAndClamp(
        bitrate: Int,
        actualBitDepth: Int,
        baseBitDepth: Int,
        actualFrameRate: Int,
        baseFrameRate: Int,
        actualWidth: Int,
        baseWidth: Int,
        actualHeight: Int,
        baseHeight: Int,
        range: Range<Int>
    ): Int {
        // Worked in double so the products can't overflow Int. For example, 10,000,000 at base 30
        // fps scaled to 60 fps gives 20,000,000 before the clamp.
        val scaled = bitrate.toDouble() * actualBitDepth / baseBitDepth * actualFrameRate / baseFrameRate *
            actualWidth / baseWidth * actualHeight / baseHeight
        // toInt truncates toward zero before clamping.
        return range.clamp(scaled.toInt())
    }
}

/** An encoder config from the spec, resolution and frame rate alone: 30 fps unless asked, 1 keyframe a second, bit rate by area. */
class VideoEncoderConfigDefaultSupplier(
    private val mimeType: String,
    private val timebase: Any?,
    private val videoSpec: Any?,
    private val resolution: Size,
    private val dynamicRange: Any?,
    private val frameRate: Range<Int>?,
) : Supplier<VideoEncoderConfig> {
    override fun get(): VideoEncoderConfig {
        // The range's upper bound, so a 15–60 range encodes at 60 fps.
        val fps = frameRate?.upper ?: 30
        // Bit rate is a quarter of the pixels per second. For example, 1920×1080 at 30 fps gives
        // 15,552,000, worked in Int.
        return VideoEncoderConfig(mimeType, -1, timebase, resolution, 0x7f000789, VideoEncoderDataSpace.UNSPECIFIED, fps, fps, 1, resolution.width * resolution.height * fps / 4)
    }
}
