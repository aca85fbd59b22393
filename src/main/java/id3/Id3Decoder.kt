package id3

import app.tasks.FramePredicate
import bytes.ParsableByteArray
import metadata.Metadata

/**
 * Decodes an ID3v2 tag (major version 2, 3 or 4) into the frames the predicate accepts, all when it
 * is null. Frame ids have 3 characters in version 2 and 4 after it.
 */
class Id3Decoder(private val framePredicate: FramePredicate?) {
    /** The frames of the tag in data's first length bytes; null when they hold none. */
    fun decode(length: Int, data: ByteArray): Metadata? {
        val tag = ParsableByteArray(data)
        // A tag needs at least its 10-byte header, starting with the identifier.
        if (length < 10 || tag.readUnsignedInt24() != 0x494433) return null
        val major = tag.readUnsignedByte()
        // The revision byte is skipped.
        tag.skipBytes(1)
        val flags = tag.readUnsignedByte()
        // The size is synchsafe and excludes the header. For example, a size of 100 with length 50
        // gives end 50.
        val end = minOf(length, 10 + tag.readSynchSafeInt())
        if (major !in 2..4) return null
        // An extended header (flag 0x40) is skipped; version 4 counts its size field in its size.
        if (major > 2 && flags and 0x40 != 0) tag.skipBytes(if (major == 3) tag.readInt() else tag.readSynchSafeInt() - 4)
        val idLength = if (major == 2) 3 else 4
        val headerLength = if (major == 2) 6 else 10
        val frames = ArrayList<Any>()
        // Stops once fewer bytes remain than a frame header needs.
        while (end - tag.getPosition() >= headerLength) {
            val idStart = tag.getPosition()
            // In version 2, id[3] stays 0.
            val id = IntArray(4) { if (it < idLength) tag.readUnsignedByte() else 0 }
            val size = when (major) {
                2 -> tag.readUnsignedInt24()
                3 -> tag.readInt()
                else -> tag.readSynchSafeInt()
            }
            // Versions 3 and 4 have two flag bytes after the size.
            if (major > 2) tag.skipBytes(2)
            val start = tag.getPosition()
            // Padding (a zero id) or a frame that runs past the tag ends the frames.
            if (id[0] == 0 || size !in 0..end - start) break
            if (framePredicate == null || framePredicate.evaluate(major, id[0], id[1], id[2], id[3])) {
                // The frame's content is copied, so it does not share data.
                frames.add(Id3Frame(String(data, idStart, idLength, Charsets.ISO_8859_1), data.copyOfRange(start, start + size)))
            }
            tag.skipBytes(size)
        }
        // A valid tag with no accepted frames gives an empty Metadata, not null.
        return Metadata(frames)
    }
}

/** One ID3 frame: its id ("TIT2", "APIC", ...) and its content, not decoded further. */
class Id3Frame(@JvmField val id: String, @JvmField val data: ByteArray)
