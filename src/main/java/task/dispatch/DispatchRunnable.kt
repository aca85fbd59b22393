/*
 * Packs many unrelated one-shot jobs into a single Runnable type, so callers post it to a handler
 * or executor with a target object and a branch number. run casts target to the type that branch
 * expects, so a mismatched pair fails with ClassCastException when it runs, not when it is built.
 * Some branches change shared state under the target's lock. Several schedule later work through
 * postDelayed or an executor.
 */
package task.dispatch

import android.os.HandlerThread
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.media3.ui.PlayerView
import app.api.ApiHolder
import app.bridge.MultiTypeHandler
import app.callbacks.CallbackDispatcher
import app.callbacks.PendingRunnable
import app.camerax.channel.InstanceTracker
import app.camerax.channel.ProxyInstanceHolder
import app.consent.ConsentController
import app.counter.CounterHolder
import app.flash.FlashModeMapper
import app.flow.FlowWorker
import app.latch.Latch
import app.log.Log2
import app.messaging.BasicMessageChannel
import app.audio.AudioSource
import app.codec.LongCodec
import app.queue.TaskQueue
import app.queue.task.QueuedTask
import app.recorder.AudioSourceHolder
import app.recorder.RecorderController
import app.recorder.setup.SetupTask
import app.resource.ResourceState
import app.retry.DispatchStep
import app.retry.DispatcherHolder
import app.retry.HolderRef
import app.retry.TaskCloser
import app.session.SessionHolder
import app.state.StateKey
import app.state.StateStore
import app.tasks.RunnableDispatch
import app.toggle.ToggleHolder
import app.ui.ViewRefresher
import app.util.MessengerHolder
import com.adapty.internal.utils.LifecycleManager
import com.adapty.ui.internal.cache.CacheCleanupService
import com.unity3d.ads.IUnityAdsTokenListener
import com.unity3d.ads.adplayer.ReplyHandler
import com.unity3d.services.ads.UnityAdsImplementation
import com.unity3d.services.ads.gmascar.managers.BiddingBaseManager
import com.unity3d.services.ads.operation.show.ShowOperationState
import com.unity3d.services.banners.BannerView
import com.unity3d.services.banners.view.ScarBannerContainer
import io.flutter.plugin.platform.PlatformStateController
import java.lang.ref.WeakReference

/**
 * Runs one of several small tasks on [target]; [kind] selects which one.
 */
class DispatchRunnable(@JvmField val target: Any, @JvmField val kind: Int) : Runnable {

    /**
     * Fixes the branch to 8, which only touches the handler.
     */
    constructor(owner: MultiTypeHandler, flag: Boolean) : this(owner, 8)

