package exif

import android.media.ExifInterface

/** The EXIF attributes of the image file at [path]. */
class ExifFile(path: String) : ExifInterface(path)
