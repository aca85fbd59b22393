/*
 * Acts as one object standing in for many callback and factory interfaces. The int type chosen at
 * construction decides how methods shared by several interfaces behave, and state holds whatever
 * the chosen role works on, such as an Activity, a content provider client, a layout manager, a
 * session component or a counter. Most methods cast state to the type their role expects, so a
 * handler should be called only through the methods that match the constructor that built it; a
 * mismatch fails at the cast. Several methods read and write fields of the objects held in state
 * rather than fields of this class.
 */
package app.measure;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaCodec;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.Surface;
import android.view.View;

import androidx.profileinstaller.ProfileInstallReceiver;
import androidx.recyclerview.widget.RecyclerView;

import adclient.AdFlags;
import adsinternal.AdServices;
import adcore.AdSession;
import adlog.AdLog;
import adreport.ResultHelper;
import app.ads.ScarAdAdapter;
import app.bridge.MultiTypeHandler;
import cache.BoundedMap;
import capture.EncoderSession;
import flutterplatform.ChannelResult;
import checks.Checks;
import di.Cached;
import di.Memoizer;
import encoder.EncodeResult;
import encoder.MediaEncoder;
import errors.SourceException;
import app.bridge3.ResourceHolder;
import exec.TaskRunner;
import exif.ExifFile;
import fonts.QueryClient;
import futures.FutureListener;
import geometry.BoundsJson;
import holder.ComponentSet;
import inject.InstanceFactory;
import recycler.BoundsCallback;
import androidx.recyclerview.widget.RecyclerView.LayoutManager;
import recycler.ItemLayoutParams;
import loader.ErrorThrower;
import loader.LoadCallback;
import loader.Loadable;
import loader.Loader;
import loading.AssetFetcherFactory;
import loading.AssetResourceLoader;
import loading.ResourceLoader;
import loading.LoaderFactory;
import loading.LoaderRegistry;
import loading.UriFetcherFactory;
import loading.DelegatingLoader;
import logging.Log2;
import metrics.Counter;
import pipeline.Pipeline;
import pipeline.Stage;
import profile.ResultCallback;
import request.HeaderStore;
import request.Request;
import request.RequestState;
import retry.RetryDecision;
import app.scar.AdRequestInfo;
import scar.LoadListener;
import scarads.ScarAd;
import scarload.LoadRequest;
import signals.SignalGenerator;
import source.SourceLoadable;
import source.SourceTracker;
import stream.StreamSource;
import stream.StreamTask;
import sync.SyncState;
import tasks.RenderedFrameRunnable;
import text.Strings;
import video.FrameListener;
import video.VideoRenderer;
import wiring.Binding;
import playcore.ContextHolder;
import wiring.ProviderSwitch;

import com.google.android.gms.internal.ads.Rs;
import com.google.android.gms.internal.ads.qw;
import com.google.android.gms.internal.ads.s7_2;
import com.google.android.gms.internal.ads.w7_2;

import j$.util.concurrent.ConcurrentHashMap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ConcurrentModificationException;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONObject;

/**
 * Implements several unrelated callback interfaces; {@link #type} selects which
 * behaviour a shared method uses and what {@link #state} holds.
 */
