// Small replacements for two of the camera library's device quirks (no served package): markers only.
package androidx.camera.core.internal.compat.quirk

class ImageCaptureFailedForSpecificCombinationQuirk

class PreviewGreenTintQuirk
