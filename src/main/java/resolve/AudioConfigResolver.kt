package resolve

import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.util.Range
import android.util.Rational
import rates.SampleRates
import spec.AudioSpecConfig

/** Fills in what an audio spec leaves open, from what the device's audio input can do. */
object AudioConfigResolver {
    private val COMMON_RATES = listOf(48000, 44100, 22050, 16000, 11025, 8000)

    /**
     * -1 means unset and resolves to the camcorder source; any other value is kept.
     */
    @JvmStatic
    fun resolveSource(spec: AudioSpecConfig) = if (spec.source == -1) MediaRecorder.AudioSource.CAMCORDER else spec.source

    /**
     * -1 means unset and resolves to 16-bit PCM.
     */
    @JvmStatic
    fun resolveFormat(spec: AudioSpecConfig) = if (spec.sourceFormat == -1) AudioFormat.ENCODING_PCM_16BIT else spec.sourceFormat

    /**
     * The capture rate is the first rate in [range] that the input takes, trying [targetRate] and then
     * the common rates nearest it; the encode rate is the capture rate divided by [captureToEncode].
     */
    @JvmStatic
    fun selectRates(range: Range<Int>, targetRate: Int, channelCount: Int, source: Int, captureToEncode: Rational?): SampleRates {
        // Any count but 1 is treated as stereo.
        val mask = if (channelCount == 1) AudioFormat.CHANNEL_IN_MONO else AudioFormat.CHANNEL_IN_STEREO
        // The target is tried first even if it is not a common rate. sortedBy is stable, so at
        // equal distance the rate listed first wins: target 46050 tries 48000 before 44100. A
        // positive minimum buffer means the input takes that rate. It is checked as 16-bit PCM
        // whatever the format.
        val capture = (listOf(targetRate) + COMMON_RATES.sortedBy { Math.abs(it - targetRate) })
            .firstOrNull { range.contains(it) && AudioRecord.getMinBufferSize(it, mask, AudioFormat.ENCODING_PCM_16BIT) > 0 }
            ?: throw IllegalArgumentException("No supported sample rate in $range")
        // Multiplies before dividing to keep precision, and the remainder is dropped. For example,
        // 48000 at 2/1 gives 24000, and 22050 at 4/1 gives 5512.
        val encode = if (captureToEncode == null) capture else capture * captureToEncode.denominator / captureToEncode.numerator
        return SampleRates(capture, encode)
    }
}
