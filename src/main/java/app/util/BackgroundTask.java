/*
 * Carries one of several deferred jobs as a Runnable: the constructor stores an integer kind and
 * three untyped operands, and run() switches on kind, casts the operands to the types that branch
 * expects and performs the job. Kinds 0, 1 and 7 forward a web view or capture-session event to a
 * delegate or callback, 2 loads the emoji font provider, 3 handles an intent, 4 applies a screen
 * flash, 5 starts focus and metering, 6 sets zoom, and any other kind logs a personalization
 * assignment. Callers must pair each kind with operands of the matching types, since a mismatch
 * surfaces only as a ClassCastException when run() executes.
 */
package app.util;

import android.content.Intent;
import android.graphics.Rect;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.params.MeteringRectangle;
import android.os.Bundle;
import android.util.Rational;
import android.view.Surface;
import android.webkit.ClientCertRequest;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;

import app.measure.EventInterceptor;
import app.camerax.channel.ChannelResult;
import app.dispatch.CameraException;
import app.dispatch.MeteringPoints;
import compat.LoaderCallback;
import camera.ScreenFlashListener;
import camera.ZoomStateValue;
import capture.SurfaceCallbackHolder;
import androidx.concurrent.futures.CallbackToFutureAdapter.Completer;
import config.ArmAssignment;
import control.CameraControl;
import core.ArmRegistry;
import core.CaptureCallback;
import core.MeteringController;
import core.ScreenFlashController;
import core.TimeoutTask;
import emoji.EmojiInitializer;
import fontconfig.FontProviderResult;
import emoji.FontMetadataLoader;
import fontload.LoadTask;
import fontprovider.FontProviderFinder;
import intents.IntentHandler;
import logging.Log2;
import personalization.ArmTask;
import tasks.PendingTask;

public final class BackgroundTask implements Runnable {
    /**
     * Operands whose meaning depends on kind; for kind 5, for example, first is the metering
     * controller, second the completer and third the metering points.
     */
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * Selects the branch in run(); any value outside 0 to 7 falls through to the personalization
     * branch.
     */
    public final int kind;

    public BackgroundTask(final int kind, final Object first, final Object second, final Object third) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * Used for kind 6. An inactive control resets the shared zoom state to ratio 1.0, publishes a
     * copy and fails the completer. An active one asks the properties to apply the requested
     * ratio, handing them the completer, and then refreshes the session.
     */
    private void setZoomRatio() {
        final CameraControl cameraControl = (CameraControl) first;
        final Completer completer = (Completer) second;
        final ZoomStateValue zoomValue = (ZoomStateValue) third;
        if (!cameraControl.isActive) {
            final ZoomStateValue resetValue;
            // The ratio is reset and copied under the zoom state's lock so the published snapshot
            // cannot mix in a concurrent write; updateZoom runs only after the lock is released.
            synchronized (cameraControl.zoomState) {
                cameraControl.zoomState.setRatio(1.0f);
                resetValue = ZoomStateValue.copyOf(cameraControl.zoomState);
            }
            cameraControl.updateZoom(resetValue);
            completer.setException(new CameraException("Camera is not active."));
        } else {
            cameraControl.properties.applyRatio(zoomValue.ratio, completer);
            cameraControl.session.updateSession();
        }
    }

    /**
     * Used for kind 2. It finds the font provider for the initializer's context, hands the
     * executor to the provider's metadata loader under that loader's lock, and starts loading with
     * a LoadTask that wraps the callback and executor.
     */
    private void initEmojiFont() {
        final EmojiInitializer emojiInitializer = (EmojiInitializer) first;
        final LoaderCallback callback = (LoaderCallback) second;
        final ThreadPoolExecutor threadPoolExecutor = (ThreadPoolExecutor) third;
        // Acts as a null check; because it sits outside the try, a null initializer throws without
        // the callback being told.
        emojiInitializer.getClass();
        try {
            final FontProviderResult providerResult = FontProviderFinder.find(emojiInitializer.context);
            // A device with no provider is turned into an exception so that it takes the same
            // failure path as any error during lookup or initialization.
            if (providerResult == null) {
                throw new RuntimeException("EmojiCompat font provider not available on this device.");
            }
            final FontMetadataLoader emojiFontLoader = providerResult.loader;
            synchronized (emojiFontLoader.lock) {
                emojiFontLoader.executor = threadPoolExecutor;
            }
            providerResult.loader.initialize(new LoadTask(callback, threadPoolExecutor));
        } catch (Throwable t) {
            // Every failure is reported to the callback, and the executor is then shut down so it
            // accepts no further work.
            callback.onFailed(t);
            threadPoolExecutor.shutdown();
        }
    }

