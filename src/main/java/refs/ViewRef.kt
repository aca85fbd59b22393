package refs

import android.view.View
import java.lang.ref.WeakReference

/** A view held without keeping it alive. */
class ViewRef(view: View) : WeakReference<View>(view)
