// Stand-in for media3-ui's AspectRatioFrameLayout (media3 isn't served): a plain FrameLayout.
package androidx.media3.ui;

import android.content.Context;
import android.widget.FrameLayout;

public class AspectRatioFrameLayout extends FrameLayout {
    public AspectRatioFrameLayout(Context context) {
        super(context);
    }
}
