package fileio

import java.io.File
import java.io.FileOutputStream

typealias Logs = logging.Log2

/** The stream that a new version of an atomic file is written through. */
class AtomicFileOutputStream(file: File) : FileOutputStream(file)
