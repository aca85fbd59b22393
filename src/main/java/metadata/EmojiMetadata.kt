package metadata

import android.graphics.Typeface
import androidx.emoji2.text.flatbuffer.MetadataList

/** An emoji font and the list of emoji read from its metadata. */
class EmojiMetadata(@JvmField val typeface: Typeface, @JvmField val list: MetadataList)
