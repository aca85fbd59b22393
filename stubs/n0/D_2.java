// Stand-in for animation-core's easing constants, on the library's own.
package n0;

import androidx.compose.animation.core.Easing;
import androidx.compose.animation.core.EasingKt;

public final class D_2 {
    public static final Easing a = EasingKt.getFastOutSlowInEasing();
    public static final Easing b = EasingKt.getLinearEasing();
}
