package app.tasks3

import android.content.ContentProvider
import android.content.ContentValues
import android.content.pm.PackageInfo
import android.content.pm.ProviderInfo
import android.content.pm.Signature
import android.database.MatrixCursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import androidx.core.provider.FontRequest
import androidx.core.provider.FontsContractCompat.Columns
import androidx.emoji2.text.flatbuffer.FlatBufferBuilder
import androidx.emoji2.text.flatbuffer.MetadataItem
import androidx.emoji2.text.flatbuffer.MetadataList
import java.io.File
import java.nio.ByteBuffer
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The emoji metadata list of the given emoji, ids in order. */
fun emojiList(vararg emoji: String): MetadataList = MetadataList.getRootAsMetadataList(emojiListBuffer(*emoji))

private fun emojiListBuffer(vararg emoji: String): ByteBuffer {
    val builder = FlatBufferBuilder()
    val items = IntArray(emoji.size) {
        MetadataItem.createMetadataItem(builder, it, false, 0, 0, 0, 0,
            MetadataItem.createCodepointsVector(builder, emoji[it].codePoints().toArray()))
    }
    MetadataList.finishMetadataListBuffer(builder, MetadataList.createMetadataList(builder, 1, MetadataList.createListVector(builder, items), 0))
    return builder.dataBuffer()
}

/** An OpenType font file with only a 'meta' table, whose 'Emji' entry lists the emoji. */
fun emojiFont(vararg emoji: String): ByteArray {
    val list = emojiListBuffer(*emoji)
    val font = ByteBuffer.allocate(56 + list.remaining())
    font.putInt(0x00010000).putShort(1).putShort(0).putShort(0).putShort(0)
    font.putInt(0x6D657461).putInt(0).putInt(28).putInt(28 + list.remaining())
    font.putInt(1).putInt(0).putInt(0).putInt(1)
    font.putInt(0x456D6A69).putInt(28).putInt(list.remaining())
    font.put(list)
    return font.array()
}

/**
 * A font provider in the fonts.test package: answers every query with one font, the file, with the
 * given result code.
 */
class EmojiFontProvider : ContentProvider() {
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?) =
        MatrixCursor(arrayOf(Columns._ID, Columns.FILE_ID, Columns.TTC_INDEX, Columns.VARIATION_SETTINGS, Columns.WEIGHT, Columns.ITALIC, Columns.RESULT_CODE))
            .apply { addRow(arrayOf(1, 1, 0, null, 400, 0, resultCode)) }

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)

    override fun onCreate() = true
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0

    companion object {
        lateinit var file: File
        var resultCode = 0

        /** Registers the provider and returns a request for its font, which holds the bytes. */
        fun install(bytes: ByteArray, code: Int): FontRequest {
            file = File.createTempFile("emoji", ".ttf").apply { writeBytes(bytes) }
            resultCode = code
            val info = ProviderInfo().apply {
                authority = "fonts.test"
                packageName = "fonts.test"
                name = EmojiFontProvider::class.java.name
            }
            val packageManager = shadowOf(RuntimeEnvironment.getApplication().packageManager)
            packageManager.installPackage(PackageInfo().apply {
                packageName = "fonts.test"
                @Suppress("DEPRECATION")
                signatures = arrayOf(Signature(CERTIFICATE))
            })
            packageManager.addOrUpdateProvider(info)
            Robolectric.buildContentProvider(EmojiFontProvider::class.java).create(info)
            return FontRequest("fonts.test", "fonts.test", "emoji", listOf(listOf(CERTIFICATE)))
        }

        private val CERTIFICATE = byteArrayOf(1, 2, 3)
    }
}
