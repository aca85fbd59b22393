/*
 * Walks an SEI buffer one message at a time, reading each payload's type and size. Caption data
 * from US registered user-data payloads (ATSC tagged GA94, or DirecTV) goes to consumeCcData,
 * which writes the same bytes to every output. A malformed size ends the walk.
 */
package cea

import android.util.Log
import media.ParsableBytes

/** Finds the CEA-608/708 caption data in SEI messages (ATSC A/53 and SCTE 128). */
object CaptionSeiUtil {
    private const val PAYLOAD_TYPE_USER_DATA_REGISTERED = 4
    private const val COUNTRY_CODE_US = 0xB5
    private const val PROVIDER_ATSC = 0x31
    private const val PROVIDER_DIRECTV = 0x2F
    private const val USER_ID_GA94 = 0x47413934
    private const val USER_DATA_TYPE_CC = 3
    const val TIME_UNSET = Long.MIN_VALUE + 1
    const val FLAG_KEY_FRAME = 1

    /**
     * Hands each caption payload in [seiBuffer] to every output, as one key-frame sample at
     * [presentationTimeUs] (none is timed when that is [TIME_UNSET]).
     */
    @JvmStatic
    fun consume(presentationTimeUs: Long, seiBuffer: ParsableBytes?, outputs: Array<TrackSink>?) {
        // A null buffer throws here, but outputs is dereferenced only once a caption payload is
        // found.
        val sei = seiBuffer!!
        while (sei.bytesLeft() > 1) {
            val payloadType = readSize(sei)
            val payloadSize = readSize(sei)
            var next = sei.position + payloadSize
            // A -1 from readSize (the data ran out) or a size larger than what is left marks the
            // rest as malformed. next becomes the limit, which ends the loop.
            if (payloadSize == -1 || payloadSize > sei.bytesLeft()) {
                Log.w("CaptionSeiUtil", "Skipping remainder of malformed SEI NAL unit.")
                next = sei.limit
            } else if (payloadType == PAYLOAD_TYPE_USER_DATA_REGISTERED && payloadSize >= 8) {
                val country = sei.readUnsignedByte()
                val provider = sei.readUnsignedShort()
                val userId = if (provider == PROVIDER_ATSC) sei.readInt() else 0
                val userDataType = sei.readUnsignedByte()
                if (provider == PROVIDER_DIRECTV) {
                    sei.skipBytes(1)
                }
                if (country == COUNTRY_CODE_US && userDataType == USER_DATA_TYPE_CC
                    && (provider == PROVIDER_DIRECTV || (provider == PROVIDER_ATSC && userId == USER_ID_GA94))
                ) {
                    consumeCcData(presentationTimeUs, sei, outputs!!)
                }
            }
            // Jumps to the payload's end whatever the branch read, so the next message starts in
            // the right place.
            sei.position = next
        }
    }

    private fun consumeCcData(presentationTimeUs: Long, ccData: ParsableBytes, outputs: Array<TrackSink>) {
        val flags = ccData.readUnsignedByte()
        if (flags and 0x40 == 0) {
            return
        }
        ccData.skipBytes(1)
        // Each caption construct is 3 bytes. For example, flags 0x43 has the 0x40 bit set and a
        // count of 3, so length is 9.
        val length = (flags and 0x1F) * 3
        val start = ccData.position
        for (output in outputs) {
            // Rewinds for each output, so every output reads the same bytes.
            ccData.position = start
            output.sampleData(ccData, length)
            if (presentationTimeUs != TIME_UNSET) {
                output.sampleMetadata(presentationTimeUs, FLAG_KEY_FRAME, length, 0)
            }
        }
    }

    /** A value written as bytes that add up while they are 0xFF; -1 where the data ends first. */
    private fun readSize(data: ParsableBytes): Int {
        var value = 0
        do {
            if (data.bytesLeft() == 0) {
                return -1
            }
            val b = data.readUnsignedByte()
            // Bytes FF FF 05 give 255 + 255 + 5 = 515. Any byte below 0xFF ends the value.
            value += b
        } while (b == 0xFF)
        return value
    }
}