    @Override
    public final void run() {
        switch (this.kind) {
            // Kinds 0 and 1 hand the web view request to the handler's delegate and pass the
            // handler itself as the first argument.
            case 0:
                ((WebViewHandler) this.first).delegate.onReceivedClientCertRequest((WebViewHandler) this.first, (WebView) this.second, (ClientCertRequest) this.third, new ChannelResult(7));
                break;
            case 1:
                ((WebViewHandler) this.first).delegate.requestLoading((WebViewHandler) this.first, (WebView) this.second, (WebResourceRequest) this.third, new ChannelResult(7));
                break;
            case 2:
                this.initEmojiFont();
                break;
            case 3:
                final Intent intent = (Intent) this.second;
                final PendingTask resultHandler = (PendingTask) this.third;
                final IntentHandler intentHandler = (IntentHandler) this.first;
                // Null check on the handler, placed before the try, so a null handler throws
                // without completing resultHandler.
                intentHandler.getClass();
                try {
                    intentHandler.handle(intent);
                } finally {
                    resultHandler.setResult(null);
                }
                break;
            case 4:
                final ScreenFlashController flashController = (ScreenFlashController) this.first;
                flashController.getClass();
                Log2.log("Camera2CapturePipeline", "ScreenFlashTask#preCapture: invoking applyScreenFlashUi");
                // The flash is given a deadline three seconds from now, so a current time of
                // 10,000 ms gives 13,000 ms. It also receives whatever listener the
                // AtomicReference holds at this moment, which may be null.
                final long currentTimeMillis = System.currentTimeMillis();
                flashController.screenFlash.apply(currentTimeMillis + TimeUnit.SECONDS.toMillis(3L), (ScreenFlashListener) ((AtomicReference) this.second).get());
                ((Completer) this.third).set(null);
                return;
            case 5:
                final MeteringController camera2MeteringController = (MeteringController) this.first;
                final Completer resultCompleter = (Completer) this.second;
                final MeteringPoints meteringPoints = (MeteringPoints) this.third;
                // An inactive controller fails the request at once and leaves any earlier
                // request's completers, callbacks and timers untouched.
                if (!camera2MeteringController.active) {
                    resultCompleter.setException(new CameraException("Camera is not active."));
                    return;
                }
                final Rect cropRect = camera2MeteringController.session.control.properties.getCropRect();
                Rational rational;

                // Regions are built against the stored aspect ratio when one is set, otherwise
                // against the crop rectangle's shape; a 4000 by 3000 crop, for example, gives a
                // ratio equal to 4:3.
                if (camera2MeteringController.aspectRatio != null) {
                    rational = camera2MeteringController.aspectRatio;
                } else {
                    final Rect sensorRect = camera2MeteringController.session.control.properties.getCropRect();
                    rational = new Rational(sensorRect.width(), sensorRect.height());
                }
                // A missing region limit counts as no supported regions
                final Integer maxAfRegions = camera2MeteringController.session.characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AF);
                final List<MeteringRectangle> afRegions = camera2MeteringController.buildRegions(meteringPoints.afPoints, maxAfRegions == null ? 0 : maxAfRegions, rational, cropRect, 1);
                final Integer maxAeRegions = camera2MeteringController.session.characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AE);
                final List<MeteringRectangle> aeRegions = camera2MeteringController.buildRegions(meteringPoints.aePoints, maxAeRegions == null ? 0 : maxAeRegions, rational, cropRect, 2);
                final Integer maxAwbRegions = camera2MeteringController.session.characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AWB);
                final List<MeteringRectangle> awbRegions = camera2MeteringController.buildRegions(meteringPoints.awbPoints, maxAwbRegions == null ? 0 : maxAwbRegions, rational, cropRect, 4);
                // The request is rejected only when all three lists are empty, so points supported
                // for a single mode are enough to proceed.
                if (afRegions.isEmpty() && aeRegions.isEmpty() && awbRegions.isEmpty()) {
                    resultCompleter.setException(new IllegalArgumentException("None of the specified AF/AE/AWB MeteringPoints is supported on this camera."));
                    return;
                }
                // An in-flight focus or exposure request is detached from the session and its
                // completer failed, so a new call supersedes the previous one instead of running
                // alongside it.
                camera2MeteringController.session.removeCallback(camera2MeteringController.focusCallback);
                if (camera2MeteringController.focusCompleter != null) {
                    camera2MeteringController.focusCompleter.setException(new CameraException("Cancelled by another startFocusAndMetering()"));
                    camera2MeteringController.focusCompleter = null;
                }
                camera2MeteringController.session.removeCallback(camera2MeteringController.exposureCallback);
                if (camera2MeteringController.exposureCompleter != null) {
                    camera2MeteringController.exposureCompleter.setException(new CameraException("Cancelled by another startFocusAndMetering()"));
                    camera2MeteringController.exposureCompleter = null;
                }
                // The previous auto-cancel timer is cancelled, interrupting it if it is running,
                // before the new request is installed.
                if (camera2MeteringController.autoCancelTask != null) {
                    camera2MeteringController.autoCancelTask.cancel(true);
                    camera2MeteringController.autoCancelTask = null;
                }
                // Only the focus completer is stored; the exposure completer stays null for this
                // request.
                camera2MeteringController.focusCompleter = resultCompleter;
                final MeteringRectangle[] template = MeteringController.RECTANGLE_TEMPLATE;
                final MeteringRectangle[] afRectangles = afRegions.toArray(template);
                final MeteringRectangle[] aeRectangles = aeRegions.toArray(template);
                final MeteringRectangle[] awbRectangles = awbRegions.toArray(template);
                camera2MeteringController.session.removeCallback(camera2MeteringController.focusCallback);
                if (camera2MeteringController.autoCancelTask != null) {
                    camera2MeteringController.autoCancelTask.cancel(true);
                    camera2MeteringController.autoCancelTask = null;
                }
                // The auto-cancel timer was already cleared above, so here it is the previous
                // timeout timer that matters; clearing both leaves only the timers scheduled
                // below.
                if (camera2MeteringController.timeoutTask != null) {
                    camera2MeteringController.timeoutTask.cancel(true);
                    camera2MeteringController.timeoutTask = null;
                }
                camera2MeteringController.afRects = afRectangles;
                camera2MeteringController.aeRects = aeRectangles;
                camera2MeteringController.awbRects = awbRectangles;
                final long sessionId;
                // With AF regions the focus flags are reset to pending and startFocus is triggered
                // after the session update. Without them focus is marked already completed and
                // unsuccessful, and no focus trigger is sent.
                if (afRectangles.length > 0) {
                    camera2MeteringController.focusPending = true;
                    camera2MeteringController.focusCompleted = false;
                    camera2MeteringController.focusSucceeded = false;
                    // The id returned by updateSession is handed to the capture callback built
                    // below, tying that callback to this update.
                    sessionId = camera2MeteringController.session.updateSession();
                    camera2MeteringController.startFocus(true);
                } else {
                    camera2MeteringController.focusPending = false;
                    camera2MeteringController.focusCompleted = true;
                    camera2MeteringController.focusSucceeded = false;
                    sessionId = camera2MeteringController.session.updateSession();
                }
                camera2MeteringController.focusState = 0;
                final boolean modeMatches = camera2MeteringController.session.resolveMode(1) == 1;
                camera2MeteringController.focusCallback = new CaptureCallback(camera2MeteringController, modeMatches, sessionId);
                camera2MeteringController.session.addCallback(camera2MeteringController.focusCallback);
                // Each request increments timeoutSequence and gives the new value to both its
                // timeout task and its auto-cancel task, so a sequence of 4 becomes 5 and both
                // tasks carry 5.
                final long timeoutId = camera2MeteringController.timeoutSequence + 1L;
                camera2MeteringController.timeoutSequence = timeoutId;
                // A timeout task is scheduled 5000 ms out on every request that gets this far,
                // whatever auto-cancel duration the caller asked for.
                camera2MeteringController.timeoutTask = camera2MeteringController.scheduler.schedule(new TimeoutTask(0, timeoutId, camera2MeteringController), 5000L, TimeUnit.MILLISECONDS);
                final long autoCancelDelay = meteringPoints.autoCancelDuration;
                // An auto-cancel task is scheduled only for a positive duration; zero or a
                // negative value leaves autoCancelTask null.
                if (autoCancelDelay > 0L) {
                    camera2MeteringController.autoCancelTask = camera2MeteringController.scheduler.schedule(new TimeoutTask(1, timeoutId, camera2MeteringController), autoCancelDelay, TimeUnit.MILLISECONDS);
                    return;
                }
                break;
            case 6:
                this.setZoomRatio();
                break;
            case 7:
                ((SurfaceCallbackHolder) first).callback.onSurfacePrepared((CameraCaptureSession) this.second, (Surface) this.third);
                break;
            default:
                // Every other kind logs a personalization assignment. It stops without logging
                // when analytics is absent, when the metadata or values are empty, when the key
                // has no metadata object, or when its choiceId is empty.
                final ArmTask armTask = (ArmTask) this.first;
                final String key = (String) this.second;
                final ArmAssignment assignment = (ArmAssignment) this.third;
                final ArmRegistry registry = armTask.registry;
                final EventInterceptor analytics = (EventInterceptor) registry.analyticsProvider.get();
                if (analytics == null) {
                    break;
                }
                final JSONObject armMetadata = assignment.metadata;
                if (armMetadata.length() <= 0) {
                    break;
                }
                final JSONObject armValues = assignment.values;
                if (armValues.length() <= 0) {
                    break;
                }
                final JSONObject keyMetadata = armMetadata.optJSONObject(key);
                if (keyMetadata == null) {
                    break;
                }
                final String choiceId = keyMetadata.optString("choiceId");
                if (choiceId.isEmpty()) {
                    break;
                }
                // The check and the put happen under one lock on the assignments map. A key
                // already recorded with the same choiceId is therefore logged only once, even
                // across concurrent tasks, while a different choiceId replaces the old one and is
                // logged again.
                synchronized (registry.assignments) {
                    if (choiceId.equals(registry.assignments.get(key))) {
                        return;
                    }
                    registry.assignments.put(key, choiceId);
                }
                final Bundle assignmentParams = new Bundle();
                assignmentParams.putString("arm_key", key);
                assignmentParams.putString("arm_value", armValues.optString(key));
                assignmentParams.putString("personalization_id", keyMetadata.optString("personalizationId"));
                // A missing armIndex is logged as -1, and missing string fields become empty
                // strings through optString.
                assignmentParams.putInt("arm_index", keyMetadata.optInt("armIndex", -1));
                assignmentParams.putString("group", keyMetadata.optString("group"));
                // Two events go out in order: the full assignment under
                // personalization_assignment, then the bare choice id under _fpc.
                analytics.logEvent(assignmentParams, "fp", "personalization_assignment");
                final Bundle choiceParams = new Bundle();
                choiceParams.putString("_fpid", choiceId);
                analytics.logEvent(choiceParams, "fp", "_fpc");
                break;
        }
    }
}
