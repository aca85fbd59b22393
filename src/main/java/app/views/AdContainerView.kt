package app.views

import android.content.Context
import android.widget.FrameLayout

/** The view a banner ad shows in. */
class AdContainerView(context: Context) : FrameLayout(context)
