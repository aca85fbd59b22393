/*
 * Runs one of about thirty unrelated deferred actions, chosen by an integer kind and applied to up
 * to three untyped operands, so that one Runnable type can be posted to executors, handlers or
 * futures for many call sites. The constructors only store the kind and operands; run() casts them
 * to the types that kind expects and does the work inline. Many branches report success or failure
 * through a TaskCompletionSource instead of throwing, while others call straight into camera,
 * audio, encoder, media, messaging, ad or web-view helpers. A wrong cast for a given kind fails
 * only when run() executes.
 */
package app.tasks

import android.os.Build
import android.util.Log
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.webkit.ClientCertRequest
import android.webkit.ValueCallback
import android.webkit.WebResourceRequest
import androidx.camera.video.internal.compat.quirk.MediaCodecDefaultDataSpaceQuirk
import androidx.camera.video.internal.compat.quirk.StopCodecAfterSurfaceRemovalCrashMediaServerQuirk
import androidx.fragment.app.F0_2
import androidx.lifecycle.F
import app.adapter.ListenerRef
import app.analytics.AnalyticsPlugin
import app.async.AsyncUtils
import app.audio.AudioSource
import app.audio.BufferedAudioStream
import app.audio.RecordingCallback
import app.audiocallbacks.AudioSourceCallback
import app.audiocompat.AudioRecordCompat
import app.callbacks.FutureCallbackDispatch
import app.callbacks.SurfaceSyncGroupCompat
import app.camera.SurfaceRequest
import app.cameraimpl.BackendRecord
import app.cameraimpl.ObserverAdapter
import app.cameraimpl.SessionConfigBuilder
import app.cameraimpl.StateObserver
import app.cameraimpl.Timebase
import app.checks.Assertions
import app.codec.EncodeException
import app.codec.EncoderCallback
import app.codec.EncoderCallbackRegistrar
import app.codec.EncoderCallbackTask
import app.codec.EncoderImpl
import app.codec.StateObservable
import app.codec.SurfaceInput
import app.codec.VideoEncoderConfig
import app.codec.VideoEncoderDataSpace
import app.collect.ImmutableList
import app.collect.ImmutableListBuilder
import app.common.SurfaceCompat
import app.continuations.FutureCallbackTask
import app.customsignals.CustomSignals
import app.dispatch2.MultiRoleHandler
import app.draw.DrawRunnable
import app.encoder.LinkTarget
import app.encoder.QueueGate
import app.encoder.VideoEncoderSession
import app.executors.SequentialExecutor
import app.exoplayer.AnalyticsForwarder
import app.firebase.FirebaseApp
import app.firebasecore.FirebaseCorePlugin
import app.firebasecore.InitializeAppResponse
import app.futures.Futures
import app.futures.ImmediateFuture
import app.gates.PropertyHolder
import app.gmstasks.TaskCompletionSource
import app.items.ItemController
import app.items.ItemEntry
import app.items.ItemHost
import app.logging.CameraLog
import app.maps.ResultMap
import app.media.MediaResultCallback
import app.names.StateNames
import app.observable.LiveDataObservable
import app.preconditions.Preconditions
import app.profiles.VideoEncoderConfigProfileSupplier
import app.quirks.DeviceQuirks
import app.remoteconfig.FirebaseRemoteConfig
import app.remoteconfig.RemoteConfigComponent
import app.remoteconfigplugin.RemoteConfigPlugin
import app.replies.NoOpReply
import app.runnables.SyncCompleteRunnable
import app.scheduling.TransEndpoint
import app.shared.EnumOrdinals
import app.shared.MediaPeriodQueueTracker
import app.signals.CallableDispatch
import app.signals.CustomSignalsBuilder
import app.source.MediaPeriodId
import app.sync.SurfaceSyncGroups
import app.transactions.Transactions
import app.transport.EventTransport
import app.transport.TransportContext
import app.util.WebViewClientImpl
import app.video.AudioStreamCallback
import app.video.CaptureCallback
import app.video.EncoderSessionTask
import app.video.MediaSpec
import app.video.Recorder
import app.video.RecorderSurfaceHandler
import app.videoconfig.VideoConfigUtil
import app.videoconfig.VideoEncoderConfigDefaultSupplier
import com.adapty.ui.internal.cache.SingleMediaHandler
import com.google.android.gms.internal.ads.yg
import com.google.android.gms.internal.measurement.a0_2
import com.google.firebase.messaging.FirebaseMessaging
import com.unity3d.ads.IUnityAdsInitializationListener
import com.unity3d.ads.UnityAds
import com.unity3d.services.ads.operation.load.LoadOperationState
import com.unity3d.services.core.properties.SdkProperties
import com.unity3d.services.core.webview.WebView
import io.flutter.plugins.firebase.core.FlutterFirebasePluginRegistry
import java.util.Objects
import java.util.concurrent.Executor
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.atomic.AtomicBoolean