public final class MultiHandler
        implements LoadCallback, QueryClient, Rs, ResultCallback, ErrorThrower, InstanceFactory,
        com.dexterous.flutterlocalnotifications.h_2, FutureListener, LoaderFactory, AssetFetcherFactory,
        UriFetcherFactory, BoundsCallback, LoadListener, FrameListener, qw, Counter {

    /**
     * Role selector fixed at construction; the switch statements in onAcquireFailed, createLoader,
     * onLoadStarted, onSuccess, onDownloadComplete and onLoadError branch on it.
     */
    public final int type;
    /**
     * Object the current role works on. Its runtime type depends on the constructor used and must
     * match the casts in the methods called; takeStream clears it to null.
     */
    public Object state;

    /**
     * Creates a fresh state for the given type: 3 gets a BoundedMap, 27 an AtomicLong read by
     * incrementCounter, 29 an AtomicInteger starting at zero, and every other type a two-element
     * int array that getViewBoundsJson fills with screen coordinates.
     */
    public MultiHandler(int type) {
        this.type = type;
        switch (type) {
            case 3:
                state = new BoundedMap(5, 1.0f, false);
                break;
            case 27:
                state = new AtomicLong();
                break;
            case 29:
                state = new AtomicInteger(0);
                break;
            default:
                state = new int[2];
                break;
        }
    }

    /**
     * Sets only the type and leaves state null, so it suits roles whose methods do not read state,
     * such as createAssetFetcher or logCompressedProfile.
     */
    public MultiHandler(int type, boolean flag) {
        this.type = type;
    }

    /**
     * General form: the caller supplies state directly and must make its type match the methods
     * that will be called.
     */
    public MultiHandler(Object state, int type) {
        this.type = type;
        this.state = state;
    }

    /**
     * Type 5: builds a small provider graph around the given holder. The TaggedDelegate
     * providerRef is shared by both ProviderSwitch instances, the MultiTypeHandler and the
     * Binding, every node is passed through Memoizer.memoize, and the outermost wrapped
     * TaggedDelegate becomes state.
     */
    public MultiHandler(ContextHolder arg) {
        this.type = 5;
        TaggedDelegate providerRef = new TaggedDelegate(arg, 8);
        Cached switchProvider = Memoizer.memoize(new ProviderSwitch(providerRef, 1));
        Cached handlerProvider = Memoizer.memoize(new MultiTypeHandler(17, providerRef, switchProvider));
        Cached fallbackProvider = Memoizer.memoize(new ProviderSwitch(providerRef, 0));
        Cached bindingProvider = Memoizer.memoize(new Binding(handlerProvider, fallbackProvider, providerRef));
        this.state = Memoizer.memoize(new TaggedDelegate(bindingProvider, 6));
    }

    public MultiHandler(AdSession arg) {
        this.type = 6;
        // getClass() makes a null session fail here with NullPointerException instead of at a
        // later use of state.
        arg.getClass();
        this.state = arg;
    }

    /**
     * Type 0 role used by SessionComponent: checkForegroundStart, onSessionResume and startSession
     * all read state as this component.
     */
    public MultiHandler(SessionComponent arg) {
        this.type = 0;
        arg.getClass();
        this.state = arg;
    }

    /**
     * Type 26 role for the signal generator callbacks a and o, which read and update the
     * generator's retry count and initialized flag.
     */
    public MultiHandler(SignalGenerator arg) {
        this.type = 26;
        arg.getClass();
        this.state = arg;
    }

    /**
     * Type 10: state is the Activity whose cache directory saveScaledBitmap writes into; the
     * helper argument is not stored.
     */
    public MultiHandler(Activity activity, androidx.fragment.app.b0_2 helper) {
        this.type = 10;
        this.state = activity;
    }

    /**
     * Type 12: state is a ContextHolder built around the context with tag 1.
     */
    public MultiHandler(Context context) {
        this.type = 12;
        ContextHolder contextHolder = new ContextHolder(context, 1);
        this.state = contextHolder;
    }

    /**
     * Type 7: acquireUnstableContentProviderClient returns null when no provider matches the URI,
     * and both queryFonts and close allow for that; close must be called to release a client that
     * was acquired.
     */
    public MultiHandler(Context context, Uri uri) {
        this.type = 7;
        this.state = context.getContentResolver().acquireUnstableContentProviderClient(uri);
    }

    private final void handleLoadCanceled(Loadable loadable, long elapsedRealtimeMs, long loadDurationMs, boolean released) {}

    /**
     * Extract bounds and return JSON data
     */
    public JSONObject getViewBoundsJson(android.view.View view) {
        // A missing view yields an all-zero bounds object instead of failing.
        if (view == null) {
            return BoundsJson.create(0, 0, 0, 0);
        }

        int viewHeight = view.getHeight();
        int viewWidth = view.getWidth();

        // Uses the int[2] from the default constructor branch as a scratch buffer;
        // getLocationOnScreen overwrites it on every call, so it holds only the latest view's
        // coordinates.
        int[] viewCoordinates = (int[]) state;
        view.getLocationOnScreen(viewCoordinates);
        int globalX = viewCoordinates[0];
        int globalY = viewCoordinates[1];

        return BoundsJson.create(globalX, globalY, viewWidth, viewHeight);
    }

    /**
     * Builds a Request from the header map and attaches a fresh RequestState, so requests built by
     * the same handler get separate state objects.
     */
    public Request buildRequest() {
        HeaderStore headers = (HeaderStore) this.state;
        Map headerMap = headers.toMap();
        Request request = new Request(headerMap);
        request.state = new RequestState();
        return request;
    }

    /**
     * Hands the stream over once: state is cleared, so a second call returns null and the caller
     * becomes responsible for closing the stream.
     */
    public InputStream takeStream() {
        InputStream stream = (InputStream) this.state;
        this.state = null;
        return stream;
    }

    /**
     * State is a RecyclerView. The child at the index, when present, is passed to RecyclerView.F
     * and has its animation cleared before removal, and removeViewAt runs even when no child
     * exists at that index.
     */
    public void removeChildAt(int index) {
        RecyclerView recyclerView = (RecyclerView) this.state;
        View childAt = recyclerView.getChildAt(index);
        if (childAt != null) {
            RecyclerView.F(childAt);
            childAt.clearAnimation();
        }
        recyclerView.removeViewAt(index);
    }

    /**
     * Returns the path of a downscaled, recompressed copy in the Activity's cache directory, or
     * the original path when the bounds can't be read, nothing needs changing or the full decode
     * fails; an IOException from saving is rethrown as RuntimeException.
     */
    public String resizeImage(String imagePath, Double maxWidth, Double maxHeight, int imageQuality) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions without allocating pixels; outWidth and
        // outHeight are -1 when the file can't be decoded.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        float originalWidth = options.outWidth;
        float originalHeight = options.outHeight;
        Checks.checkValue(originalWidth, "width");
        Checks.checkValue(originalHeight, "height");
        if (originalWidth != -1.0f && originalHeight != -1.0f) {
            // No size limits and a quality of 100 or more means the file is returned untouched.
            if (maxWidth == null && maxHeight == null && imageQuality >= 100) {
                return imagePath;
            }
            try {
                String[] pathParts = imagePath.split("/");
                String imageName = pathParts[pathParts.length - 1];
                double width = originalWidth;
                double height = originalHeight;
                double aspectRatio = width / height;
                boolean hasMaxWidth = maxWidth != null;
                boolean hasMaxHeight = maxHeight != null;
                // Each limit is rounded and can only lower a side, never enlarge it.
                double targetWidth = hasMaxWidth ? Math.min(width, Math.round(maxWidth)) : width;
                double targetHeight = hasMaxHeight ? Math.min(height, Math.round(maxHeight)) : height;
                boolean shouldDownscaleWidth = hasMaxWidth && maxWidth < width;
                boolean shouldDownscaleHeight = hasMaxHeight && maxHeight < height;
                // When a side must shrink, the other side is recomputed from the original aspect
                // ratio, keeping the fit that lies inside both limits. Example: 4000x3000 with
                // maxWidth 1000 and no maxHeight gives targets 1000x3000; heightForWidth is 750,
                // not above 3000, so the height becomes 750 and the result is 1000x750.
                if (shouldDownscaleWidth || shouldDownscaleHeight) {
                    double widthForHeight = targetHeight * aspectRatio;
                    double heightForWidth = targetWidth / aspectRatio;
                    if (heightForWidth > targetHeight) {
                        targetWidth = Math.round(widthForHeight);
                    } else {
                        targetHeight = Math.round(heightForWidth);
                    }
                }
                float scaledWidth = (float) targetWidth;
                float scaledHeight = (float) targetHeight;
                Checks.checkValue(scaledWidth, "width");
                Checks.checkValue(scaledHeight, "height");
                BitmapFactory.Options sampleOptions = new BitmapFactory.Options();
                int requestedWidth = (int) scaledWidth;
                int requestedHeight = (int) scaledHeight;
                int outHeight = options.outHeight;
                int outWidth = options.outWidth;
                // Picks the largest power-of-two sample size that keeps the decoded bitmap at
                // least as large as the target on both sides. For 4000x3000 down to 1000x750 the
                // halves are 2000 and 1500; divided by 1 and then by 2 they stay at or above 1000
                // and 750, so the size doubles to 4; at 4 they drop to 500 and 375 and the loop
                // stops, so decoding yields 1000x750.
                int sampleSize = 1;
                if (outHeight > requestedHeight || outWidth > requestedWidth) {
                    int halfHeight = outHeight / 2;
                    int halfWidth = outWidth / 2;
                    while (halfHeight / sampleSize >= requestedHeight && halfWidth / sampleSize >= requestedWidth) {
                        sampleSize *= 2;
                    }
                }
                sampleOptions.inSampleSize = sampleSize;
                Bitmap decodedBitmap = BitmapFactory.decodeFile(imagePath, sampleOptions);
                // A failed full decode falls back to the original path.
                if (decodedBitmap == null) {
                    return imagePath;
                }
                File scaledFile = saveScaledBitmap(decodedBitmap, (double) scaledWidth, (double) scaledHeight, imageQuality, imageName);
                String path = scaledFile.getPath();
                // Copies Exif metadata from the source file to the scaled file; a failure here is
                // only logged, so the scaled image is still returned.
                try {
                    androidx.fragment.app.b0_2.p(new ExifFile(imagePath), new ExifFile(path));
                } catch (Exception exifError) {
                    Log.e("ImageResizer", "Error preserving Exif data on selected image: " + exifError);
                }
                return scaledFile.getPath();
            } catch (IOException ioError) {
                throw new RuntimeException(ioError);
            }
        }
        return imagePath;
    }

    /**
     * Scales the bitmap to the exact target size, compresses it in memory, then writes it as
     * scaled_ plus the image name in the cache directory of the Activity held in state, replacing
     * any file with that name. Images with alpha are stored as PNG, for which Android ignores the
     * quality value; others become JPEG at the given quality.
     */
    public File saveScaledBitmap(
            Bitmap bitmap, Double width, Double height, int quality, String imageName) throws IOException {
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, width.intValue(), height.intValue(), false);
        String fileName = Strings.concat("/scaled_", imageName);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        boolean hasAlpha = scaledBitmap.hasAlpha();
        if (hasAlpha) {
            Log.d("ImageResizer", "image_picker: compressing is not supported for type PNG. Returning the image with original quality");
        }
        scaledBitmap.compress(hasAlpha ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, quality, byteArrayOutputStream);
        File cacheDir = ((Activity) this.state).getCacheDir();
        File file = new File(cacheDir, fileName);
        // Creates missing parent directories so the FileOutputStream below can open the file.
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        // try-with-resources closes the stream even if the write throws, and the IOException
        // propagates to resizeImage.
        try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
            fileOutputStream.write(byteArrayOutputStream.toByteArray());
        }
        return file;
    }

    /**
     * Acts only when the stored session has expired at the current wall-clock time: it raises the
     * startup flag and starts a session at once only if this process is in the foreground.
     * Otherwise the flag stays set, and the next onSessionResume starts the session.
     */
    public void checkForegroundStart() {
        SessionComponent sessionComponent = (SessionComponent) this.state;
        sessionComponent.checkThread();
        ConsentManager consentManager = (ConsentManager) sessionComponent.owner;
        MeasurementPreferences preferences = consentManager.preferences;
        ConsentManager.checkComponent(preferences);
        consentManager.clock.getClass();
        if (preferences.isSessionExpired(System.currentTimeMillis())) {
            MeasurementPreferences currentPreferences = consentManager.preferences;
            ConsentManager.checkComponent(currentPreferences);
            currentPreferences.startupFlag.set(true);
            ActivityManager.RunningAppProcessInfo runningAppProcessInfo = new ActivityManager.RunningAppProcessInfo();
            ActivityManager.getMyMemoryState(runningAppProcessInfo);
            // 100 is ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND.
            if (runningAppProcessInfo.importance == 100) {
                ServiceLogger serviceLogger = consentManager.logger;
                ConsentManager.checkComponent(serviceLogger);
                serviceLogger.verbose.log("Detected application was in foreground");
                consentManager.clock.getClass();
                startSession(System.currentTimeMillis());
            }
        }
    }

    /**
     * When the session has expired at timestampMs, this raises the startup flag and resets the
     * session tracker. It then records timestampMs as the last activity, which happens after the
     * expiry check, and starts a session whenever the flag is set, including a flag left set by
     * checkForegroundStart.
     */
    public void onSessionResume(long timestampMs, boolean flag) {
        SessionComponent sessionComponent = (SessionComponent) this.state;
        sessionComponent.checkThread();
        sessionComponent.ensureMainHandler();
        ConsentManager consentManager = (ConsentManager) sessionComponent.owner;
        MeasurementPreferences preferences = consentManager.preferences;
        ConsentManager.checkComponent(preferences);
        boolean expired = preferences.isSessionExpired(timestampMs);
        MeasurementPreferences currentPreferences = consentManager.preferences;
        if (expired) {
            ConsentManager.checkComponent(currentPreferences);
            currentPreferences.startupFlag.set(true);
            consentManager.getSessionTracker().reset();
        }
        ConsentManager.checkComponent(currentPreferences);
        currentPreferences.lastActivityTime.set(timestampMs);
        if (currentPreferences.startupFlag.get()) {
            startSession(timestampMs);
        }
    }

    /**
     * Does nothing unless measurement is enabled. Otherwise the session id is the timestamp in
     * whole seconds, for example 12,345,678 ms gives 12345. The id is set as the _sid user
     * property and stored in preferences, the startup flag is cleared, and an _s event carrying
     * _sid is logged, followed by an _ssr event when the stored ffr value is non-empty.
     */
    public void startSession(long timestampMs) {
        SessionComponent sessionComponent = (SessionComponent) this.state;
        sessionComponent.checkThread();
        ConsentManager consentManager = (ConsentManager) sessionComponent.owner;
        if (consentManager.isMeasurementEnabled()) {
            MeasurementPreferences preferences = consentManager.preferences;
            ConsentManager.checkComponent(preferences);
            preferences.lastActivityTime.set(timestampMs);
            consentManager.clock.getClass();
            // The elapsed-realtime value is only logged; the session id comes from the wall-clock
            // timestampMs.
            long elapsedRealtime = SystemClock.elapsedRealtime();
            ServiceLogger serviceLogger = consentManager.logger;
            ConsentManager.checkComponent(serviceLogger);
            serviceLogger.verbose.log(Long.valueOf(elapsedRealtime), "Session started, time");
            long sessionIdSeconds = timestampMs / 1000L;
            Long sessionId = sessionIdSeconds;
            ConsentRequest consentRequest = consentManager.consentRequest;
            ConsentManager.checkComponent(consentRequest);
            consentRequest.setUserProperty(timestampMs, sessionId, "auto", "_sid");
            ConsentManager.checkComponent(preferences);
            preferences.sessionId.set(sessionIdSeconds);
            preferences.startupFlag.set(false);
            Bundle sessionBundle = new Bundle();
            sessionBundle.putLong("_sid", sessionIdSeconds);
            ConsentManager.checkComponent(consentRequest);
            consentRequest.logEvent(timestampMs, sessionBundle, "auto", "_s");
            String ffrValue = preferences.ffr.get();
            if (!TextUtils.isEmpty(ffrValue)) {
                Bundle ffrBundle = new Bundle();
                ffrBundle.putString("_ffr", ffrValue);
                ConsentManager.checkComponent(consentRequest);
                consentRequest.logEvent(timestampMs, ffrBundle, "auto", "_ssr");
            }
        }
    }

    /**
     * Success path of the signal generator's webview setup. When the flag read from AdFlags is
     * true, it reports an sgs event with the current retry count and marks the generator
     * initialized, which stops further retries in o.
     */
    @Override
    public void a(Object result) {
        AdLog.debug("Initialized webview successfully for SDKCore.");
        s7_2 flagKey = w7_2.da;
        if (((Boolean) AdFlags.INSTANCE.store.get(flagKey)).booleanValue()) {
            SignalGenerator signalGenerator = (SignalGenerator) this.state;
            ResultHelper.report(signalGenerator.reportContext, "sgs", new Pair("se", "query_g"), new Pair("ad_format", "BANNER"), new Pair("rtype", Integer.toString(6)), new Pair("scar", "true"), new Pair("sgi_rn", Integer.toString(signalGenerator.retryCount.get())));
            signalGenerator.initialized.set(true);
        }
    }

    /**
     * Surfaces the loader's pending error first, then the source's own pendingError; sneakyThrow
     * lets checked exceptions such as SourceException escape unwrapped even though no throws
     * clause is declared.
     */
    @Override
    public void rethrowPending() {
        try {
            StreamSource streamSource = (StreamSource) this.state;
            streamSource.loader.rethrowPending();
            SourceException pendingError = streamSource.pendingError;
            if (pendingError != null) {
                throw pendingError;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Collects the components of the ComponentSet in state into a new Pipeline. The constructor
     * takes the four runners first and the two stages after them, not in the order they are read
     * here.
     */
    @Override
    public Object buildSnapshot() {
        Object defaultPipeline = Pipeline.DEFAULT;
        ComponentSet components = (ComponentSet) this.state;
        TaskRunner primaryRunner = (TaskRunner) components.primaryRunner;
        Stage startStage = (Stage) components.startStage;
        Stage endStage = (Stage) components.endStage;
        TaskRunner diskRunner = (TaskRunner) components.diskRunner;
        TaskRunner sourceRunner = (TaskRunner) components.sourceRunner;
        TaskRunner extraRunner = (TaskRunner) components.extraRunner;
        Binding binding = (Binding) components.binding;
        return new Pipeline(primaryRunner, diskRunner, sourceRunner, extraRunner, startStage, endStage, binding);
    }

    /**
     * Releases the provider client acquired by the type 7 constructor; a null client, left when no
     * provider matched, is skipped.
     */
    @Override
    public void close() {
        ContentProviderClient client = (ContentProviderClient) this.state;
        if (client != null) {
            client.release();
        }
    }

    /**
     * Maps the profile installer result code to its name; unknown codes, including 9, log an empty
     * message. Codes 6, 7 and 8 are logged as errors with data cast to Throwable, so for those
     * codes data must be a Throwable or null. The code is then stored on the receiver held in
     * state.
     */
    @Override
    public void onInstallResult(int code, Serializable data) {
        String message;
        switch (code) {
            case 1:
                message = "RESULT_INSTALL_SUCCESS";
                break;
            case 2:
                message = "RESULT_ALREADY_INSTALLED";
                break;
            case 3:
                message = "RESULT_UNSUPPORTED_ART_VERSION";
                break;
            case 4:
                message = "RESULT_NOT_WRITABLE";
                break;
            case 5:
                message = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                break;
            case 6:
                message = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                break;
            case 7:
                message = "RESULT_IO_EXCEPTION";
                break;
            case 8:
                message = "RESULT_PARSE_EXCEPTION";
                break;
            case 10:
                message = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                break;
            case 11:
                message = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                break;
            default:
                message = "";
                break;
        }
        if (code == 6 || code == 7 || code == 8) {
            Log.e("ProfileInstaller", message, (Throwable) data);
        } else {
            Log.d("ProfileInstaller", message);
        }
        ((ProfileInstallReceiver) this.state).setResultCode(code);
    }

    /**
     * Records the time from startTimeMs to now as a latency in the session metrics for the event
     * type; both times are wall-clock milliseconds.
     */
    @Override
    public void e(int eventType, long startTimeMs) {
        ((AdSession) this.state).metrics.recordLatency(eventType, System.currentTimeMillis() - startTimeMs);
    }

    /**
     * Type 4 logs the configuration failure and fails the encoder session. Other types report to
     * the MediaEncoder behind the TaggedDelegate, with error code 1 for MediaCodec.CodecException
     * and 0 for any other throwable, passing along the throwable's message.
     */
    @Override
    public void onAcquireFailed(Throwable error) {
        switch (this.type) {
            case 4:
                Log2.error("VideoEncoderSession", "VideoEncoder configuration failed.", error);
                EncoderSession encoderSession = (EncoderSession) this.state;
                encoderSession.fail();
                return;
            default:
                boolean isCodecError = error instanceof MediaCodec.CodecException;
                TaggedDelegate taggedDelegate = (TaggedDelegate) this.state;
                if (isCodecError) {
                    MediaEncoder errorSink = (MediaEncoder) taggedDelegate.target;
                    MediaCodec.CodecException codecException = (MediaCodec.CodecException) error;
                    errorSink.getClass();
                    errorSink.notifyError(1, codecException.getMessage(), codecException);
                } else {
                    MediaEncoder fallbackSink = (MediaEncoder) taggedDelegate.target;
                    fallbackSink.notifyError(0, error.getMessage(), error);
                }
        }
    }

    /**
     * When the renderer has an output surface, this posts a rendered-frame notification stamped
     * with the elapsed time at this call to the dispatcher's handler, if one exists. It marks the
     * first frame rendered even without a handler; with no surface nothing changes.
     */
    @Override
    public void onSurfaceReady() {
        VideoRenderer renderer = (VideoRenderer) this.state;
        Surface surface = renderer.outputSurface;
        if (surface != null) {
            ResourceHolder resourceHolder = renderer.eventDispatcher;
            Handler handler = (Handler) resourceHolder.primary;
            if (handler != null) {
                long elapsedRealtime = SystemClock.elapsedRealtime();
                handler.post(new RenderedFrameRunnable(resourceHolder, surface, elapsedRealtime));
            }
            renderer.firstFrameRendered = true;
        }
    }

    /**
     * Type 15 builds an asset loader over the AssetManager in state, together with this handler.
     * Other types return a DelegatingLoader wrapping this handler. The registry argument is not
     * used.
     */
    @Override
    public ResourceLoader createLoader(LoaderRegistry factory) {
        switch (this.type) {
            case 15:
                return new AssetResourceLoader(0, (AssetManager) this.state, this);
            default:
                return new DelegatingLoader(this);
        }
    }

    /**
     * Like e, but records the elapsed time through recordEvent together with the detail string and
     * two null arguments.
     */
    @Override
    public void i(int eventType, String detail, long startTimeMs) {
        ((AdSession) this.state).metrics.recordEvent(eventType, System.currentTimeMillis() - startTimeMs, null, null, detail);
    }

    /**
     * Gives the child's top edge, including its decoration inset and margin: with top 120, inset 8
     * and margin 4 the result is 108. The getClass call only requires state to be non-null.
     */
    @Override
    public int getChildStart(View view) {
        ItemLayoutParams params = (ItemLayoutParams) view.getLayoutParams();
        ((LayoutManager) this.state).getClass();
        return view.getTop() - params.insets.top - params.topMargin;
    }

    /**
     * The atomic increment means concurrent callers never lose a count; state is the AtomicLong
     * from type 27.
     */
    @Override
    public void incrementCounter() {
        ((AtomicLong) this.state).getAndAdd(1L);
    }

    @Override
    public void logCompressedProfile() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
    }

    /**
     * Usable area starts below the layout's top padding.
     */
    @Override
    public int getParentStart() {
        LayoutManager itemLayout = (LayoutManager) this.state;
        return itemLayout.getPaddingTop();
    }

    @Override
    public void onLoadStarted(Loadable loadable, long elapsedRealtimeMs, long loadDurationMs, boolean released) {
        switch (this.type) {
            case 8:
                return;
            default:
                return;
        }
    }

    /**
     * Failure path of the signal generator's webview setup. It reports the error and an sgf event,
     * then retries only while the AdFlags flag is on, no success has been recorded, and the count
     * read before incrementing is below the configured limit. With a limit of 2, the failures seen
     * at counts 0 and 1 retry, and the third failure stops.
     */
    @Override
    public void o(Throwable error) {
        AdServices.INSTANCE.reporter.report("SignalGeneratorImpl.initializeWebViewForSignalCollection", error);
        SignalGenerator signalGenerator = (SignalGenerator) this.state;
        ResultHelper.report(signalGenerator.reportContext, "sgf", new Pair("sgf_reason", error.getMessage()), new Pair("se", "query_g"), new Pair("ad_format", "BANNER"), new Pair("rtype", Integer.toString(6)), new Pair("scar", "true"), new Pair("sgi_rn", Integer.toString(signalGenerator.retryCount.get())));
        AdLog.warn("Failed to initialize webview for loading SDKCore. ", error);
        s7_2 flagKey = w7_2.da;
        AdFlags config = AdFlags.INSTANCE;
        if (((Boolean) config.store.get(flagKey)).booleanValue() && !signalGenerator.initialized.get()) {
            AtomicInteger retryCount = signalGenerator.retryCount;
            if (retryCount.getAndIncrement() < ((Integer) config.store.get(w7_2.ea)).intValue()) {
                signalGenerator.initializeWebView();
            }
        }
    }

    /**
     * Stores the loaded ad in the adapter's ConcurrentHashMap under the request id, replacing any
     * earlier ad for that id; ConcurrentHashMap rejects a null id or ad with NullPointerException.
     */
    @Override
    public void onAdLoaded() {
        LoadRequest loadRequest = (LoadRequest) this.state;
        ((ConcurrentHashMap) ((ScarAdAdapter) loadRequest.adapter).loadedAds).put(((AdRequestInfo) loadRequest.params).id, (ScarAd) loadRequest.ad);
    }

    @Override
    public void onSuccess(Object result) {
        switch (this.type) {
            case 4:
                result = (EncodeResult) result;
                return;
            default:
                result = (Void) result;
                return;
        }
    }

    /**
     * Fails the pending channel result with the permissionRequestInProgress code and a fixed
     * message.
     */
    @Override
    public void p() {
        ((ChannelResult) this.state).error(null, "permissionRequestInProgress", "Another permission request is already in progress");
    }

    /**
     * Runs the query with the fixed selection "query = ?" filled from selectionArgs. Returns null
     * when no provider client exists or the provider call throws RemoteException, so callers must
     * handle a null cursor.
     */
    @Override
    public Cursor queryFonts(Uri uri, String[] projection, String[] selectionArgs) {
        ContentProviderClient contentProviderClient = (ContentProviderClient) this.state;
        if (contentProviderClient == null) {
            return null;
        }
        try {
            return contentProviderClient.query(uri, projection, "query = ?", selectionArgs, null, null);
        } catch (RemoteException remoteError) {
            Log.w("FontsProvider", "Unable to query the content provider", remoteError);
            return null;
        }
    }

    /**
     * Usable area ends at the layout's height minus its bottom padding; together with
     * getParentStart, it bounds the child edges from getChildStart and getChildEnd.
     */
    @Override
    public int getParentEnd() {
        LayoutManager itemLayout = (LayoutManager) this.state;
        return itemLayout.height - itemLayout.getPaddingBottom();
    }

    /**
     * State must be a ContentResolver, as supplied through the general constructor; each call
     * builds a new fetcher for the URI.
     */
    @Override
    public com.bumptech.glide.load.data.e_2 createUriFetcher(Uri uri) {
        ContentResolver contentResolver = (ContentResolver) this.state;
        return new com.bumptech.glide.load.data.n_2(1, uri, contentResolver);
    }

    /**
     * Default types read SyncState.available under its lock and act after releasing it. When
     * unavailable, the task's listener fails with an IOException wrapping
     * ConcurrentModificationException; otherwise the task completes normally.
     */
    @Override
    public void onDownloadComplete(Loadable loadable, long elapsedRealtimeMs, long loadDurationMs) {
        switch (this.type) {
            case 8:
                return;
            default:
                StreamTask streamTask = (StreamTask) this.state;
                boolean available;
                synchronized (SyncState.lock) {
                    available = SyncState.available;
                }
                if (!available) {
                    IOException failure = new IOException(new ConcurrentModificationException());
                    streamTask.listener.onFailure(failure);
                } else {
                    streamTask.complete();
                }
                return;
        }
    }

    /**
     * Default types forward the error to the stream task's listener. Every type returns
     * Loader.NO_RETRY, whatever errorCount is.
     */
    @Override
    public RetryDecision onLoadError(
            Loadable loadable, long elapsedRealtimeMs, long loadDurationMs, IOException error, int errorCount) {
        switch (this.type) {
            case 8:
                SourceLoadable sourceLoadable = (SourceLoadable) loadable;
                SourceTracker tracker = (SourceTracker) this.state;
                if (!tracker.released) {
                    MultiTypeHandler trackerHandler = tracker.handler;
                }
                break;
            default:
                StreamTask streamTask = (StreamTask) this.state;
                streamTask.listener.onFailure(error);
                break;
        }
        return Loader.NO_RETRY;
    }

    /**
     * Only when an output surface is present, this calls updateDroppedCounters with 0 and 1.
     */
    @Override
    public void onSurfaceDetached() {
        VideoRenderer renderer = (VideoRenderer) this.state;
        if (renderer.outputSurface != null) {
            renderer.updateDroppedCounters(0, 1);
        }
    }

    /**
     * Ignores state; each call wraps the given asset manager and path in a new fetcher.
     */
    @Override
    public com.bumptech.glide.load.data.e_2 createAssetFetcher(AssetManager assetManager, String path) {
        return new com.bumptech.glide.load.data.k_2(assetManager, path, 0);
    }

    @Override
    public View getChildAt(int index) {
        return ((LayoutManager) this.state).getChildAt(index);
    }

    /**
     * Completes the channel result with the granted flag as a Boolean.
     */
    @Override
    public void y(boolean granted) {
        ((ChannelResult) this.state).success(Boolean.valueOf(granted));
    }

    /**
     * Mirrors getChildStart for the bottom edge: bottom 300, inset 8 and margin 4 give 312.
     */
    @Override
    public int getChildEnd(View view) {
        ItemLayoutParams params = (ItemLayoutParams) view.getLayoutParams();
        ((LayoutManager) this.state).getClass();
        return view.getBottom() + params.insets.bottom + params.bottomMargin;
    }

    /** Rethrows any throwable, checked or not, without declaring it. */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T is erased at runtime, so the original throwable is thrown
        // unchanged and no value is ever returned.
        throw (T) thrown;
    }
}
