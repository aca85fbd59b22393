// Small replacement for the camera library's quirk (no served package): the device quirk that
// adds a video quality, a marker only.
package androidx.camera.video.internal.compat.quirk

class ExtraSupportedQualityQuirk
