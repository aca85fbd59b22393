// Small replacement for the media library's user-data reader (obfuscated name, outside code): an
// SEI reader's caption outputs, one per caption format. The name is also the sample reads' format
// holder, made without formats.
package M7

class i_2 @JvmOverloads constructor(@JvmField val formats: List<*> = emptyList<Any?>()) :
    seireader.SeiReaderState(arrayOfNulls(formats.size))
