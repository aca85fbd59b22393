// Small replacement for animation-core's keyframe entry (obfuscated name, outside code): a value,
// its easing and its arc mode [c].
package n0

import androidx.compose.animation.core.Easing

class N_2(@JvmField val a: Any?, @JvmField val b: Easing) {
    @JvmField
    var c = 0
}
