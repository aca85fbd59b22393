package host

import android.app.Activity
import binding.ActivityBinding
import binding.ResultListener
import support.PluginBinding

/** The plugins' binding to a HostActivity: the activity, and the result listeners they add. */
class HostActivityBinding(private val activity: HostActivity) : PluginBinding, ActivityBinding {
    @JvmField val resultListeners = ArrayList<ResultListener>()

    override fun getActivity(): Activity = activity

    override fun addResultListener(listener: ResultListener) {
        // Listeners are kept in the order they were added, duplicates included.
        resultListeners.add(listener)
    }

    /**
     * Dispatching a listener only adds it; nothing is delivered here.
     */
    override fun dispatchEvent(listener: ResultListener) = addResultListener(listener)
}
