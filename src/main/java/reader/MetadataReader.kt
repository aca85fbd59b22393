package reader

import androidx.emoji2.text.flatbuffer.MetadataList
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder

/** Reads an OpenType font's emoji list: the 'Emji' entry of its 'meta' table, a MetadataList. */
object MetadataReader {
    @JvmStatic
    fun read(font: ByteBuffer): MetadataList {
        // duplicate leaves the caller's position and byte order untouched. OpenType data is
        // big-endian.
        val buffer = font.duplicate().order(ByteOrder.BIG_ENDIAN)
        val start = buffer.position()
        // After a 12-byte header (table count at 4), 16 bytes per table: tag, checksum, offset, length.
        for (table in 0 until (buffer.getShort(start + 4).toInt() and 0xFFFF)) {
            // Offsets are counted from the buffer's position, not from index 0.
            val record = start + 12 + table * 16
            if (buffer.getInt(record) != 0x6D657461) continue
            // After a 16-byte header (map count at 12), 12 bytes per map: tag, offset from the table, length.
            val meta = start + buffer.getInt(record + 8)
            // The table's offset is taken from its record, counted from the font's start.
            for (map in 0 until buffer.getInt(meta + 12)) {
                val entry = meta + 16 + map * 12
                if (buffer.getInt(entry) == 0x456D6A69) {
                    // The entry's offset counts from the meta table's start. slice makes that
                    // point index 0 of the list.
                    buffer.position(meta + buffer.getInt(entry + 4))
                    return MetadataList.getRootAsMetadataList(buffer.slice())
                }
            }
        }
        // Reached when no table or no map matches, including for a font with no tables.
        throw IOException("The font has no emoji metadata.")
    }
}
