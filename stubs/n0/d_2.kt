// Stand-in for animation-core's Animatable that a sheet's predictive-back progress runs on: holds
// the library's own.
package n0

import androidx.compose.animation.core.Animatable

class d_2 {
    @JvmField val animatable = Animatable(0f)
}
