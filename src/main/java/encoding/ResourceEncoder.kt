package encoding

import java.io.File

/** Writes a resource to a file. */
interface ResourceEncoder {
    fun getEncodeStrategy(options: Options): Int

    /**
     * True when the data was written to the file.
     */
    fun encode(data: Any, file: File, options: Options): Boolean
}
