// Stand-in for animation-core's TweenSpec: holds the library's own.
package n0;

import androidx.compose.animation.core.TweenSpec;

public final class a0_2 {
    public final TweenSpec spec;

    a0_2(TweenSpec spec) {
        this.spec = spec;
    }
}
