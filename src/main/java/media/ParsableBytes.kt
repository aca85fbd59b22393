package media

/** The SEI readers' name for the byte reader. */
typealias ParsableBytes = bytes.ParsableByteArray
