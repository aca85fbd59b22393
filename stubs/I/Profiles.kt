// Small replacements for obfuscated camera encoder-profile types (outside code): only the members
// called.
package I

import android.util.Size

interface CameraDetails {
    fun getCameraId(): String
}

interface ProfilesProvider {
    fun getProfiles(quality: Int): ProfilesProxy?

    fun hasProfiles(quality: Int): Boolean
}

interface ProfilesProxy {
    fun getDefaultDuration(): Int

    fun getFileFormat(): Int

    fun getAudioProfiles(): List<*>

    fun getVideoProfiles(): List<*>
}

class ProfilesSnapshot(
    private val defaultDuration: Int,
    private val fileFormat: Int,
    private val audioProfiles: List<*>,
    private val videoProfiles: List<*>
) : ProfilesProxy {
    override fun getDefaultDuration() = defaultDuration

    override fun getFileFormat() = fileFormat

    override fun getAudioProfiles() = audioProfiles

    override fun getVideoProfiles() = videoProfiles

    companion object {
        @JvmStatic
        fun create(defaultDuration: Int, fileFormat: Int, audioProfiles: List<*>, videoProfiles: List<*>): ProfilesProxy =
            ProfilesSnapshot(defaultDuration, fileFormat, audioProfiles, videoProfiles)
    }
}

class VideoProfileInfo(
    @JvmField val codec: Int,
    @JvmField val mediaType: String,
    @JvmField val bitrate: Int,
    @JvmField val frameRate: Int,
    @JvmField val width: Int,
    @JvmField val height: Int,
    @JvmField val profile: Int,
    @JvmField val bitDepth: Int,
    @JvmField val chromaSubsampling: Int,
    @JvmField val hdrFormat: Int
) {
    fun getResolution(): Size = Size(width, height)
}
