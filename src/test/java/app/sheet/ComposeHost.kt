package app.sheet

import host.HostActivity
import org.robolectric.Robolectric

/** Composes [block] in a view attached to the app's activity, as a sheet is composed. */
fun compose(block: (F0.q_2) -> Unit) {
    // setup() takes the activity through create, start and resume, so the new content view is
    // attached and composed at once.
    val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
    activity.setContentView(object : p1.a_2(activity, null, 0) {
        override fun Content(composer: F0.m_2, changed: Int) = block(composer as F0.q_2)
    })
}
