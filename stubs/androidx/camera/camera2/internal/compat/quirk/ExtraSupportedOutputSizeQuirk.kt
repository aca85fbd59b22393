// Small replacement for the camera library's quirk (no served package): the device quirk that adds
// output sizes, a marker only.
package androidx.camera.camera2.internal.compat.quirk

class ExtraSupportedOutputSizeQuirk
