// Small replacement for the camera library's quirk (no served package): the device quirk whose
// media server crashes when a codec stops after its surface is removed, a marker only.
package androidx.camera.video.internal.compat.quirk

class StopCodecAfterSurfaceRemovalCrashMediaServerQuirk
