package app.channel.handlers

import android.content.Context
import android.database.Cursor
import android.graphics.Rect
import android.os.Handler
import android.util.Log
import android.util.Pair
import android.util.Range
import android.util.Size
import android.view.KeyEvent
import android.view.View
import androidx.camera.camera2.internal.compat.quirk.ExtraSupportedOutputSizeQuirk
import androidx.lifecycle.F
import androidx.work.impl.WorkDatabase_Impl
import appset.AppSetIdSource
import availability.ApiAvailability
import bundles.PairBundle
import callbacks.IndexedMethodHandler
import camera.CaptureException
import camera.UseCase
import camera2.DependencyFactory
import camera2.DeviceManager
import camera2.EnumInts
import camera2.SupportedSurfaceCombination
import camera2.SurfaceCombinationRegistry
import cameraconfig.ConfigPair
import cameraconfig.SupportedOutputSizesSorter
import cameraconfig.UseCaseConfigs
import cameraimpl.AttachedSurfaceInfo
import cameraimpl.CameraConfig
import cameraimpl.CameraConfigDefaults
import cameraimpl.CameraInfoInternal
import cameraimpl.CaptureConfig
import cameraimpl.OptionsBundle
import cameraimpl.PreviewConfig
import cameraimpl.SessionConfig
import cameraimpl.StreamSpec
import cameraimpl.SurfaceConfig
import cameraimpl.UseCaseAttachInfo
import cameraimpl.UseCaseConfig
import cameraimpl.UseCaseConfigFactory
import cameraimpl.ValidatingBuilder
import cameraimpl.ValueReaders
import camerautil.Checks
import camerautil.TransformUtils
import capturenode.CaptureNodeState
import capturepipeline.CaptureError
import capturepipeline.CaptureInputSpec
import capturepipeline.CaptureRequest
import capturepipeline.CaptureRequestTracker
import capturepipeline.ProcessingRequest
import com.google.android.gms.internal.ads.Sc
import com.google.android.gms.internal.measurement.D1_2
import com.google.android.gms.internal.measurement.M1_2
import components.Deferred
import concurrent.FutureCallback
import concurrent.IndexedTask
import configerrors.ConfigClientException
import dberrors.DbError
import executors.SerialExecutor
import fileio.AtomicFileOutputStream
import fileio.Logs
import firebasedb.DatabaseContext
import firebasedb.Path
import firebasedb.Repository
import firebasedb.RequestResultCallback
import firebasedb.WriteRequest
import flutterchannels.IncomingMessageHandler
import flutterchannels.JSONMethodCodec
import flutterchannels.MessageCodec
import flutterchannels.MessageHandler
import flutterchannels.MethodCall
import flutterchannels.MethodCallHandler
import flutterchannels.MethodChannel
import flutterchannels.MethodResult
import flutterchannels.Reply
import flutterchannels.StandardMethodCodec
import fluttermessaging.BinaryMessenger
import fluttermessaging.BinaryReply
import flutterplatform.SentConfiguration
import flutterplatform.SystemChromeStyle
import flutterplatform.SystemUiOverlay
import futures.ResultFuture
import gtasks.PendingTask
import gtasks.TaskExecutors
import imagecapture.RequestDispatcher
import input.KeyboardHolder
import inputmanager.KeyboardManager
import `j$`.util.DesugarCollections
import keyboard.EmbedderKeyResponder
import keyboard.KeyResponder
import logging.Logger
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import preferences.Preference
import preferences.PreferenceInsertAdapter
import providers.Guards
import providers.HandlerBoundService
import providers.Handlers
import providers.InstanceProvider
import providers.Provider
import providers.ServiceConfig
import providers.ServiceDependency
import quirks.DeviceQuirks
import remoteconfig.ConfigCacheClient
import remoteconfig.ConfigContainer
import rollouts.RolloutAssignment
import rollouts.RolloutAssignmentBuilder
import rollouts.RolloutsSnapshot
import room.BaseDatabase
import room.BoundQuery
import runnables.IndexedRunnable
import runnables.LazyInitializer
import rxdisposable.Disposable
import rxfunctions.Consumer
import rxhelpers.DisposableRefs
import rxinternal.DisposableSlot
import rxobservers.MaybeObserver
import rxobservers.SingleObserver
import rxsingle.DoOnSuccessSingle
import sessions.DeferredHandler
import sessions.DeferredTask
import sessions.SessionWorker
import solver.GoalRow
import solver.SolverVariable
import streamsharing.StreamSharingUtils
import support.IdHolder
import support.IndexedCallback
import support.IndexedRelay
import support.KeyEventHandledCallback
import support.MultiAdapter
import transport.Frame
import transport.FramedWriter
import work.CharacterCombiner
import work.FailedState
import work.Operation
import work.SucceededState
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.nio.ByteBuffer
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicReference

