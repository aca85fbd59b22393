// Small replacements for the ads SDK's embedded copy of the media library's extractor input and
// byte reader (obfuscated names, outside code): the app's extractor.ExtractorInput is the input;
// the reader is bytes.ParsableByteArray.
package com.google.android.gms.internal.ads

interface W_2 {
    /** Peeks [length] bytes into [target] at [offset]; see extractor.ExtractorInput.peekFully. */
    fun x(target: ByteArray, offset: Int, length: Int, allowEndOfInput: Boolean): Boolean
}

class uo(size: Int) : bytes.ParsableByteArray(size) {
    @JvmField
    val a = data
}