    override fun run() {
        when (kind) {
            0 -> {
                (target as PlayerView).invalidate()
            }
            1 -> {
                val consent = target as ConsentController
                // Runs before the store lock is taken; only the updates below hold it.
                consent.unbindAll()
                val store = consent.sharedState as StateStore
                val keys = consent.activeKeys as HashSet<*>?
                synchronized(store.lock) {
                    // With no active keys, every stored entry is updated.
                    val iter = if (keys != null) keys.iterator() else store.map.keys.iterator()
                    while (iter.hasNext()) {
                        val key = iter.next() as StateKey
                        // Active keys missing from the store are skipped.
                        if (store.map.containsKey(key)) {
                            store.update(store.map[key])
                        }
                    }
                }
            }
            2 -> {
                val setup = target as SetupTask
                val videoSetup = setup.videoSetup
                // Nothing is counted here; this branch only logs the retry number, then posts
                // RunnableDispatch kind 13 with the stored config and surface after the source's
                // delay.
                if (!videoSetup.done) {
                    Log2.debug("Recorder", "Retry setupVideo #" + videoSetup.retryCount)
                    val src = videoSetup.source
                    val holder = src.resultHolder()
                    holder.postDelayed(
                        RunnableDispatch(13, videoSetup, videoSetup.config, videoSetup.surface),
                        src.delayMillis
                    )
                }
            }
            3 -> (target as RecorderController).finish()
            4 -> (target as SessionHolder).controller.setListener(null)
            5 -> decrementAndComplete()
            6 -> {
                val owner = target as ProcessLifecycleOwner
                // ON_PAUSE is sent only when the resumed count is zero, and pauseSent is set
                // before dispatch, so with both counts at zero one run sends pause and then stop.
                if (owner.resumedCounter == 0) {
                    owner.pauseSent = true
                    owner.registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
                }
                // Requiring pauseSent keeps ON_STOP from ever being sent before ON_PAUSE.
                if (owner.startedCounter == 0 && owner.pauseSent) {
                    owner.registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
                    owner.stopSent = true
                }
            }
            7 -> {
                val src = target as AudioSource
                // Ordinal 2 only logs a warning, ordinal 1 sets state index 1 before calling stop,
                // and any other ordinal does nothing.
                when (FlashModeMapper.ordinal(src.state)) {
                    2 -> Log2.warn("AudioSource", "AudioSource is released. Calling stop() is a no-op.")
                    1 -> {
                        src.setStateIndex(1)
                        src.stop()
                    }
                }
            }
            8 -> {
                // Only dereferences the target.
                (target as MultiTypeHandler).javaClass
            }
            9 -> {
                val src = (target as AudioSourceHolder).source
                // The stop request is recorded in every state; resources are released now only
                // when state is 2.
                src.stopRequested = true
                if (src.state == 2) src.releaseResources()
            }
            10 -> (target as HandlerThread).quit()
            11 -> {
                val queue = target as TaskQueue
                // Runs the head task before removing it, so a task that sets running ends the loop
                // after its own removal, and a task that throws stays at the head.
                while (queue.tasks.isNotEmpty() && queue.running == null) {
                    (queue.tasks[0] as QueuedTask).runnable.run()
                    queue.tasks.removeAt(0)
                }
            }
            12 -> LifecycleManager.a(target as LifecycleManager)
            13 -> CacheCleanupService.a(target as CacheCleanupService)
            14 -> UnityAdsImplementation.b(target as IUnityAdsTokenListener)
            15 -> BiddingBaseManager.c(target as BiddingBaseManager)
            16 -> ShowOperationState.a(target as ShowOperationState)
            17 -> BannerView.a(target as BannerView)
            18 -> ScarBannerContainer.a(target as ScarBannerContainer)
            19 -> (target as ViewRefresher).refresh()
            20 -> {
                val holder = target as PendingRunnable
                val runnable = holder.pending
                // The runnable is cleared only after it returns, so if it throws, pending still
                // holds it.
                if (runnable != null) {
                    runnable.run()
                    holder.pending = null
                }
            }
            21 -> CallbackDispatcher.processQueue(target as CallbackDispatcher)
            22 -> (target as FlowWorker).flush()
            23 -> {
                val tracker = target as InstanceTracker
                // A released tracker skips both the polling and the repost below.
                if (!tracker.released) {
                    // Drop entries whose weak references were cleared and tell the other side.
                    while (true) {
                        val ref = tracker.refQueue.poll() as WeakReference<*>? ?: break
                        // Only references still mapped to an id are acted on; any other polled
                        // reference is just dropped from the queue.
                        val id = tracker.refToId.remove(ref)
                        if (id != null) {
                            tracker.instances.remove(id)
                            // Both the instance map and the strong reference map lose the id
                            // before the other side is told.
                            tracker.strongRefs.remove(id)
                            val api = tracker.finalizationListener as ApiHolder
                            val removeCb = ReplyHandler(ProxyInstanceHolder(2, id), 8)
                            val holder = api.target as MessengerHolder
                            val codec = MessengerHolder.codec.value
                            val messenger = holder.binaryMessenger
                            val channel = BasicMessageChannel(
                                messenger,
                                "dev.flutter.pigeon.webview_flutter_android.PigeonInternalInstanceManager.removeStrongReference",
                                codec,
                                null,
                                4
                            )
                            // Sends the id as a single item over the webview instance manager's
                            // removeStrongReference channel, with removeCb passed alongside.
                            channel.s(LongCodec.singleItem(id), removeCb)
                        }
                    }
                    // Posted after the loop has emptied the queue, so the next poll runs
                    // delayMillis later.
                    tracker.handler.postDelayed(tracker.cleanupTask, tracker.delayMillis)
                }
            }
            24 -> (target as PlatformStateController).setActive(false)
            25 -> {
                val toggle = target as ToggleHolder
                // Equivalent to active && !locked: an active, locked toggle becomes inactive, and
                // an inactive toggle stays inactive.
                toggle.active = toggle.active && !(toggle.active && toggle.locked)
            }
            26 -> (target as CounterHolder).count--
            27 -> {
                val holder = target as HolderRef
                val res = holder.resource
                if (res != null) {
                    val state = res.primary as ResourceState
                    // cancelTask runs only when neither started nor cancelled, yet pending is
                    // cleared in every case, including a null resource.
                    if (!state.started && !state.cancelled) res.cancelTask()
                }
                holder.pending = null
            }
            28 -> (target as TaskCloser).close()
            else -> {
                val holder = target as DispatcherHolder
                val dispatcher = holder.dispatcher
                // Hands a DispatchStep of kind 2 to the dispatcher's executor instead of running
                // it on this thread.
                dispatcher.executor.execute(DispatchStep(dispatcher, 2))
            }
        }
    }

    /**
     * Counts one arrival on the latch under its lock and settles the latch when the count runs
     * out.
     */
    private fun decrementAndComplete() {
        val latch = target as Latch
        synchronized(latch.lock) {
            // Once the latch is finished, further calls change nothing.
            if (!latch.finished) {
                latch.remaining--
                val remaining = latch.remaining
                if (remaining <= 0L) {
                    // Example: remaining 1 becomes 0 and completes, remaining 0 becomes -1 and
                    // fails with IllegalStateException, and remaining 3 becomes 2 with nothing
                    // else happening.
                    if (remaining < 0L) latch.fail(IllegalStateException())
                    else latch.complete()
                }
            }
        }
    }
}
