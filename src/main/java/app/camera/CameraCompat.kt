/*
 * Adapts one untyped delegate to several callback interfaces: each method casts delegate to the
 * one type it needs, so an instance serves only the methods whose cast matches what it was built
 * with, and any other call throws ClassCastException. The device constructor picks a camera
 * wrapper by SDK level, and the companion factory builds an instance from dynamic range profiles
 * or returns a shared default. The frame-request methods expect an ObjectVector of FrameRequest
 * entries. The popup methods share the CascadingPopup handler and use the menu as the message
 * token, so removeCallbacks cancels what scheduleDelayed posted.
 */
package app.camera

import actions.ArgsRunnable

import android.app.Activity
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.params.DynamicRangeProfiles
import android.os.Build
import android.os.Handler
import android.os.SystemClock
import android.text.method.KeyListener
import android.text.method.NumberKeyListener

import binding.ActivityBinding
import binding.ResultListener

import capture.CameraDeviceBase
import capture.CaptureSessionImpl

import checks.Checks

import collections.ObjectVector

import common.Holder

import compat.CameraCharacteristicsWrapper
import compat.CameraDeviceApi24
import compat.CameraDeviceApi28

import coroutines.PendingContinuation

import dynamicrange.DynamicRangeDefaults
import dynamicrange.ProfilesDynamicRanges

import emoji.EmojiManager

import emojiview.EmojiAwareKeyListener
import emojiview.EmojiEditHelper
import emojiview.EmojiWatcher

import frames.FrameRequest

import futures.ResultCallback

import host.HostActivity

import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.nio.channels.FileChannel
import java.util.Objects
import java.util.concurrent.CancellationException
import java.util.concurrent.CountDownLatch

import popup.CascadingPopup
import popup.MenuEntry
import popup.MenuModel
import popup.ShownMenu

import ranges.StepRange


import support.MenuHoverListener
import support.PluginBinding

import tasks.CompletionListener
import tasks.TaskResult

class CameraCompat : MenuHoverListener, org.chromium.net.c_2, ActivityBinding, CompletionListener, ResultCallback<Void?> {
    /**
     * Set by the constructors and read by every method except wrapKeyListener and onSuccess; the
     * no-argument constructor leaves it null, so those casts throw until it is assigned.
     */
    @JvmField
    var delegate: Any? = null

    constructor(delegate: Any?) {
        this.delegate = delegate
    }

    /**
     * SDK 28 or newer wraps the device in CameraDeviceApi28 with no handler, SDK 24 to 27 uses
     * CameraDeviceApi24 with the handler in a Holder, and older levels use CameraDeviceBase; on
     * SDK 26, for example, the second branch runs.
     */
    constructor(device: CameraDevice, handler: Handler) {
        val sdkInt = Build.VERSION.SDK_INT
        if (sdkInt >= 28) {
            delegate = CameraDeviceApi28(Objects.requireNonNull(device), null)
        } else if (sdkInt >= 24) {
            delegate = CameraDeviceApi24(device, Holder(handler))
        } else {
            delegate = CameraDeviceBase(device, Holder(handler))
        }
    }

    constructor()

    /**
     * Finishes closing the failed session, then each session listed before it in the snapshot; the
     * loop stops on reaching the session itself, so later sessions are left alone, and if the
     * session is absent every listed session is closed. Removal from closingSessions happens under
     * the repository lock.
     */
    override fun onFailure(error: Throwable) {
        val session = delegate as CaptureSessionImpl
        session.finishClose()
        session.closer.release()
        val repository = session.repository
        for (other in repository.sessionsSnapshot()) {
            if (other === session) break
            other.finishClose()
            other.closer.release()
        }
        synchronized(repository.lock) {
            repository.closingSessions.remove(session)
        }
    }

    /**
     * Continuations are copied into an array first, so the second loop does not read from the
     * vector while cancellation changes it; the final check expects each cancel to remove its
     * request, and throws IllegalStateException if any remain.
     */
    fun cancelRequests(cause: CancellationException) {
        val vector = delegate as ObjectVector
        val size = vector.size
        val requests: Array<PendingContinuation?> = arrayOfNulls(size)
        for (index in 0 until size) {
            requests[index] = (vector.content[index] as FrameRequest).continuation
        }
        for (index in 0 until size) {
            requests[index]!!.cancel(cause)
        }
        if (!vector.isEmpty()) {
            throw IllegalStateException("uncancelled requests present")
        }
    }

    override fun dispatchEvent(listener: ResultListener) {
        (delegate as PluginBinding).addResultListener(listener)
    }

    override fun getActivity(): Activity {
        return (delegate as PluginBinding).activity as HostActivity
    }

