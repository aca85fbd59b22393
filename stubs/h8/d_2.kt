// Small replacement for the media library's SEI reader (obfuscated name, outside code): the caption
// outputs, one per caption format.
package h8

class d_2(@JvmField val formats: List<*>) : seireader.SeiReaderState(arrayOfNulls(formats.size))