class DispatchHandler : AppSetIdSource, RequestResultCallback, KeyResponder, DeferredHandler, Operation,
    MaybeObserver, FutureCallback, SingleObserver, MethodCallHandler, IncomingMessageHandler, Reply, Provider {
    @JvmField
    val kind: Int

    @JvmField
    var primary: Any? = null

    @JvmField
    var secondary: Any? = null

    // Stores the two values in the opposite slots of the three-argument constructor.
    constructor(kind: Int, primary: Any?, secondary: Any?, flag: Boolean) {
        this.kind = kind
        this.secondary = primary
        this.primary = secondary
    }

    constructor(kind: Int, primary: Any?, secondary: Any?) {
        this.kind = kind
        this.primary = primary
        this.secondary = secondary
    }

    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    constructor(context: Context) {
        kind = 0
        val availability: ApiAvailability = ApiAvailability.INSTANCE
        primary = LocalAppSetIdClient(context, availability)
        val store: SharedStore? = synchronized(SharedStore::class.java) {
            if (SharedStore.instance == null) {
                SharedStore.instance = SharedStore(context.applicationContext)
            }
            SharedStore.instance
        }
        secondary = store
    }

    constructor(impl: WorkDatabase_Impl?) {
        kind = 29
        this.primary = impl
        secondary = PreferenceInsertAdapter(impl, 1)
    }

    constructor(adapter: MultiAdapter) {
        kind = 5
        secondary = CharacterCombiner()
        this.primary = adapter
    }

    constructor(holder: KeyboardHolder) {
        kind = 19
        this.secondary = holder
        primary = HashMap<Any?, Any?>()
    }

    constructor(deferred: Deferred) {
        kind = 2
        this.primary = deferred
        secondary = AtomicReference<Any?>()
        deferred.whenAvailable(IndexedRelay(this, 1))
    }

    constructor(context: DatabaseContext) {
        kind = 18
        this.primary = context.eventTarget
        secondary = context.getLogger("EventRaiser")
    }

    constructor(number: Int) {
        kind = number
        when (number) {
            26 -> {
                this.primary = HashMap<Any?, Any?>()
            }
            else -> {
                primary = F()
                secondary = ResultFuture()
                markState(Operation.IN_PROGRESS)
            }
        }
    }

    constructor(row: GoalRow) {
        kind = 25
        this.secondary = row
    }

    constructor(s: String, number: Int) {
        kind = number
        when (number) {
            16 -> {
                this.secondary = LinkedHashMap<Any?, Any?>()
                this.primary = s
            }
            else -> {
                primary = DeviceQuirks.instance.get(ExtraSupportedOutputSizeQuirk::class.java) as ExtraSupportedOutputSizeQuirk?
                secondary = IdHolder(s, 0)
            }
        }
    }

    constructor(file: File) {
        kind = 17
        this.primary = file
        val path: String = file.path
        val backup = File("$path.bak")
        secondary = backup
    }

    constructor(view: View) {
        kind = 4
        primary = view
        secondary = com.bumptech.glide.c_2.z(LazyInitializer(this, 2))
    }

    constructor(worker: SessionWorker, writer: FramedWriter) {
        kind = 6
        secondary = worker
        this.primary = writer
        writer.listener = this
    }

    constructor(manager: DeviceManager) {
        kind = 28
        this.primary = manager
        secondary = null
    }

    constructor(messenger: BinaryMessenger, number: Int) {
        kind = number
        when (number) {
            21 -> {
                val handler = IndexedCallback(this, 19)
                val channel = MethodChannel(messenger, "flutter/platform_views", StandardMethodCodec.INSTANCE, null)
                primary = channel
                channel.setMethodCallHandler(handler)
            }
            else -> {
                val handler = IndexedMethodHandler(this, 18)
                val channel = MethodChannel(messenger, "flutter/platform", JSONMethodCodec.INSTANCE, null)
                primary = channel
                channel.setMethodCallHandler(handler)
            }
        }
    }

    fun updateUseCase(
        useCaseName: String,
        sessionConfig: SessionConfig,
        useCaseConfig: UseCaseConfig,
        streamSpec: StreamSpec,
        list: List<*>?,
    ) {
        val attachInfos: LinkedHashMap<String, UseCaseAttachInfo> =
            this.secondary as LinkedHashMap<String, UseCaseAttachInfo>
        if (!attachInfos.containsKey(useCaseName)) {
        } else {
            val info = UseCaseAttachInfo(sessionConfig, useCaseConfig, streamSpec, list)
            val previous: UseCaseAttachInfo = attachInfos.get(useCaseName)!!
            info.attached = previous.attached
            info.active = previous.active
            attachInfos.put(useCaseName, info)
        }
    }

    fun getSuggestedStreamSpecs(
        cameraMode: Int,
        cameraInfoInternal: CameraInfoInternal,
        newUseCases: ArrayList<UseCase>,
        attachedUseCases: List<UseCase>,
        cameraConfig: CameraConfig,
        targetHighSpeedFrameRate: Range<*>,
    ): Map<Any?, Any?> {
        val attachedSurfaces: ArrayList<AttachedSurfaceInfo> = ArrayList()
        val cameraId: String = cameraInfoInternal.getCameraId()
        val useCaseToStreamSpec: MutableMap<Any?, Any?> = LinkedHashMap()
        val surfaceToUseCase: MutableMap<Any?, Any?> = LinkedHashMap()
        for (useCase in attachedUseCases) {
            val attachedStreamSpec: StreamSpec = useCase.attachedStreamSpec
                ?: throw IllegalArgumentException("Attached stream spec cannot be null for already attached use cases.")
            val registry: SurfaceCombinationRegistry = secondary as SurfaceCombinationRegistry?
                ?: throw IllegalStateException("Required value was null.")
            val inputFormat: Int = useCase.currentConfig.getInputFormat()
            val resolution: Size = useCase.getAttachedSurfaceResolution()
                ?: throw IllegalArgumentException("Attached surface resolution cannot be null for already attached use cases.")
            val combination = (registry.supportedCombinations as HashMap<Any?, Any?>).get(cameraId) as SupportedSurfaceCombination?
            val surfaceConfig: SurfaceConfig = (
                if (combination != null) {
                    SurfaceConfig.transformSurfaceConfig(
                        cameraMode,
                        inputFormat,
                        resolution,
                        combination.getSurfaceSizeDefinition(inputFormat),
                    )
                } else {
                    null
                }
                )!!
            val imageFormat: Int = useCase.currentConfig.getInputFormat()
            val size: Size = useCase.getAttachedSurfaceResolution()!!
            val captureTypes = StreamSharingUtils.getCaptureTypes(useCase)
            val targetFrameRate = useCase.currentConfig.getTargetFrameRate(null)
            val highSpeedFrameRate = useCase.currentConfig.getTargetHighSpeedFrameRate(StreamSpec.FRAME_RATE_RANGE_UNSPECIFIED)
                ?: throw IllegalArgumentException("Required value was null.")
            val surfaceInfo = AttachedSurfaceInfo(
                surfaceConfig,
                imageFormat,
                size,
                attachedStreamSpec.dynamicRange,
                captureTypes,
                attachedStreamSpec.implementationOptions,
                targetFrameRate,
                highSpeedFrameRate,
            )
            attachedSurfaces.add(surfaceInfo)
            surfaceToUseCase.put(surfaceInfo, useCase)
            useCaseToStreamSpec.put(useCase, attachedStreamSpec)
        }
        val pair = Pair(useCaseToStreamSpec, surfaceToUseCase)
        val existingStreamSpecs: Map<Any?, Any?> = pair.first
        val existingSurfaces: Map<Any?, Any?> = pair.second
        val adapter = cameraConfig as MultiAdapter
        // Unused; reading it loads the defaults holder.
        val defaultMarker: Int = CameraConfigDefaults.DEFAULT
        val emptyFactory = UseCaseConfigFactory.EMPTY_INSTANCE
        val configs = UseCaseConfigs.getConfigs(
            newUseCases,
            (adapter.getConfig() as OptionsBundle).retrieveOption(CameraConfig.OPTION_USECASE_CONFIG_FACTORY, emptyFactory) as UseCaseConfigFactory,
            primary as DeviceManager?,
            targetHighSpeedFrameRate,
        ) as HashMap<Any?, Any?>
        val result: MutableMap<Any?, Any?> = LinkedHashMap()
        if (!newUseCases.isEmpty()) {
            val configToUseCase: LinkedHashMap<Any?, Any?> = LinkedHashMap()
            val configToSizes: HashMap<Any?, Any?> = HashMap()
            var sensorRect: Rect? = null
            try {
                sensorRect = cameraInfoInternal.getSensorRect()
            } catch (e: NullPointerException) {
            }
            val sorter = SupportedOutputSizesSorter(
                cameraInfoInternal,
                if (sensorRect != null) TransformUtils.rectToSize(sensorRect) else null,
            )
            var isPreviewStabilizationOn: Boolean = false
            for (useCase in newUseCases) {
                val configPair = (configs.get(useCase) ?: throw IllegalArgumentException("Required value was null.")) as ConfigPair
                val merged: UseCaseConfig = useCase.mergeConfigs(cameraInfoInternal, configPair.extendedConfig, configPair.cameraDefaultConfig)
                configToUseCase.put(merged, useCase)
                configToSizes.put(merged, sorter.getSortedSupportedOutputSizes(merged))
                val currentConfig = useCase.currentConfig
                if (currentConfig is PreviewConfig) {
                    isPreviewStabilizationOn = ValueReaders.getPreviewStabilizationMode(currentConfig) == 2
                }
            }
            val registry: SurfaceCombinationRegistry = secondary as SurfaceCombinationRegistry?
                ?: throw IllegalStateException("Required value was null.")
            val existing: ArrayList<Any?> = ArrayList(existingSurfaces.keys)
            val iterator = newUseCases.iterator()
            var hasVideoCapture: Boolean = false
            while (true) {
                if (!iterator.hasNext()) {
                    hasVideoCapture = false
                    break
                }
                if (UseCaseConfigs.isVideoCapture(iterator.next())) {
                    hasVideoCapture = true
                    break
                }
            }
            Checks.checkState("No new use cases to be bound.", !configToSizes.isEmpty())
            val combination = (registry.supportedCombinations as HashMap<Any?, Any?>).get(cameraId) as SupportedSurfaceCombination?
                ?: throw IllegalArgumentException("No such camera id in supported combination list: " + cameraId)
            val specs: Pair<*, *> = combination.getSuggestedStreamSpecifications(
                cameraMode,
                existing,
                configToSizes,
                isPreviewStabilizationOn,
                hasVideoCapture,
            )
            for (entry in configToUseCase.entries) {
                val value = entry.value
                val spec = (specs.first as Map<Any?, Any?>).get(entry.key)
                    ?: throw IllegalArgumentException("Required value was null.")
                result.put(value, spec)
            }
            val suggestedForAttached = specs.second!!
            for (entry in (suggestedForAttached as Map<Any?, Any?>).entries) {
                if (existingSurfaces.containsKey(entry.key)) {
                    val useCase = existingSurfaces.get(entry.key)
                        ?: throw IllegalArgumentException("Required value was null.")
                    val value = entry.value
                    result.put(useCase, value)
                }
            }
        }
        return existingStreamSpecs + result
    }

    fun getActiveAndAttachedBuilder(): ValidatingBuilder {
        val builder: ValidatingBuilder = ValidatingBuilder()
        val useCaseNames: ArrayList<String> = ArrayList()
        val attachInfos: LinkedHashMap<String, UseCaseAttachInfo> =
            this.secondary as LinkedHashMap<String, UseCaseAttachInfo>
        val entrySet: MutableSet<MutableMap.MutableEntry<String, UseCaseAttachInfo>> =
            attachInfos.entries
        val iterator: MutableIterator<MutableMap.MutableEntry<String, UseCaseAttachInfo>> =
            entrySet.iterator()
        while (iterator.hasNext()) {
            val entry: MutableMap.MutableEntry<String, UseCaseAttachInfo> = iterator.next()
            val info: UseCaseAttachInfo = entry.value
            if (info.active && info.attached) {
                val key: String = entry.key
                builder.add(info.sessionConfig)
                useCaseNames.add(key)
            }
        }
        val cameraId: String? = primary as String?
        Logger.debug("UseCaseAttachState", "Active and attached use case: $useCaseNames for camera: $cameraId")
        return builder
    }

    @Throws(ConfigClientException::class)
    fun toRolloutsState(container: ConfigContainer): RolloutsSnapshot {
        val rolloutsMetadata: JSONArray = container.rolloutMetadata
        val templateVersion: Long = container.templateVersion
        val set: HashSet<Any?> = HashSet()
        var i: Int = 0
        while (i < rolloutsMetadata.length()) {
            try {
                val rollout: JSONObject = rolloutsMetadata.getJSONObject(i)
                val rolloutId: String? = rollout.getString("rolloutId")
                val affectedKeys: JSONArray = rollout.getJSONArray("affectedParameterKeys")
                if (affectedKeys.length() > 1) {
                    Log.w(
                        "FirebaseRemoteConfig",
                        String.format("Rollout has multiple affected parameter keys.Only the first key will be included in RolloutsState. rolloutId: %s, affectedParameterKeys: %s", rolloutId, affectedKeys),
                    )
                }
                val parameterKey: String? = affectedKeys.optString(0, "")
                val active: ConfigContainer? = (primary as ConfigCacheClient).getBlocking()
                var fallback: String? = null
                var parameterValue: String?
                if (active != null) {
                    parameterValue = try {
                        active.configs.getString(parameterKey)
                    } catch (e: JSONException) {
                        null
                    }
                } else {
                    parameterValue = null
                }
                if (parameterValue == null) {
                    val defaults: ConfigContainer? = (secondary as ConfigCacheClient).getBlocking()
                    if (defaults != null) {
                        try {
                            fallback = defaults.configs.getString(parameterKey)
                        } catch (e: JSONException) {
                        }
                    }
                    if (fallback != null) {
                        parameterValue = fallback
                    } else {
                        parameterValue = ""
                    }
                }
                // Unused; reading it loads the assignment class.
                val defaultMarker: Int = RolloutAssignment.DEFAULT
                val builder: RolloutAssignmentBuilder = RolloutAssignmentBuilder()
                if (rolloutId == null) {
                    throw NullPointerException("Null rolloutId")
                }
                builder.rolloutId = rolloutId
                val variantId: String? = rollout.getString("variantId")
                if (variantId == null) {
                    throw NullPointerException("Null variantId")
                }
                builder.variantId = variantId
                if (parameterKey == null) {
                    throw NullPointerException("Null parameterKey")
                }
                builder.parameterKey = parameterKey
                builder.parameterValue = parameterValue
                builder.templateVersion = templateVersion
                builder.setBits = ((builder.setBits.toInt()) or 1).toByte()
                set.add(builder.build())
                i++
            } catch (e: JSONException) {
                throw ConfigClientException("Exception parsing rollouts metadata to create RolloutsState.", e)
            }
        }
        return RolloutsSnapshot(set)
    }

    companion object {
        @JvmStatic
        @Throws(NoSuchFieldException::class, JSONException::class)
        fun parseSystemUiOverlays(h: DispatchHandler, array: JSONArray): ArrayList<SystemUiOverlay> {
            val arrayList: ArrayList<SystemUiOverlay> = ArrayList()
            var i: Int = 0
            while (i < array.length()) {
                val string: String = array.getString(i)
                val overlays: Array<SystemUiOverlay> = SystemUiOverlay.values()
                var j: Int = 0
                while (j < overlays.size) {
                    val overlay: SystemUiOverlay = overlays.get(j)
                    if (overlay.encodedName == string) {
                        when (overlay.ordinal) {
                            0 -> {
                                arrayList.add(SystemUiOverlay.TOP_OVERLAYS)
                            }
                            1 -> {
                                arrayList.add(SystemUiOverlay.BOTTOM_OVERLAYS)
                            }
                        }
                        j = -1
                        break
                    }
                    j++
                }
                if (j != -1) {
                    throw NoSuchFieldException("No such SystemUiOverlay: $string")
                }
                i++
            }
            return arrayList
        }

        @JvmStatic
        fun parseSystemUiMode(h: DispatchHandler, s: String?): Int {
            var mode: Int = 4
            val array: IntArray = EnumInts.values(4)
            var i: Int = 0
            while (i < array.size) {
                val value: Int = array.get(i)
                val name: String = when (value) {
                    1 -> "SystemUiMode.leanBack"
                    2 -> "SystemUiMode.immersive"
                    3 -> "SystemUiMode.immersiveSticky"
                    4 -> "SystemUiMode.edgeToEdge"
                    else -> throw NullPointerException()
                }
                if (name == s) {
                    when (EnumInts.ordinal(array.get(i))) {
                        0 -> {
                            mode = 1
                        }
                        1 -> {
                            mode = 2
                        }
                        2 -> {
                            mode = 3
                        }
                    }
                    return mode
                }
                i++
            }
            throw NoSuchFieldException("No such SystemUiMode: $s")
        }

        @JvmStatic
        fun toRequestedOrientations(h: DispatchHandler, array: JSONArray): Int {
            var orientation: Int = 0
            var index: Int = 0
            // Bit set of the requested orientations, and the set after the first match.
            var mask: Int = 0
            var firstMask: Int = 0
            outer@ while (index < array.length()) {
                val string: String = array.getString(index)
                for (value in EnumInts.values(4)) {
                    val name: String = when (value) {
                        1 -> "DeviceOrientation.portraitUp"
                        2 -> "DeviceOrientation.portraitDown"
                        3 -> "DeviceOrientation.landscapeLeft"
                        4 -> "DeviceOrientation.landscapeRight"
                        else -> throw NullPointerException()
                    }
                    if (name == string) {
                        when (EnumInts.ordinal(value)) {
                            0 -> {
                                mask = mask or 1
                            }
                            1 -> {
                                mask = mask or 4
                            }
                            2 -> {
                                mask = mask or 2
                            }
                            3 -> {
                                mask = mask or 8
                            }
                        }
                        if (firstMask == 0) {
                            firstMask = mask
                        }
                        index++
                        continue@outer
                    }
                }
                throw NoSuchFieldException("No such DeviceOrientation: $string")
            }
            if (mask != 0) {
                when (mask) {
                    2 -> {
                        return orientation
                    }
                    3, 6, 7, 9, 12, 13, 14 -> {
                        if (firstMask == 2) {
                            return orientation
                        }
                        if (firstMask != 4) {
                            if (firstMask != 8) {
                                return 1
                            }
                            return 8
                        }
                    }
                    4 -> {
                    }
                    5 -> {
                        return 12
                    }
                    8 -> {
                        return 8
                    }
                    10 -> {
                        return 11
                    }
                    11 -> {
                        return 2
                    }
                    15 -> {
                        return 13
                    }
                    else -> {
                        return 1
                    }
                }
                orientation = 9
            } else {
                orientation = -1
            }
            return orientation
        }

        @JvmStatic
        @Throws(JSONException::class)
        fun parseSystemUiStyle(h: DispatchHandler, obj: JSONObject): SystemChromeStyle {
            val statusBarColor: Int? = if (!obj.isNull("statusBarColor")) obj.getInt("statusBarColor") else null
            val statusBarIconBrightness: Int = if (!obj.isNull("statusBarIconBrightness")) {
                ValueReaders.parseBrightness(obj.getString("statusBarIconBrightness"))
            } else {
                0
            }
            val systemStatusBarContrastEnforced: Boolean? = if (!obj.isNull("systemStatusBarContrastEnforced")) {
                obj.getBoolean("systemStatusBarContrastEnforced")
            } else {
                null
            }
            val systemNavigationBarColor: Int? = if (!obj.isNull("systemNavigationBarColor")) {
                obj.getInt("systemNavigationBarColor")
            } else {
                null
            }
            val systemNavigationBarIconBrightness: Int = if (!obj.isNull("systemNavigationBarIconBrightness")) {
                ValueReaders.parseBrightness(obj.getString("systemNavigationBarIconBrightness"))
            } else {
                0
            }
            val systemNavigationBarDividerColor: Int? = if (!obj.isNull("systemNavigationBarDividerColor")) {
                obj.getInt("systemNavigationBarDividerColor")
            } else {
                null
            }
            val systemNavigationBarContrastEnforced: Boolean? = if (!obj.isNull("systemNavigationBarContrastEnforced")) {
                obj.getBoolean("systemNavigationBarContrastEnforced")
            } else {
                null
            }
            val style = SystemChromeStyle()
            style.statusBarColor = statusBarColor
            style.statusBarIconBrightness = statusBarIconBrightness
            style.systemStatusBarContrastEnforced = systemStatusBarContrastEnforced
            style.systemNavigationBarColor = systemNavigationBarColor
            style.systemNavigationBarIconBrightness = systemNavigationBarIconBrightness
            style.systemNavigationBarDividerColor = systemNavigationBarDividerColor
            style.systemNavigationBarContrastEnforced = systemNavigationBarContrastEnforced
            return style
        }
    }

    fun getAttachedBuilder(): ValidatingBuilder {
        val builder: ValidatingBuilder = ValidatingBuilder()
        val useCaseNames: ArrayList<String> = ArrayList()
        val attachInfos: LinkedHashMap<String, UseCaseAttachInfo> =
            this.secondary as LinkedHashMap<String, UseCaseAttachInfo>
        val entrySet: MutableSet<MutableMap.MutableEntry<String, UseCaseAttachInfo>> =
            attachInfos.entries
        val iterator: MutableIterator<MutableMap.MutableEntry<String, UseCaseAttachInfo>> =
            entrySet.iterator()
        while (iterator.hasNext()) {
            val entry: MutableMap.MutableEntry<String, UseCaseAttachInfo> = iterator.next()
            val info: UseCaseAttachInfo = entry.value
            if (info.attached) {
                builder.add(info.sessionConfig)
                useCaseNames.add(entry.key)
            }
        }
        val cameraId: String? = primary as String?
        Logger.debug(
            "UseCaseAttachState",
            "All use case: $useCaseNames for camera: $cameraId",
        )
        return builder
    }

    fun getAttachedSessionConfigs(): Collection<Any?> {
        val arrayList: ArrayList<Any?> = ArrayList()
        val attachInfos: LinkedHashMap<String, UseCaseAttachInfo> =
            this.secondary as LinkedHashMap<String, UseCaseAttachInfo>
        val entrySet: MutableSet<MutableMap.MutableEntry<String, UseCaseAttachInfo>> =
            attachInfos.entries
        val iterator: MutableIterator<MutableMap.MutableEntry<String, UseCaseAttachInfo>> =
            entrySet.iterator()
        while (iterator.hasNext()) {
            val entry: MutableMap.MutableEntry<String, UseCaseAttachInfo> = iterator.next()
            if (entry.value.attached) {
                arrayList.add(entry.value.sessionConfig)
            }
        }
        return DesugarCollections.unmodifiableCollection(arrayList)
    }

    fun getAttachedUseCaseConfigs(): Collection<Any?> {
        val arrayList: ArrayList<Any?> = ArrayList()
        val attachInfos: LinkedHashMap<String, UseCaseAttachInfo> =
            this.secondary as LinkedHashMap<String, UseCaseAttachInfo>
        val entrySet: MutableSet<MutableMap.MutableEntry<String, UseCaseAttachInfo>> =
            attachInfos.entries
        val iterator: MutableIterator<MutableMap.MutableEntry<String, UseCaseAttachInfo>> =
            entrySet.iterator()
        while (iterator.hasNext()) {
            val entry: MutableMap.MutableEntry<String, UseCaseAttachInfo> = iterator.next()
            if (entry.value.attached) {
                arrayList.add(entry.value.useCaseConfig)
            }
        }
        return DesugarCollections.unmodifiableCollection(arrayList)
    }

    fun getLongValue(key: String): Long? {
        val prepare: BoundQuery =
            BoundQuery.acquire(1, "SELECT long_value FROM Preference where `key`=?")
        prepare.bindString(1, key)
        val database: BaseDatabase = primary as WorkDatabase_Impl
        database.assertNotMainThread()
        val cursor: Cursor = database.query(prepare)
        try {
            return if (cursor.moveToFirst() && !cursor.isNull(0)) cursor.getLong(0) else null
        } finally {
            cursor.close()
            prepare.release()
        }
    }

    fun snapshot(): Map<Any?, Any?>? {
        var unmodifiableMap: Map<Any?, Any?>?
        synchronized(this) {
            unmodifiableMap = secondary as Map<Any?, Any?>?
            if (unmodifiableMap == null) {
                val copy: HashMap<Any?, Any?> = HashMap(primary as HashMap<Any?, Any?>)
                unmodifiableMap = DesugarCollections.unmodifiableMap(copy)
                secondary = unmodifiableMap
            }
        }
        return unmodifiableMap
    }

    override fun toString(): String {
        if (kind != 25) {
            return super.toString()
        }
        val variable: SolverVariable? = primary as SolverVariable?
        var s: String = "[ "
        if (variable != null) {
            var i: Int = 0
            while (i < 9) {
                s += "${(primary as SolverVariable).strengthVector[i]} "
                i++
            }
        }
        return "$s] ${primary as SolverVariable?}"
    }

    fun insertPreference(preference: Preference) {
        val database: BaseDatabase = primary as WorkDatabase_Impl
        database.assertNotMainThread()
        database.beginTransaction()
        try {
            (secondary as PreferenceInsertAdapter).insert(preference)
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    fun isUseCaseAttached(useCaseName: String): Boolean {
        val attachInfos: LinkedHashMap<String, UseCaseAttachInfo> =
            this.secondary as LinkedHashMap<String, UseCaseAttachInfo>
        if (!attachInfos.containsKey(useCaseName)) {
            return false
        }
        return attachInfos.get(useCaseName)!!.attached
    }

    fun dispatchFrame(frame: Frame) {
        ((secondary as SessionWorker).executor as SerialExecutor).execute(IndexedTask(3, this, frame, false))
    }

    fun writeMessage(message: String) {
        val writer: FramedWriter = primary as FramedWriter
        synchronized(writer) {
            writer.writeFrame(1.toByte(), message.toByteArray(FramedWriter.CHARSET))
        }
    }

    // Publishes the state and completes the result future on success or failure.
    fun markState(state: M1_2) {
        (primary as F).h(state)
        val future: ResultFuture = secondary as ResultFuture
        if (state is SucceededState) {
            future.set(state)
        } else if (state is FailedState) {
            future.setException(state.cause)
        }
    }

    @Throws(IOException::class)
    fun startWrite(): AtomicFileOutputStream {
        val file: File = this.primary as File
        val backup: File = this.secondary as File
        if (file.exists()) {
            if (backup.exists()) {
                file.delete()
            } else {
                if (!file.renameTo(backup)) {
                    Logs.warn("AtomicFile", "Couldn't rename file $file to backup file $backup")
                }
            }
        }
        try {
            return AtomicFileOutputStream(file)
        } catch (e: FileNotFoundException) {
            val parentFile: File? = file.parentFile
            if (parentFile == null || !parentFile.mkdirs()) {
                throw IOException("Couldn't create $file", e)
            }
            try {
                return AtomicFileOutputStream(file)
            } catch (e2: FileNotFoundException) {
                throw IOException("Couldn't create $file", e2)
            }
        }
    }

    override fun onMessage(buffer: ByteBuffer?, reply: BinaryReply) {
        val channel: Sc = secondary as Sc
        try {
            (primary as MessageHandler).onMessage(
                (channel.y0 as MessageCodec).decodeMessage(buffer),
                PairBundle(25, this, reply, false),
            )
        } catch (exception: RuntimeException) {
            Log.e("BasicMessageChannel#" + (channel.Z as String?), "Failed to handle message", exception)
            reply.reply(null)
        }
    }

    override fun onComplete() {
        (primary as MaybeObserver).onComplete()
    }

    override fun onSubscribe(disposable: Disposable) {
        when (kind) {
            12 -> {
                DisposableRefs.replace(secondary as DisposableSlot, disposable)
            }
            else -> {
                (primary as SingleObserver).onSubscribe(disposable)
            }
        }
    }

    override fun handle(provider: DispatchHandler) {
        if ((secondary as AtomicReference<*>).get() != null) {
            throw ClassCastException()
        }
        val task = IndexedRunnable(provider.secondary as DeferredTask, 5)
        (provider.primary as SerialExecutor).execute(task)
    }

    override fun onRequestResult(code: String?, message: String?) {
        val error: DbError? = Repository.errorFromStatus(code, message)
        val request: WriteRequest = primary as WriteRequest
        val path: Path = request.path
        val repository: Repository = secondary as Repository
        Repository.warnIfWriteFailed(repository, "Persisted write", path, error)
        Repository.callOnComplete(repository, request.onComplete, request.path, error)
    }

    override fun getAppSetIdInfo(): PendingTask {
        val task: PendingTask = (primary as LocalAppSetIdClient).getAppSetIdInfo()
        val continuation = IndexedCallback(this, 16)
        return task.continueWith(TaskExecutors.immediateExecutor, continuation)
    }

    override fun onFailure(e: Throwable) {
        when (kind) {
            13 -> {
                com.bumptech.glide.c_2.e()
                val node: CaptureNodeState = secondary as CaptureNodeState
                val current: CaptureRequest? = node.currentRequest as CaptureRequest?
                if ((primary as CaptureRequest?) === current) {
                    Logger.warn("CaptureNode", "request aborted, id=" + (node.currentRequest as CaptureRequest).requestId)
                    val bundle: PairBundle? = node.pendingBundle as PairBundle?
                    if (bundle != null) {
                        bundle.second = null
                    }
                    node.currentRequest = null
                }
            }
            else -> {
                val bundle: PairBundle = primary as PairBundle
                if (!(bundle.second as ProcessingRequest).isAborted) {
                    val requestId: Int = ((bundle.first as ArrayList<*>).get(0) as CaptureConfig).getTagId()
                    val tracker: CaptureRequestTracker = secondary as CaptureRequestTracker
                    if (e is CaptureException) {
                        val dispatcher: RequestDispatcher = tracker.dispatcher
                        val error = CaptureError(requestId, e)
                        com.bumptech.glide.c_2.e()
                        (dispatcher.inputSpec as CaptureInputSpec).errorConsumer.accept(error)
                    } else {
                        val dispatcher: RequestDispatcher = tracker.dispatcher
                        val exception = CaptureException("Failed to submit capture request", e)
                        val error = CaptureError(requestId, exception)
                        com.bumptech.glide.c_2.e()
                        (dispatcher.inputSpec as CaptureInputSpec).errorConsumer.accept(error)
                    }
                    tracker.owner.onRequestFinished()
                }
            }
        }
    }

    override fun handleEvent(event: KeyEvent, callback: KeyEventHandledCallback) {
        val action: Int = event.action
        val isDownOrUp: Boolean
        if (action != 0) {
            isDownOrUp = action == 1
        } else {
            isDownOrUp = true
        }
        if (!isDownOrUp) {
            callback.onKeyEventHandled(false)
            return
        }
        val character: Char? = (secondary as CharacterCombiner).composeChar(event.unicodeChar)
        val direction: Int
        if (action == 0) {
            direction = 0
        } else {
            direction = 1
        }
        val relay = IndexedRelay(callback, 3)
        val adapter: MultiAdapter = primary as MultiAdapter
        val message: HashMap<String, Any> = HashMap()
        message.put("type", if (direction != 0) "keyup" else "keydown")
        message.put("keymap", "android")
        message.put("flags", event.flags)
        message.put("plainCodePoint", event.getUnicodeChar(0))
        message.put("codePoint", event.unicodeChar)
        message.put("keyCode", event.keyCode)
        message.put("scanCode", event.scanCode)
        message.put("metaState", event.metaState)
        message.put("character", character!!.toString())
        message.put("source", event.source)
        message.put("deviceId", event.deviceId)
        message.put("repeatCount", event.repeatCount)
        val reply = IndexedRelay(relay, 14)
        (adapter.target as Sc).s(message, reply)
    }

    override fun reply(obj: Any?) {
        val store: SharedStore = secondary as SharedStore
        val queue: ConcurrentLinkedQueue<Any?> = store.queue as ConcurrentLinkedQueue<Any?>
        val configGen: SentConfiguration = primary as SentConfiguration
        queue.remove(configGen)
        if (!(store.queue as ConcurrentLinkedQueue<*>).isEmpty()) {
            Log.e("SettingsChannel", "The queue becomes empty after removing config generation ${configGen.generationNumber}")
        }
    }

    override fun onError(e: Throwable) {
        when (kind) {
            12 -> {
                (primary as MaybeObserver).onError(e)
            }
            else -> {
                (primary as SingleObserver).onError(e)
            }
        }
    }

    override fun onMethodCall(call: MethodCall, result: MethodResult) {
        val holder: KeyboardHolder = secondary as KeyboardHolder
        if ((holder.target as KeyboardManager?) == null) {
            val map: Map<*, *>? = primary as Map<*, *>?
            result.success(map)
            return
        }
        val method: String = call.method
        if (method != "getKeyboardState") {
            result.notImplemented()
            return
        }
        try {
            primary = DesugarCollections.unmodifiableMap(
                (((holder.target as KeyboardManager).payload as Array<KeyResponder>)[0] as EmbedderKeyResponder).pressedKeys,
            )
        } catch (e: IllegalStateException) {
            result.error(null, "error", e.message)
            return
        }
        val map: Map<*, *>? = primary as Map<*, *>?
        result.success(map)
    }

    override fun onSuccess(obj: Any?) {
        when (kind) {
            12 -> {
                (primary as MaybeObserver).onSuccess(obj)
            }
            13 -> {
            }
            14 -> {
                (secondary as CaptureRequestTracker).owner.onRequestFinished()
            }
            else -> {
                val observer: SingleObserver = primary as SingleObserver
                try {
                    ((secondary as DoOnSuccessSingle).onSuccessConsumer as Consumer).accept(obj)
                } catch (e: Throwable) {
                    D1_2.H(e)
                    observer.onError(e)
                    return
                }
                observer.onSuccess(obj)
            }
        }
    }

    override fun get(): Any {
        val config: ServiceConfig = (primary as InstanceProvider).get() as ServiceConfig
        val handler: Handler = Handlers.mainHandler
        Guards.requireNonNull(handler)
        val dependency: ServiceDependency = (secondary as DependencyFactory).get()
        return HandlerBoundService(config, handler, dependency)
    }
}
