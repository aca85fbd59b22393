package typeface

import android.content.Context
import android.graphics.Typeface
import androidx.core.graphics.TypefaceCompat
import androidx.core.provider.FontsContractCompat

/** Makes typefaces from fonts that a font provider gave; impl is androidx.core's way for this API level. */
object TypefaceSupport {
    @JvmField val impl = Impl()

    class Impl {
        // A null cancellation signal, so font loading can't be cancelled from here.
        fun createFromFontInfo(context: Context, fonts: Array<FontsContractCompat.FontInfo>, style: Int): Typeface? =
            TypefaceCompat.createFromFontInfo(context, null, fonts, style)
    }
}
