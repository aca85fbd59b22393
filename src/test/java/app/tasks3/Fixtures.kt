/*
 * Fixtures for emoji and camera tests. One builds an emoji metadata flatbuffer and wraps it in a
 * hand-laid font byte layout, another returns Robolectric's camera "0" as a CameraImpl, and a
 * content provider serves the font for a FontRequest. install must run before the provider is
 * queried, because query and openFile read the companion's file and code.
 */
package app.tasks3

import android.content.ContentProvider
import android.content.ContentValues
import android.content.pm.PackageInfo
import android.content.pm.ProviderInfo
import android.content.pm.Signature
import android.database.MatrixCursor
import android.hardware.camera2.CameraManager
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.ParcelFileDescriptor
import androidx.core.provider.FontRequest
import androidx.core.provider.FontsContractCompat.Columns
import androidx.emoji2.text.flatbuffer.FlatBufferBuilder
import androidx.emoji2.text.flatbuffer.MetadataItem.createCodepointsVector
import androidx.emoji2.text.flatbuffer.MetadataItem.createMetadataItem
import androidx.emoji2.text.flatbuffer.MetadataList.*
import capture.CameraImpl
import java.io.File
import java.nio.ByteBuffer
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment.getApplication
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCameraCharacteristics

/** An emoji MetadataList flatbuffer. */
fun emojiList(vararg emoji: String): ByteBuffer = FlatBufferBuilder().run {
    // Builds one metadata item for each emoji, passing its index and its code points. The other
    // arguments are the same for every item.
    val items = IntArray(emoji.size) { createMetadataItem(this, it, false, 0, 0, 0, 0, createCodepointsVector(this, emoji[it].codePoints().toArray())) }
    finishMetadataListBuffer(this, createMetadataList(this, 1, createListVector(this, items), 0))
    // Returns the builder's buffer positioned at the finished data, so its remaining() is the
    // list's byte size.
    dataBuffer()
}

/** An OpenType font with one table, 'meta', with one map, 'Emji': the emojiList. */
fun emojiFont(vararg emoji: String): ByteArray {
    val list = emojiList(*emoji)
    // The size is read before put(list), which moves the list buffer's position to its limit.
    val size = list.remaining()
    // The fixed fields add up to 56 bytes: 24 before the table's offset and length, 8 for those
    // two, and 24 more. The table therefore starts at byte 28 with length 28 + size, and the list
    // starts at byte 56, which is 28 past the table start.
    return ByteBuffer.allocate(56 + size).putInt(0x10000).putLong(1L shl 48).putInt(0x6D657461).putInt(0).putInt(28)
        .putInt(28 + size).putInt(1).putLong(0).putInt(1).putInt(0x456D6A69).putInt(28).putInt(size).put(list).array()
}

/** Robolectric's camera "0" as a CameraImpl. */
fun camera(open: Boolean = false): CameraImpl {
    val manager = getApplication().getSystemService(CameraManager::class.java)!!
    // Adds camera "0" only when no camera exists, so repeated calls do not register a second one.
    if (manager.cameraIdList.isEmpty()) shadowOf(manager).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics())
    // Opens the camera only on request, but idles the main looper either way, so anything posted
    // during construction or opening has run before the caller uses it.
    return CameraImpl(manager, "0", Handler(Looper.getMainLooper())).apply { if (open) tryOpen(false); shadowOf(Looper.getMainLooper()).idle() }
}

/** A font provider (package "fonts"): its one font file with the result code, whatever the query. */
class EmojiFontProvider : ContentProvider() {
    override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
        MatrixCursor(arrayOf(Columns._ID, Columns.FILE_ID, Columns.RESULT_CODE)).apply { addRow(arrayOf(1, 1, code)) }
    /**
     * Every uri opens the same file read-only.
     */
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
    override fun onCreate() = true
    override fun getType(uri: Uri) = null
    override fun insert(uri: Uri, v: ContentValues?) = null
    override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
    override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0

    companion object {
        /**
         * Shared by all provider instances. Reading file before install has run throws
         * UninitializedPropertyAccessException.
         */
        lateinit var file: File
        var code = 0

        @Suppress("DEPRECATION")
        fun install(font: ByteArray, resultCode: Int): FontRequest {
            file = File.createTempFile("emoji", ".ttf").apply { writeBytes(font) }
            code = resultCode
            val info = ProviderInfo().apply { authority = "fonts"; packageName = "fonts"; name = EmojiFontProvider::class.java.name }
            shadowOf(getApplication().packageManager).run {
                installPackage(PackageInfo().apply { packageName = "fonts"; signatures = arrayOf(Signature(byteArrayOf(1))) })
                addOrUpdateProvider(info)
            }
            Robolectric.buildContentProvider(EmojiFontProvider::class.java).create(info)
            // The certificate list holds the same single byte as the package signature, so the
            // request's certificates match the installed package.
            return FontRequest("fonts", "fonts", "emoji", listOf(listOf(byteArrayOf(1))))
        }
    }
}