/** Runs one of several deferred tasks, chosen by [kind], on the three operands it was built with. */
class RunnableDispatch : Runnable {
    /**
     * Selects the branch in run(); 0 to 28 have their own cases, and every other value falls
     * through to the web-resource request forwarding at the end.
     */
    val kind: Int
    /**
     * The first operand; its type depends on kind, for example a RequestMonitor for 0, a
     * FirebaseApp for 9, an EncoderImpl for 25.
     */
    val target: Any?
    val argument: Any?
    val callback: Any?

    constructor(kind: Int, target: Any?, argument: Any?, callback: Any?) {
        // Fields are only assigned here, so every later cast in run() depends on callers passing
        // operands in the order that kind expects.
        this.kind = kind
        this.target = target
        this.argument = argument
        this.callback = callback
    }

    /**
     * Builds a kind 2 task and keeps scheduler, context and event; the token is not stored, so
     * run() never sees it.
     */
    constructor(scheduler: TransEndpoint?, context: TransportContext?, token: ScheduleToken?, event: EventTransport?) : this(
        2, scheduler, context, event,
    )

    /**
     * Builds a kind 24 task; the Int parameter is ignored and message and cause become the
     * operands that later form an EncodeException.
     */
    constructor(encoderCallback: EncoderCallback?, unused: Int, message: String?, cause: Throwable?) : this(
        24, encoderCallback, message, cause,
    )

