// Small replacement for the camera library's quirk (no served package): the device quirk whose
// encoders need the default data space set, a marker only.
package androidx.camera.video.internal.compat.quirk

class MediaCodecDefaultDataSpaceQuirk