    override fun onComplete(task: TaskResult) {
        (delegate as CountDownLatch).countDown()
    }

    override fun onSuccess(result: Void?) {
    }

    @Throws(FileNotFoundException::class)
    override fun d(): FileChannel = FileInputStream(delegate as File).channel

    /**
     * Removes only messages posted with this menu as the token, such as the one scheduleDelayed
     * queues; item is not used.
     */
    override fun removeCallbacks(menu: MenuModel, item: MenuEntry) {
        (delegate as CascadingPopup).handler.removeCallbacksAndMessages(menu)
    }

    /**
     * Resumes every stored continuation with Unit from index 0 up to last, so a vector of three
     * resumes indices 0, 1 and 2; when last is negative nothing is resumed, but the vector is
     * still cleared.
     */
    fun resumeAll() {
        var index = 0
        val vector = delegate as ObjectVector
        val last = StepRange(0, vector.size - 1, 1).last
        if (last >= 0) {
            while (true) {
                (vector.content[index] as FrameRequest).continuation.resumeWith(Unit)
                if (index == last) {
                    break
                }
                index++
            }
        }
        vector.clear()
    }

    override fun scheduleDelayed(menu: MenuModel, item: MenuEntry) {
        val popup = delegate as CascadingPopup
        val handler = popup.handler
        // Messages of every token are dropped first, so only the latest call keeps a delayed
        // action.
        handler.removeCallbacksAndMessages(null)
        val list = popup.showingMenus
        val size = list.size
        var i = 0
        // Linear search for the shown menu that holds this menu; i becomes -1 when none matches,
        // and then nothing is posted.
        while (true) {
            if (i >= size) {
                i = -1
                break
            }
            if (menu === list[i].menu) {
                break
            }
            i++
        }
        if (i == -1) {
            return
        }
        // next is the entry after the match, or null when the match is last: with three shown
        // menus and a match at index 2, next is null.
        i++
        val next: ShownMenu? = if (i < list.size) list[i] else null
        val action = ArgsRunnable(this, next, item, menu, 24)
        // Posted 200 ms ahead on the uptime clock, tagged with the menu as its token.
        val time = SystemClock.uptimeMillis() + 200L
        popup.handler.postAtTime(action, menu, time)
    }

    /**
     * Null, NumberKeyListener and already wrapped listeners come back unchanged; any other
     * listener is wrapped once in EmojiAwareKeyListener.
     */
    fun wrapKeyListener(listener: KeyListener?): KeyListener? {
        var result = listener
        if (result !is NumberKeyListener) {
            if (result !is EmojiAwareKeyListener) {
                if (result != null) {
                    result = EmojiAwareKeyListener(result)
                }
            }
        }
        return result
    }

    fun setEnabled(enabled: Boolean) {
        val watcher = ((delegate as Holder).value as EmojiEditHelper).textWatcher as EmojiWatcher
        // Acts only on a real change. The init callback is removed under the manager's write lock
        // on both enabling and disabling, and enabling also applies emoji to the edit text with
        // the current load state.
        if (watcher.enabled != enabled) {
            if (watcher.initCallback != null) {
                val manager = EmojiManager.get()
                val callback = watcher.initCallback
                Checks.checkNotNull(callback, "initCallback cannot be null")
                val lock = manager.lock
                lock.writeLock().lock()
                try {
                    manager.initCallbacks.remove(callback)
                } finally {
                    lock.writeLock().unlock()
                }
            }
            watcher.enabled = enabled
            if (enabled) {
                val loadState = EmojiManager.get().loadState()
                EmojiWatcher.applyEmoji(watcher.editText, loadState)
            }
        }
    }

    companion object {
        /**
         * Only on API 33 or newer does the factory read the dynamic range profiles; when the key
         * is missing, or on older levels, it returns DynamicRangeDefaults.DEFAULT.
         */
        @JvmStatic
        fun fromCharacteristics(characteristics: CameraCharacteristicsWrapper): CameraCompat {
            val sdkInt = Build.VERSION.SDK_INT
            var result: CameraCompat? = null
            if (sdkInt >= 33) {
                val profiles = characteristics.get(CameraCharacteristics.REQUEST_AVAILABLE_DYNAMIC_RANGE_PROFILES) as DynamicRangeProfiles?
                if (profiles != null) {
                    Checks.checkState("DynamicRangeProfiles can only be converted to DynamicRangesCompat on API 33 or higher.", sdkInt >= 33)
                    result = CameraCompat(ProfilesDynamicRanges(profiles))
                }
            }
            return result ?: DynamicRangeDefaults.DEFAULT
        }
    }
}
