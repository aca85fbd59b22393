package fonts

import android.database.Cursor
import android.net.Uri

/** A client of a font provider: queries its fonts, then is closed. */
interface QueryClient {
    /**
     * Null when the provider gives no cursor.
     */
    fun queryFonts(uri: Uri, projection: Array<String>?, selectionArgs: Array<String>?): Cursor?

    fun close()
}