    /**
     * Dispatches on kind; each branch reads only the fields it needs, and a null or mismatched
     * operand surfaces as an exception from a cast or call.
     */
    override fun run() {
        when (kind) {
            // Removes the given ListenerRef from the monitor's list after logging; if that ref is
            // not in the list the removal does nothing.
            0 -> {
                val monitor = target as RequestMonitor
                Log.d("RequestMonitor", "RequestListener " + (argument as RequestListener?) + " done " + monitor)
                (monitor.listenerRefs as MutableList<Any?>).remove(callback as ListenerRef?)
            }
            // When a previous adapter is present it is passed to i() before the new adapter is
            // passed to e(); a null previous skips that first call.
            1 -> {
                val liveData = (target as LiveDataObservable).first as F
                val previous = argument as ObserverAdapter?
                if (previous != null) {
                    liveData.i(previous)
                }
                liveData.e(callback as ObserverAdapter?)
            }
            // Looks up the backend by the context's name; when none is registered only a warning
            // is logged and the event is not scheduled.
            2 -> {
                val context = argument as TransportContext
                val backendName = context.backendName
                val event = callback as EventTransport?
                val scheduler = target as TransEndpoint
                val logger = TransEndpoint.LOGGER
                try {
                    val backend = scheduler.backendRegistry.get(backendName)
                    if (backend == null) {
                        val error = "Transport backend '$backendName' is not registered"
                        logger.warning(error)
                        IllegalArgumentException(error)
                    } else {
                        // The decorated event, not the original, is what the critical section
                        // receives, wrapped in a kind 1 BackendRecord with the scheduler and
                        // context.
                        val decorated = backend.decorate(event)
                        val criticalSection = BackendRecord(1, scheduler, context, decorated)
                        scheduler.guard.runCriticalSection(criticalSection)
                    }
                } catch (exception: Exception) {
                    // Any exception from lookup, decoration or the critical section is logged and
                    // swallowed, so the task never throws to its executor.
                    logger.warning("Error scheduling event " + exception.message)
                }
            }
            // Rebuilds the tracker's media-period queue from the builder. With a queue [A, B] and
            // reading id C, playing becomes A and reading becomes C; with an empty queue both keep
            // their old values.
            3 -> {
                val forwarder = target as AnalyticsForwarder
                val queue = (argument as ImmutableListBuilder).build()
                val collector = forwarder.analyticsCollector
                val player = collector.player
                val tracker = collector.queueTracker
                tracker.mediaPeriodQueue = ImmutableList.copyOf(queue)
                if (!queue.isEmpty()) {
                    tracker.playingMediaPeriod = queue.get(0) as MediaPeriodId
                    tracker.readingMediaPeriod = callback as MediaPeriodId
                }
                // The current player period is searched for only when unset, so an existing value
                // survives a queue change.
                if (tracker.currentPlayerMediaPeriod == null) {
                    tracker.currentPlayerMediaPeriod = MediaPeriodQueueTracker.findCurrentPlayerMediaPeriod(
                        player,
                        tracker.mediaPeriodQueue,
                        tracker.playingMediaPeriod,
                        tracker.period,
                    )
                }
                // Runs on every path so the tracked periods follow the player's current timeline.
                tracker.updateMediaPeriodTimelines(player.getCurrentTimeline())
            }
            // Completes the task source with null on success; any exception from the analytics
            // calls becomes the task's failure instead.
            4 -> {
                val plugin = target as AnalyticsPlugin
                val value = argument as String?
                val completion = callback as TaskCompletionSource
                try {
                    val analytics = plugin.analytics
                    val measurement = analytics.a
                    measurement.c(a0_2(measurement, value))
                    completion.setResult(null)
                } catch (exception: Exception) {
                    completion.setException(exception)
                }
            }
            // Exactly one of the two runnables runs, chosen by whether the gate is open at the
            // moment run() executes.
            5 -> {
                if ((target as QueueGate).isOpen) {
                    (argument as Runnable).run()
                } else {
                    (callback as Runnable).run()
                }
            }
            // Passes the link target and map entry straight to the handler.
            6 -> (target as MultiRoleHandler).linkConsumer(argument as LinkTarget, callback as Map.Entry<*, *>)
            // Builds the initialize-app reply. Name, options, the data-collection flag and the
            // awaited plugin constants are all read before any field is set, so a deleted app or a
            // failed lookup leaves the response unused.
            7 -> {
                val app = argument as FirebaseApp
                val completion = callback as TaskCompletionSource
                try {
                    app.checkNotDeleted()
                    val name = app.name
                    app.checkNotDeleted()
                    val options = FirebaseCorePlugin.optionsFromFirebaseConfig(app.options)
                    val dataCollectionEnabled = app.isDataCollectionDefaultEnabled()
                    val pluginConstants = AsyncUtils.await(
                        FlutterFirebasePluginRegistry.getPluginConstantsForFirebaseApp(app),
                    ) as Map<*, *>?
                    val response = InitializeAppResponse()
                    // A missing name or missing plugin constants throws inside the try, so it
                    // reaches the caller as the task's exception rather than escaping run().
                    if (name == null) {
                        throw IllegalStateException("Nonnull field \"name\" is null.")
                    }
                    response.name = name
                    response.options = options
                    response.isAutomaticDataCollectionEnabled = dataCollectionEnabled
                    if (pluginConstants == null) {
                        throw IllegalStateException("Nonnull field \"pluginConstants\" is null.")
                    }
                    response.pluginConstants = pluginConstants
                    completion.setResult(response)
                } catch (exception: Exception) {
                    completion.setException(exception)
                }
            }
            // Same choice as kind 5, driven by the holder's enabled flag.
            8 -> {
                if ((target as PropertyHolder).enabled) {
                    (argument as Runnable).run()
                } else {
                    (callback as Runnable).run()
                }
            }
            // Returns the default remote config's properties plus a "parameters" entry; put()
            // replaces any property already stored under that key.
            9 -> {
                val app = target as FirebaseApp
                val completion = callback as TaskCompletionSource
                try {
                    val remoteConfig = (app.get(RemoteConfigComponent::class.java) as RemoteConfigComponent).getDefault()
                    val properties = RemoteConfigPlugin.getConfigProperties(remoteConfig)
                    val result = HashMap<Any?, Any?>(properties)
                    result.put("parameters", RemoteConfigPlugin.parseParameters(remoteConfig.getAll()))
                    completion.setResult(result)
                } catch (exception: Exception) {
                    completion.setException(exception)
                }
            }
            // Converts the given map into string-valued custom signals before handing them to the
            // remote config's executor.
            10 -> {
                val remoteConfig = argument as FirebaseRemoteConfig
                val completion = callback as TaskCompletionSource
                try {
                    val builder = CustomSignalsBuilder()
                    builder.signals = HashMap()
                    for (entry in (target as Map<*, *>).entries) {
                        val key = entry.key as String?
                        val value = entry.value
                        // Strings pass through; Long and Double use toString, Int goes through
                        // Long, so 5 becomes "5" and 2.0 becomes "2.0".
                        if (value is String) {
                            builder.signals.put(key, value)
                            continue
                        }
                        if (value is Long) {
                            builder.signals.put(key, value.toString())
                            continue
                        }
                        if (value is Int) {
                            builder.signals.put(key, value.toLong().toString())
                            continue
                        }
                        if (value is Double) {
                            builder.signals.put(key, value.toString())
                            continue
                        }
                        // A null value is kept as a null signal; values of any other type, such as
                        // Boolean, match no branch and are dropped.
                        if (value == null) {
                            builder.signals.put(key, null)
                        }
                    }
                    val signals = CustomSignals(builder)
                    // The signals are applied by a kind 5 CallableDispatch on the remote config's
                    // executor, and completion is set only after that call has been awaited.
                    val setSignals = CallableDispatch(5, remoteConfig, signals)
                    AsyncUtils.await(AsyncUtils.call(remoteConfig.executor, setSignals))
                    completion.setResult(null)
                } catch (exception: Exception) {
                    completion.setException(exception)
                }
            }
            // Only when the SurfaceView has a root surface control is a sync group created, the
            // draw runnable run and a transaction applied; otherwise nothing happens, including
            // the draw.
            11 -> {
                val syncCompat = target as SurfaceSyncGroupCompat
                val rootSurfaceControl = (argument as SurfaceView).rootSurfaceControl
                if (rootSurfaceControl != null) {
                    val group = SurfaceSyncGroups.newSurfaceSyncGroup()
                    syncCompat.surfaceSyncGroup = group
                    // checkState fails when the group refuses the root surface control, which
                    // stops the draw and transaction steps below.
                    Assertions.checkState(group.add(rootSurfaceControl, SyncCompleteRunnable(2)))
                    (callback as DrawRunnable).run()
                    SurfaceCompat.applyTransactionOnDraw(rootSurfaceControl, Transactions.newTransaction())
                }
            }
            // Sets the auto-init flag from the "enabled" argument and replies with the resulting
            // state under "isAutoInitEnabled".
            12 -> {
                val arguments = argument as Map<*, *>
                val completion = callback as TaskCompletionSource
                try {
                    val messaging = FirebaseMessaging.c()
                    val enabled = arguments.get("enabled")
                    // A missing "enabled" key throws here and a non-Boolean value fails the cast;
                    // both go to completion.setException.
                    Objects.requireNonNull(enabled)
                    messaging.i(enabled as Boolean)
                    val result = ResultMap(0)
                    result.put("isAutoInitEnabled", messaging.e.q())
                    completion.setResult(result)
                } catch (exception: Exception) {
                    completion.setException(exception)
                }
            }
            // Builds and configures a new video encoder session for a surface request unless the
            // request should be ignored.
            13 -> {
                val handler = target as RecorderSurfaceHandler
                val request = argument as SurfaceRequest
                val timebase = callback as Timebase?
                var ignore = request.isServiced()
                if (!ignore) {
                    val current = handler.recorder.videoEncoderSession
                    // Only an initializing or ready session can already hold this request.
                    when (EnumOrdinals.ordinal(current.state)) {
                        0, 2, 4 -> {}
                        // Only identity with the session's own request counts, so an equal but
                        // distinct request is still configured.
                        1, 3 -> ignore = current.surfaceRequest === request
                        else -> throw IllegalStateException(
                            "State " + StateNames.name(current.state) + " is not handled",
                        )
                    }
                }
                if (ignore) {
                    CameraLog.warn(
                        "Recorder",
                        "Ignore the SurfaceRequest " + request + " isServiced: " + request.isServiced() +
                            " VideoEncoderSession: " + handler.recorder.videoEncoderSession +
                            " has been configured with a persistent in-progress recording.",
                    )
                    return
                }
                val recorder = handler.recorder
                // A new session is created for every request that is not ignored, using the
                // recorder's factory and both of its executors.
                val session = VideoEncoderSession(
                    recorder.videoEncoderFactory,
                    recorder.sequentialExecutor,
                    recorder.executor,
                )
                val mediaSpec = Recorder.getObservableData(handler.recorder.mediaSpec) as MediaSpec
                val dynamicRange = request.dynamicRange
                val mimeInfo = VideoConfigUtil.resolveVideoMimeInfo(
                    dynamicRange,
                    mediaSpec,
                    handler.recorder.resolvedEncoderProfiles,
                )
                val videoSpec = mediaSpec.videoSpec
                val resolution = request.resolution
                val frameRate = request.expectedFrameRate
                val profile = mimeInfo.compatibleVideoProfile
                // Encoder profiles matching the MIME info select the profile-based supplier;
                // otherwise the default supplier derives the config from the video spec,
                // resolution, dynamic range and frame rate.
                var config = (
                    if (profile != null) {
                        VideoEncoderConfigProfileSupplier(
                            mimeInfo.mimeType, timebase, videoSpec, resolution, profile, dynamicRange, frameRate,
                        )
                    } else {
                        VideoEncoderConfigDefaultSupplier(
                            mimeInfo.mimeType, timebase, videoSpec, resolution, dynamicRange, frameRate,
                        )
                    }
                    ).get() as VideoEncoderConfig
                val dataSpaceWorkaroundEnabled = handler.recorder.dataSpaceWorkaroundEnabled
                // The workaround applies only when the config leaves the data space unspecified,
                // the recorder flag is set and the device has the default-data-space quirk.
                if (config.dataSpace === VideoEncoderDataSpace.UNSPECIFIED) {
                    val quirk = DeviceQuirks.quirks.get(MediaCodecDefaultDataSpaceQuirk::class.java)
                        as MediaCodecDefaultDataSpaceQuirk?
                    if (dataSpaceWorkaroundEnabled && quirk != null) {
                        val dataSpace = VideoEncoderDataSpace.BT709
                        // The builder is filled from every config field, then the slot that took
                        // config.dataSpace is overwritten with BT709 before the config is rebuilt.
                        val builder = yg()
                        builder.a = config.mimeType
                        builder.b = config.profile
                        builder.c = config.inputTimebase
                        builder.d = config.resolution
                        builder.e = config.colorFormat
                        builder.f = config.dataSpace
                        builder.g = config.frameRate
                        builder.h = config.captureFrameRate
                        builder.i = config.iFrameInterval
                        builder.j = config.bitrate
                        builder.f = dataSpace
                        config = builder.a()
                    }
                }
                // The recorder keeps the final config, with or without the data-space change,
                // before the session is configured.
                handler.recorder.videoEncoderConfig = config
                // A session whose state ordinal is not 0 is not configured; an immediate future
                // carrying the IllegalStateException stands in for the result.
                val configured = if (EnumOrdinals.ordinal(session.state) != 0) {
                    val error = IllegalStateException(
                        "configure() shouldn't be called in " + StateNames.name(session.state),
                    )
                    ImmediateFuture(error, 1)
                } else {
                    // The state and request are set before the futures are created, so the tasks
                    // built from this session see the configured request.
                    session.state = 2
                    session.surfaceRequest = request
                    CameraLog.debug("VideoEncoderSession", "Create VideoEncoderSession: " + session)
                    session.releasedFuture = AsyncUtils.getFuture(EncoderSessionTask(session, 0))
                    session.readyToReleaseFuture = AsyncUtils.getFuture(EncoderSessionTask(session, 1))
                    // The encoder is created by a kind 8 BackendRecord, and its outcome is handled
                    // on the session's sequential executor.
                    val encoderFuture = AsyncUtils.getFuture(BackendRecord(8, session, request, config))
                    Futures.addCallback(
                        encoderFuture,
                        FutureCallbackDispatch(session, 4),
                        session.sequentialExecutor,
                    )
                    // The caller receives a wrapper, so cancelling the returned future does not
                    // cancel encoder creation.
                    Futures.nonCancellationPropagating(encoderFuture)
                }
                val owner = handler.recorder
                // The new session replaces the recorder's current one right away, before
                // configuration finishes; the completion callback then runs on the recorder's
                // sequential executor.
                owner.videoEncoderSession = session
                Futures.addCallback(configured, FutureCallbackTask(19, handler, session, false), owner.sequentialExecutor)
            }
            // checkState throws when the thread check fails, before the flag is touched.
            14 -> {
                Preconditions.checkState(
                    "Surface update cancellation should only occur on main thread.",
                    com.bumptech.glide.c_2.w(),
                )
                (target as AtomicBoolean).set(true)
                val observer = callback as CaptureCallback?
                val entry = argument as SessionConfigBuilder
                entry.captureBuilder.callbacks.remove(observer)
                entry.repeatingCallbacks.remove(observer)
            }
            // Ends the transition for the given view on the container, then passes the effect to
            // the call chain below.
            15 -> {
                val container = target as ViewGroup
                val effect = callback as androidx.fragment.app.e_2
                container.endViewTransition(argument as View?)
                effect.c.a.c(effect)
            }
            // The effect's o flag chooses whether the outgoing or incoming fragment's
            // enter-transition callback is read.
            16 -> {
                val effect = callback as androidx.fragment.app.m_2
                val inFragment = (target as F0_2).c
                val outFragment = (argument as F0_2).c
                if (effect.o) {
                    outFragment.getEnterTransitionCallback()
                } else {
                    inFragment.getEnterTransitionCallback()
                }
            }
            // The audio callback and its executor can be set only at state ordinal 0; ordinals 1
            // and 2 throw, and any other state leaves both unchanged without error.
            17 -> {
                val audioSource = target as AudioSource
                val state = EnumOrdinals.ordinal(audioSource.state)
                if (state != 0) {
                    if (state == 1 || state == 2) {
                        throw AssertionError(
                            "The audio recording callback must be registered before the audio source is started.",
                        )
                    }
                } else {
                    audioSource.callbackExecutor = argument as SequentialExecutor?
                    audioSource.audioSourceCallback = callback as AudioSourceCallback?
                }
            }
            18 -> {
                // Setting the callback requires a stream that is neither started nor released;
                // both checks throw before any field changes.
                val stream = (target as BufferedAudioStream).audioStream
                val streamCallback = argument as AudioStreamCallback?
                val executor = callback as SequentialExecutor?
                Preconditions.checkState("AudioStream can not be started when setCallback.", !stream.started.get())
                stream.checkNotReleased()
                stream.callback = streamCallback
                stream.callbackExecutor = executor
                // From Android Q on, any existing recording callback is unregistered and then
                // registered again with the new executor; a callback object is created only the
                // first time and reused afterwards.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    val previous = stream.recordingCallback
                    if (previous != null) {
                        AudioRecordCompat.unregisterRecordingCallback(stream.audioRecord, previous)
                    }
                    if (stream.recordingCallback == null) {
                        stream.recordingCallback = RecordingCallback(stream)
                    }
                    AudioRecordCompat.registerRecordingCallback(stream.audioRecord, executor, stream.recordingCallback)
                }
            }
            // Applies the label, then restores the entry's saved state, when it has one, into the
            // list's state cache at the entry's position before refreshing.
            19 -> {
                val holder = (target as ItemHost).holder
                val label = argument as String?
                val controller = holder.controller as ItemController
                controller.label = label
                val entry = callback as ItemEntry
                val state = entry.getSavedState()
                val listView = controller.listView
                if (state != null) {
                    val recycler = listView.recycler
                    val position = entry.getPosition()
                    val cache = recycler.stateCache
                    cache.states.put(position, state)
                    // The changed flag is raised only when a state was stored, but refresh() runs
                    // in both cases.
                    listView.stateChanged = true
                }
                listView.refresh()
            }
            // Forwards both media callbacks to the handler's static helper.
            20 -> {
                val onResult = callback as MediaResultCallback
                SingleMediaHandler.a(target as SingleMediaHandler, argument as MediaResultCallback, onResult)
            }
            // Forwards the load error and its message to the load-state helper.
            21 -> {
                val message = callback as String
                LoadOperationState.b(target as LoadOperationState, argument as UnityAds.UnityAdsLoadError, message)
            }
            // Forwards the initialization error and message to the listener through the properties
            // helper.
            22 -> {
                val message = callback as String
                SdkProperties.a(
                    target as IUnityAdsInitializationListener,
                    argument as UnityAds.UnityAdsInitializationError,
                    message,
                )
            }
            // Passes the script string and its result callback to the web view's helper.
            23 -> {
                val valueCallback = callback as ValueCallback<String>
                WebView.b(target as WebView, argument as String, valueCallback)
            }
            // Wraps the message and cause into an EncodeException and reports it to the encoder
            // callback.
            24 -> {
                val exception = EncodeException(argument as String?, callback as Throwable?)
                (target as EncoderCallback).onEncodeError(exception)
            }
            // Stops or flushes the codec, runs cleanup, then moves it to its next state based on
            // the state read after cleanup.
            25 -> {
                val codec = target as EncoderImpl
                val command = argument as ArrayList<*>
                val cleanup = callback as Runnable
                // At state 8 the codec is neither stopped nor flushed, but cleanup and the state
                // handling below still run.
                if (codec.state != 8) {
                    if (command.isNotEmpty()) {
                        CameraLog.debug(codec.tag, "encoded data and input buffers are returned")
                    }
                    // A non-surface input, an already signalled source stop or the crash quirk all
                    // force a full stop instead of a flush.
                    if (codec.input !is SurfaceInput ||
                        codec.sourceStoppedSignalled ||
                        DeviceQuirks.quirks.get(StopCodecAfterSurfaceRemovalCrashMediaServerQuirk::class.java) != null
                    ) {
                        codec.mediaCodec.stop()
                    } else {
                        // Only a flush sets this, so reset() is skipped below; a codec that was
                        // stopped is still reset.
                        if (!codec.stopOnEndOfStream) {
                            codec.mediaCodec.flush()
                            codec.flushedAfterEndOfStream = true
                        } else {
                            codec.mediaCodec.stop()
                        }
                    }
                }
                cleanup.run()
                // State 7 releases the codec. Otherwise it is reset unless flushed and set to 1;
                // from 5 it is started again, and from 6 it is started and then paused.
                val flushState = codec.state
                if (flushState == 7) {
                    codec.releaseInternal()
                } else {
                    if (!codec.flushedAfterEndOfStream) {
                        codec.reset()
                    }
                    codec.setState(1)
                    if (flushState == 5 || flushState == 6) {
                        codec.start()
                        if (flushState == 6) {
                            codec.pause()
                        }
                    }
                }
            }
            // Adds or replaces the observer's executor, then posts the current state to that
            // observer so it receives a value at once.
            26 -> {
                val observable = target as StateObservable
                val observers = observable.observers
                val observer = argument as StateObserver
                val executor = callback as Executor
                observers.put(observer, executor)
                val state = observable.state
                executor.execute(com.adapty.ui.internal.cache.a_2(13, observer, state))
            }
            27 -> {
                val executor = argument as Executor?
                val encoderCallback = callback as EncoderCallback?
                val encoder = (target as EncoderCallbackRegistrar).encoder
                // Nothing is posted once the encoder state is 8. A rejected post is logged, while
                // a null callback or executor throws out of run().
                if (encoder.state != 8) {
                    try {
                        Objects.requireNonNull(encoderCallback)
                        executor!!.execute(EncoderCallbackTask(encoderCallback, 1))
                    } catch (exception: RejectedExecutionException) {
                        CameraLog.error(encoder.tag, "Unable to post to the supplied executor.", exception)
                    }
                }
            }
            // Forwards the client-certificate request to the delegate with a kind 6 no-op reply.
            28 -> {
                val reply = NoOpReply(6)
                val client = target as WebViewClientImpl
                client.delegate.onReceivedClientCertRequest(
                    client,
                    argument as android.webkit.WebView,
                    callback as ClientCertRequest,
                    reply,
                )
            }
            else -> {
                // Any kind not matched above is handled as a web-resource request forwarded to the
                // delegate with a kind 6 no-op reply.
                val reply = NoOpReply(6)
                val client = target as WebViewClientImpl
                client.delegate.requestLoading(
                    client,
                    argument as android.webkit.WebView,
                    callback as WebResourceRequest,
                    reply,
                )
            }
        }
    }
}
