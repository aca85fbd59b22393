/*
 * Packs many small jobs into one Runnable: taskId selects a private action, and target is cast to
 * the type that action needs, so the two must be chosen together or running fails with
 * ClassCastException. The actions release a video surface, replay a hover exit, check semantics
 * after layout, load emoji font metadata, report network state, persist a string queue, flush
 * batched work, and drive camera open, close and reopen steps. Actions that touch shared state
 * hold the target's own lock or collection while they work.
 */
package app.tasks3

import android.content.SharedPreferences
import android.hardware.camera2.CameraDevice
import android.net.ConnectivityManager
import android.os.Trace
import android.util.Log
import android.view.MotionEvent

import androidx.core.provider.FontsContractCompat

import buffers.BufferUtils

import capture.BatchedDispatcher
import capture.CameraImpl
import capture.CameraStates
import capture.CaptureSessionImpl
import capture.ReopenMonitor
import capture.SessionController

import checks.Checks

import common.Holder

import compat.AvailabilityCallbackCompat

import deferred.DeferredAction

import emoji.FontMetadataLoader

import java.util.ArrayDeque
import java.util.LinkedHashSet
import java.util.concurrent.CopyOnWriteArrayList

import messaging.IntentTask

import metadata.EmojiMetadata

import network.ConnectivityWatcher

import player.SurfaceListener

import prefs.PreferencesQueue

import reader.MetadataReader

import tracing.TraceSupport

import typeface.TypefaceSupport

import ui.ComposeHostView
import ui.SemanticsTracker

class TaskRunner(@JvmField val target: Any?, @JvmField val taskId: Int) : Runnable {

    override fun run() {
        // Ids 0 to 14 each map to one action; any other value, negatives included, runs
        // notifyAccessPrioritiesChanged.
        when (taskId) {
            0 -> releaseSurface()
            1 -> dispatchHoverExit()
            2 -> invokeCallback()
            3 -> checkSemantics()
            4 -> loadEmojiMetadata()
            5 -> reportNetworkState()
            6 -> persistList()
            7 -> reportSlowIntent()
            8 -> finishConfigAndClose()
            9 -> closeDevice()
            10 -> reopenCamera()
            11 -> closeSession()
            12 -> executeDeferred()
            13 -> flushPending()
            14 -> notifySessionsClosed()
            else -> notifyAccessPrioritiesChanged()
        }
    }

    private fun persistList() {
        val queue = target as PreferencesQueue
        // Locking the deque stops other writers from changing it while it is joined and stored;
        // commit writes synchronously on the running thread.
        synchronized(queue.queue as ArrayDeque<*>) {
            val editor = (queue.target as SharedPreferences).edit()
            val key = queue.payload as String
            val builder = StringBuilder()
            // Every entry is followed by the separator, including the last: entries "a" and "b"
            // with "," are stored as "a,b,".
            for (entry in queue.queue as ArrayDeque<String>) {
                builder.append(entry)
                builder.append(queue.extra as String)
            }
            editor.putString(key, builder.toString()).commit()
        }
    }

    private fun flushPending() {
        val dispatcher = target as BatchedDispatcher
        synchronized(dispatcher.lock) {
            if (!dispatcher.pending.isEmpty()) {
                // Dispatch runs under the lock, and the finally clears pending even when dispatch
                // throws, so a failing batch is dropped and not retried.
                try {
                    dispatcher.dispatch(dispatcher.pending)
                } finally {
                    dispatcher.pending.clear()
                }
            }
        }
    }

    private inline fun releaseSurface() {
        val surfaceView = target as VideoSurfaceView
        val surface = surfaceView.surface
        // Player listeners drop the surface before it is released, and only when a surface exists.
        if (surface != null) {
            for (listener in surfaceView.listeners as CopyOnWriteArrayList<SurfaceListener>) {
                listener.player.setVideoSurface(null)
            }
        }
        val surfaceTexture = surfaceView.surfaceTexture
        if (surfaceTexture != null) {
            surfaceTexture.release()
        }
        surface?.release()
        // Nulling both fields turns a second run into a no-op.
        surfaceView.surfaceTexture = null
        surfaceView.surface = null
    }

    private inline fun dispatchHoverExit() {
        val view = target as ComposeHostView
        // The flag is cleared before the checks, so it stays false even when no event is stored
        // and the !! throws.
        view.hoverExitPending = false
        val event = view.previousMotionEvent!!
        // Any other stored event means the pending exit was replaced.
        if (event.actionMasked == MotionEvent.ACTION_HOVER_EXIT) {
            view.sendMotionEvent(event)
        } else {
            throw IllegalStateException("The ACTION_HOVER_EXIT event was not cleared.")
        }
    }

    private inline fun invokeCallback() {
        (target as Function0<*>).invoke()
    }

    private inline fun checkSemantics() {
        val tracker = target as SemanticsTracker
        // Layout runs before the semantics check, and each step has its own trace section, closed
        // in a finally.
        Trace.beginSection("measureAndLayout")
        try {
            tracker.view.measureAndLayout(true)
        } finally {
            Trace.endSection()
        }
        Trace.beginSection("checkForSemanticsChanges")
        try {
            tracker.checkForSemanticsChanges()
        } finally {
            Trace.endSection()
        }
        // Reset only after both steps finish; an exception from either one leaves the flag true.
        tracker.checkingForSemanticsChanges = false
    }

