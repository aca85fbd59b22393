// Small replacement for an obfuscated class of Compose foundation's gestures (outside code): b is the
// scrollables' default motion duration scale, which leaves animation durations as they are.
package androidx.compose.foundation.gestures

import androidx.compose.ui.MotionDurationScale

class a_2 {
    companion object {
        @JvmField
        val b: MotionDurationScale = object : MotionDurationScale {
            override val scaleFactor = 1f
        }
    }
}
