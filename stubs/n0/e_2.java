// Stand-in for animation-core's tween(), handed on to it.
package n0;

import androidx.compose.animation.core.AnimationSpecKt;
import androidx.compose.animation.core.Easing;

public final class e_2 {
    public static a0_2 o(int durationMillis, Easing easing) {
        return new a0_2(AnimationSpecKt.tween(durationMillis, 0, easing));
    }
}
