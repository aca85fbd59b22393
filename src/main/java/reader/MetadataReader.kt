package reader

import androidx.emoji2.text.flatbuffer.MetadataList
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder

/** Reads the emoji list of an OpenType font: the 'Emji' entry of its 'meta' table, a MetadataList. */
object MetadataReader {
    private const val META_TAG = 0x6D657461
    private const val EMJI_TAG = 0x456D6A69

    @JvmStatic
    fun read(font: ByteBuffer): MetadataList {
        val buffer = font.duplicate().order(ByteOrder.BIG_ENDIAN)
        val start = buffer.position()
        // The table directory: a 12-byte header (the table count at 4), then a 16-byte record per
        // table: tag, checksum, offset, length.
        val tableCount = buffer.getShort(start + 4).toInt() and 0xFFFF
        for (table in 0 until tableCount) {
            val record = start + 12 + table * 16
            if (buffer.getInt(record) != META_TAG) continue
            // The meta table: a 16-byte header (the map count at 12), then a 12-byte map each:
            // tag, offset from the table's start, length.
            val meta = start + buffer.getInt(record + 8)
            for (map in 0 until buffer.getInt(meta + 12)) {
                val entry = meta + 16 + map * 12
                if (buffer.getInt(entry) == EMJI_TAG) {
                    buffer.position(meta + buffer.getInt(entry + 4))
                    return MetadataList.getRootAsMetadataList(buffer.slice())
                }
            }
        }
        throw IOException("The font has no emoji metadata.")
    }
}