    private inline fun loadEmojiMetadata() {
        val loader = target as FontMetadataLoader
        // With no callback registered there is nobody to report to, so loading is skipped.
        synchronized(loader.lock) {
            if (loader.callback == null) {
                return
            }
        }
        try {
            val info = loader.retrieveFontInfo()
            val status = info.resultCode
            // An unavailable font only takes and releases the lock; it still counts as a failure
            // and throws below.
            if (status == FontsContractCompat.Columns.RESULT_CODE_FONT_UNAVAILABLE) {
                synchronized(loader.lock) {
                    // only acquires the lock
                }
            }
            // Any status other than OK throws into the catch below, which passes the failure,
            // status included in the message, to onFailed.
            if (status != FontsContractCompat.Columns.RESULT_CODE_OK) {
                throw RuntimeException("fetchFonts result is not OK. ($status)")
            }
            val metadata = try {
                val traceVersion = TraceSupport.version
                Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface")
                val typeface = TypefaceSupport.impl.createFromFontInfo(loader.context, arrayOf(info), 0)
                val byteBuffer = BufferUtils.mapFile(loader.context, info.uri)
                // Both the typeface and the mapped buffer are required; if either is missing,
                // loading fails.
                if (byteBuffer == null || typeface == null) {
                    throw RuntimeException("Unable to open file.")
                }
                try {
                    // The inner section ends before the outer one, since trace sections nest and
                    // must end in reverse order on the same thread.
                    Trace.beginSection("EmojiCompat.MetadataRepo.create")
                    EmojiMetadata(typeface, MetadataReader.read(byteBuffer))
                } finally {
                    Trace.endSection()
                }
            } finally {
                Trace.endSection()
            }
            // The callback is read again under the lock because it may have been cleared during
            // loading; cleanUp runs after both success and failure.
            synchronized(loader.lock) {
                loader.callback?.onLoaded(metadata)
            }
            loader.cleanUp()
        } catch (ex: Throwable) {
            synchronized(loader.lock) {
                loader.callback?.onFailed(ex)
            }
            loader.cleanUp()
        }
    }

    private inline fun reportNetworkState() {
        val watcher = target as ConnectivityWatcher
        val sink = watcher.sink
        val manager = watcher.connectivity.manager as ConnectivityManager
        // Emits a description of the active network's capabilities; with no active network,
        // getNetworkCapabilities receives null.
        sink.emit(Holder.describe(manager.getNetworkCapabilities(manager.activeNetwork)))
    }

    private inline fun reportSlowIntent() {
        val task = target as IntentTask
        Log.w("FirebaseMessaging", "Service took too long to process intent: " + task.intent.action + " finishing.")
        // After the warning, the task completes with a null result, so anything waiting on
        // completion goes on.
        task.completion.setResult(null)
    }

    private inline fun finishConfigAndClose() {
        val camera = target as CameraImpl
        // Both flags are cleared before branching, whatever the state turns out to be.
        camera.configAndCloseRequested = false
        camera.configAndCloseInProgress = false
        camera.debugLog("OpenCameraConfigAndClose is done, state: " + CameraStates.nameOf(camera.state), null)
        // Ordinals 1 and 5 require no pending releases and then finish the close; ordinal 7
        // schedules a retry through the state callback when an error code is set, and otherwise
        // calls tryOpen(false); every other state is only logged.
        when (CameraStates.ordinalOf(camera.state)) {
            1, 5 -> {
                Checks.checkState(null, camera.pendingReleases.isEmpty())
                camera.finishClose()
            }
            7 -> {
                val errorCode = camera.errorCode
                if (errorCode != 0) {
                    camera.debugLog("OpenCameraConfigAndClose in error: " + CameraImpl.errorMessage(errorCode), null)
                    camera.stateCallback.scheduleRetry()
                } else {
                    camera.tryOpen(false)
                }
            }
            else -> {
                camera.debugLog("OpenCameraConfigAndClose finished while in state: " + CameraStates.nameOf(camera.state), null)
            }
        }
    }

    private inline fun closeDevice() {
        (target as CameraDevice).close()
    }

    private inline fun reopenCamera() {
        val scheduledReopen = target as androidx.lifecycle.Y_2
        // Nothing runs while the checked flag is true.
        if (!scheduledReopen.Y) {
            val monitor = scheduledReopen.y0 as ReopenMonitor
            // Only the two reopening states are accepted here; checkState fails for any other state.
            val reopening = monitor.camera.state == CameraStates.REOPENING || monitor.camera.state == CameraStates.REOPENING_QUIRK
            Checks.checkState(null, reopening)
            // shouldForceOpen picks a forced or a normal open, and both are passed true.
            if (monitor.shouldForceOpen()) {
                monitor.camera.tryForceOpen(true)
            } else {
                monitor.camera.tryOpen(true)
            }
        }
    }

    private inline fun closeSession() {
        (target as SessionController).session.close()
    }

    private inline fun executeDeferred() {
        (target as DeferredAction).execute()
    }

    private inline fun notifySessionsClosed() {
        // LinkedHashSet iterates in insertion order, and each session receives itself as the
        // closed session.
        for (session in target as LinkedHashSet<CaptureSessionImpl>) {
            session.onClosed(session)
        }
    }

    private inline fun notifyAccessPrioritiesChanged() {
        (target as AvailabilityCallbackCompat).callback.onCameraAccessPrioritiesChanged()
    }
}
