/*
 * Wraps many unrelated small jobs in one Runnable: the kind field picks a branch of run, and
 * payload and target carry that branch's two operands, recovered by casts when the task runs. The
 * branches cover future callbacks, frame reassembly for a socket session, database listener and
 * write callbacks, work scheduling, app set ID storage, script evaluation in a web view,
 * delayed-task firing and several measurement consent and property updates. Kind 22 runs the long
 * initialize routine. That routine builds and initializes the measurement components in a fixed
 * order on the worker thread, then applies default consent, checks upload preconditions and
 * schedules trigger URI fetching. The typed constructors at the end fix kind and check the target
 * for null, while the generic constructors take any kind and operands.
 */
package app.measurement;

import app.animation.PendingTask;

import sessions.SessionWorker;

import app.dispatch.StringPreference;

import work.Logger2;
import work.WorkResult;

import app.tasks2.QueryRegistration;
import app.tasks2.RemoveListenerTask;
import firebasedb.Repository;

import runtime.MeasurementReceiver;
import runtime.ThreadChecks;

import web.BridgeWebView;
import web.JsSupport;
import web.WebBridge;
import web.WebSession;

import prefs.LongPreference;

import app.measure.AppIdResolver;
import app.measure.AppIdentity;
import app.measure.ClientContext;
import app.measure.ClientTask;
import app.measure.ConsentManager;
import app.measure.ConsentRequest;
import app.measure.ConsentSettings;
import app.measure.ConsentStatus;
import app.measure.ConsentSync;
import app.measure.ConsentType;
import app.measure.ContextTask;
import app.measure.DelayedRunnable;
import app.measure.DelayedTask;
import app.measure.DmaConsent;
import app.measure.EventComponent;
import app.measure.Flags;
import app.measure.JobComponent;
import app.measure.LocalStore;
import measure.LogKey;
import app.measure.MeasurementConfig;
import app.measure.MeasurementPreferences;
import measure.MeasurementCore;
import app.measure.MeasurementUtils;
import app.measure.PreferenceListener;
import app.measure.PropertyRecord;
import app.measure.ReferrerConnection;
import app.measure.ReferrerHelper;
import measure.MeasurementConnector;
import app.measure.Scheduler;
import app.measure.SchedulerHost;
import measure.CoreDelegate;
import app.measure.ServiceLogger;
import app.measure.SessionComponent;
import app.measure.TriggerRecord;

import app.tasks.ReferenceCallback;

import android.app.job.JobScheduler;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.webkit.WebView;

import androidx.work.impl.workers.ConstraintTrackingWorker;

import com.google.android.gms.internal.measurement.B_2;
import com.google.android.gms.internal.measurement.T3_2;
import com.google.android.gms.internal.measurement.U_2;
import com.google.android.gms.internal.measurement.z_2;
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;

import j$.util.Objects;

import java.io.EOFException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.FutureCallback;
import futures.FutureUtils;

import checks.Checks;

import init.InitParams;
import monitor.HealthMonitor;
import logging.LogChannel;
import compat.Receivers;
import emoji.DeviceInfo;
import emoji.PackageVerifier;
import support.AppSetException;
import app.channel.handlers.DispatchHandler;
import app.channel.handlers.StyleBuilder;
import frames.FrameDispatcher;
import frames.FrameReader;
import transport.Frame;
import coroutines.PendingContinuation;
import results.ResultFactory;
import dberrors.DbError;
import database.DbException;
import database.Reference;
import database.Snapshot;
import listeners.ListenerScope;
import query.CodeCallback;
import view.QueryParams;
import query.QueuedEvent;
import write.WriteCallback;
import outcome.Outcome;
import handlers.OutcomeHandler;
import scheduling.DelayedScheduler;
import model.WorkSpecRecord;
import text.Strings;
import appset.AppSetIdInfo;
import observers.StateObserver;
import trackers.StateTracker;
import completion.Resolver;
import counting.TaskCounter;
import binder.BaseProxy;
import app.measure.EventInterceptor;
import base.Component;

public final class TaskRunnable implements Runnable {
    /**
     * Selects the branch taken by run and by toString. Values 0 to 28 have their own cases, and
     * any other value falls to the default branch, which treats payload as a ConsentRequest and
     * target as a String id.
     */
    public final int kind;
    /**
     * First operand of the selected branch. Its type depends on kind and is only recovered by a
     * cast inside run, so a mismatched pairing shows up as a ClassCastException when the task
     * runs, not when it is built.
     */
    public final Object payload;
    /**
     * Second operand of the selected branch, cast like payload. The typed constructors pass it
     * through requireNonNull before storing it, so those kinds never see a null target.
     */
    public final Object target;

    /**
     * Generic constructor that takes target before payload. The trailing flag is not read; it only
     * makes this signature differ from the three-argument constructor below, which takes payload
     * first.
     */
    public TaskRunnable(
            int kind,
            Object target,
            Object payload
            , boolean dummy
    ) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Builds a kind 9 task: run later completes the write callback's pending task, failing it with
     * a DbException when error is non-null and giving it a null result otherwise.
     */
    public TaskRunnable(WriteCallback callback, DbError error, Reference reference) {
        this.kind = 9;
        this.payload = callback;
        this.target = error;
    }

    /**
     * Generic constructor with payload first. The caller must pair kind with operands of the types
     * that the matching case in run casts them to.
     */
    public TaskRunnable(
            int kind,
            Object payload,
            Object target
    ) {
        this.kind = kind;
        this.payload = payload;
        this.target = target;
    }

    /**
     * Used by kind 19. It holds the monitor of the worker's Y object while reading Z and calling
     * y0, so the check and the call happen as one step relative to any other code that
     * synchronizes on the same object.
     */
    private final void deliverResult() {
        synchronized (((ConstraintTrackingWorker) this.target).Y) {
            // When Z is set, y0 receives j with a fresh WorkResult; otherwise y0 receives l with
            // the payload future.
            if (((ConstraintTrackingWorker) this.target).Z) {
                ((ConstraintTrackingWorker) this.target).y0.j(new WorkResult());
            } else {
                ((ConstraintTrackingWorker) this.target).y0.l(
                        (ListenableFuture) this.payload);
            }
        }
    }

    /**
     * Runs on the scheduler's worker thread and creates or initializes every measurement component
     * before anything reads them. Each component set up inline here increments the shared
     * initializedComponentCount and sets its own initialized flag, and each inline setup throws if
     * that flag is already set, so a second run fails at the first such guard. After the
     * components, it applies default consent and DMA consent, registers the TCF listener, records
     * first open, reconciles a changed app id and schedules trigger fetching.
     */
    private final void initialize() {
        ConsentManager consentManager = (ConsentManager) this.target;
        Scheduler scheduler = consentManager.scheduler;
        ConsentManager.checkComponent(scheduler);
        // Fails fast when called off the worker thread; every step below reads or writes component
        // state on the assumption that it runs there.
        scheduler.checkOnWorker();
        MeasurementConfig config = consentManager.config;
        EventComponent eventComponent = new EventComponent(consentManager);
        eventComponent.initialize();
        consentManager.eventComponent = eventComponent;
        InitParams initParams = (InitParams) this.payload;
        U_2 initData = (U_2) initParams.initData;
        // A null init data yields 0 for the value handed to AppIdentity; otherwise its X field is
        // passed on unchanged.
        long initDataValue = initData == null ? 0L : initData.X;
        long initStartTime = initParams.startTime;
        AppIdentity newIdentity = new AppIdentity(consentManager, initStartTime, initDataValue);
        newIdentity.initialize();
        consentManager.appIdentity = newIdentity;
        LocalStore localStore = new LocalStore(consentManager);
        localStore.initialize();
        consentManager.localStore = localStore;
        MeasurementConnector serviceClient = new MeasurementConnector(consentManager);
        serviceClient.initialize();
        consentManager.serviceClient = serviceClient;
        // MeasurementUtils is set up inline rather than through an initialize call, so its
        // double-initialization guard is written out here.
        MeasurementUtils utils = consentManager.utils;
        if (utils.initialized) {
            throw new IllegalStateException("Can't initialize twice");
        }
        utils.checkOnWorker();
        // SecureRandom seeds the utils' random id. A draw of 0 is retried once, and if the second
        // draw is also 0 a warning is logged and that value is stored as it is.
        Random random = new SecureRandom();
        long nextLong = random.nextLong();
        if (nextLong == 0) {
            nextLong = random.nextLong();
            if (nextLong == 0) {
                ConsentManager.checkComponent(((ConsentManager) utils.owner).logger);
                ((ConsentManager) utils.owner).logger.warn.log("Utils falling back to Random for random id");
            }
        }
        utils.randomSeed.set(nextLong);
        ConsentManager utilsOwner = (ConsentManager) utils.owner;
        // Every inline component setup adds one here; the total is compared with
        // expectedComponentCount near the end of this method, and a missing increment produces the
        // "Not all components initialized" error log.
        utilsOwner.initializedComponentCount.incrementAndGet();
        utils.initialized = true;
        MeasurementPreferences preferences = consentManager.preferences;
        if (preferences.initialized) {
            throw new IllegalStateException("Can't initialize twice");
        }
        // The preferences file is opened in private mode under a fixed name; all later prefs reads
        // in this method depend on this assignment.
        preferences.sharedPreferences =
                ((ConsentManager) preferences.owner)
                        .context.getSharedPreferences("com.google.android.gms.measurement.prefs", Context.MODE_PRIVATE);
        // The flag is read before it is written, so hasBeenOpened records whether an earlier start
        // had opened the file. On the first start it is false and true is written back
        // asynchronously with apply.
        boolean hasBeenOpened = preferences.sharedPreferences.getBoolean("has_been_opened", false);
        preferences.hasBeenOpened = hasBeenOpened;
        if (!hasBeenOpened) {
            SharedPreferences.Editor openedEditor = preferences.sharedPreferences.edit();
            openedEditor.putBoolean("has_been_opened", true);
            openedEditor.apply();
        }
        // A negative flag value clamps to 0, which then fails checkArgument below, so the monitor
        // interval flag has to be positive for initialization to continue.
        long maxInterval = Math.max(
                0L,
                ((Long)
                        Flags
                                .monitorInterval
                                .get(null)
                )
                        .longValue());
        HealthMonitor healthMonitor = new HealthMonitor();
        Objects.requireNonNull(preferences);
        healthMonitor.preferences = preferences;
        Checks.checkNotEmpty("health_monitor");
        Checks.checkArgument(maxInterval > 0);
        // The three keys share the "health_monitor" prefix checked above and name entries in the
        // same preferences file.
        healthMonitor.startKey = "health_monitor:start";
        healthMonitor.countKey = "health_monitor:count";
        healthMonitor.valueKey = "health_monitor:value";
        healthMonitor.maxInterval = maxInterval;
        preferences.healthMonitor = healthMonitor;
        ((ConsentManager) preferences.owner).initializedComponentCount.incrementAndGet();
        preferences.initialized = true;
        AppIdentity appIdentity = consentManager.appIdentity;
        if (appIdentity.initialized) {
            throw new IllegalStateException("Can't initialize twice");
        }
        ConsentManager identityOwner = (ConsentManager) appIdentity.owner;
        ConsentManager.checkComponent(identityOwner.logger);
        Long sdkVersion = appIdentity.sdkVersion;
        Long dynamiteVersion = appIdentity.dynamiteVersion;
        identityOwner.logger.debug.log(sdkVersion, dynamiteVersion, "sdkVersion bundled with app, dynamiteVersion");
        Context context = identityOwner.context;
        String packageName = context.getPackageName();
        PackageManager packageManager = context.getPackageManager();
        // These defaults survive when the package manager is missing or a lookup throws: installer
        // "unknown", versionCode Integer.MIN_VALUE, version and app name "Unknown", and an empty
        // app id.
        String installer = "unknown";
        int versionCode = Integer.MIN_VALUE;
        String versionName = "Unknown";
        String appName = "Unknown";
        String googleAppId = "";
        if (packageManager == null) {
            ConsentManager.checkComponent(identityOwner.logger);
            identityOwner.logger.error.log(ServiceLogger.safeAppId(packageName), "PackageManager is null, app identity information might be inaccurate. appId");
        } else {
            try {
                String installerPackageName = packageManager.getInstallerPackageName(packageName);
                // Installer mapping: a null name becomes "manual_install", "com.android.vending"
                // becomes the empty string, and any other name is kept; for example an installer
                // "x.y" is stored as "x.y". An IllegalArgumentException is logged and leaves
                // "unknown".
                installer = installerPackageName == null ? "manual_install" : "com.android.vending".equals(installerPackageName) ? "" : installerPackageName;
            } catch (IllegalArgumentException e) {
                ConsentManager.checkComponent(identityOwner.logger);
                identityOwner.logger.error.log(ServiceLogger.safeAppId(packageName), "Error retrieving app installer package name. appId");
            }
            try {
                PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                // A null PackageInfo leaves versionName and appName at "Unknown" and versionCode
                // at Integer.MIN_VALUE.
                if (packageInfo != null) {
                    CharSequence applicationLabel = packageManager.getApplicationLabel(packageInfo.applicationInfo);
                    // An empty label keeps appName at "Unknown" while the version fields still
                    // come from the package info.
                    if (!TextUtils.isEmpty(applicationLabel)) {
                        appName = applicationLabel.toString();
                    }
                    versionName = packageInfo.versionName;
                    versionCode = packageInfo.versionCode;
                } else {
                    versionName = "Unknown";
                    appName = versionName;
                }
            } catch (PackageManager.NameNotFoundException e) {
                ConsentManager.checkComponent(identityOwner.logger);
                LogKey appIdValue = ServiceLogger.safeAppId(packageName);
                // appName here holds whatever was assigned before the exception, which is
                // "Unknown" unless the label had already been read.
                identityOwner.logger.error.log(appIdValue, appName, "Error retrieving package info. appId, appName");
            }
        }
        appIdentity.packageName = packageName;
        appIdentity.installerPackageName = installer;
        appIdentity.versionName = versionName;
        appIdentity.versionCode = versionCode;
        appIdentity.appName = appName;
        // buildTime is reset to 0 on every initialization.
        appIdentity.buildTime = 0L;
        // The state code chooses a log message here and also gates the enabled-app-id log below. 0
        // logs collection enabled; 1 manifest deactivation; 3 disabled by
        // setAnalyticsCollectionEnabled(false); 4 manifest disabled; 6 resources; 7 the global
        // setting; 8 denied storage consent. Any other value, such as 2 or 5, logs both "App
        // measurement disabled" and an invalid-state error.
        int state = identityOwner.measurementState();
        if (state != 0) {
            if (state == 1) {
                ConsentManager.checkComponent(identityOwner.logger);
                identityOwner.logger.info.log("App measurement deactivated via the manifest");
            } else if (state != 3) {
                if (state != 4) {
                    if (state == 6) {
                        ConsentManager.checkComponent(identityOwner.logger);
                        identityOwner.logger.warn.log("App measurement deactivated via resources. This method is being deprecated. Please refer to https://firebase.google.com/support/guides/disable-analytics");
                    } else if (state != 7) {
                        if (state != 8) {
                            ConsentManager.checkComponent(identityOwner.logger);
                            identityOwner.logger.info.log("App measurement disabled");
                            ConsentManager.checkComponent(identityOwner.logger);
                            identityOwner.logger.error.log("Invalid scion state in identity");
                        } else {
                            ConsentManager.checkComponent(identityOwner.logger);
                            identityOwner.logger.info.log("App measurement disabled due to denied storage consent");
                        }
                    } else {
                        ConsentManager.checkComponent(identityOwner.logger);
                        identityOwner.logger.info.log("App measurement disabled via the global data collection setting");
                    }
                } else {
                    ConsentManager.checkComponent(identityOwner.logger);
                    identityOwner.logger.info.log("App measurement disabled via the manifest");
                }
            } else {
                ConsentManager.checkComponent(identityOwner.logger);
                identityOwner.logger.info.log("App measurement disabled by setAnalyticsCollectionEnabled(false)");
            }
        } else {
            ConsentManager.checkComponent(identityOwner.logger);
            identityOwner.logger.debug.log("App measurement collection enabled");
        }
        // Cleared before resolving, so an IllegalStateException from resolve leaves an empty app
        // id rather than an earlier value.
        appIdentity.googleAppId = "";
        try {
            // A null or empty resolved id keeps googleAppId as the empty string; only a non-empty
            // result replaces it.
            String resolvedAppId = AppIdResolver.resolve(context, identityOwner.customAppId);
            if (!TextUtils.isEmpty(resolvedAppId)) {
                googleAppId = resolvedAppId;
            }
            appIdentity.googleAppId = googleAppId;
            if (state == 0) {
                ConsentManager.checkComponent(identityOwner.logger);
                identityOwner.logger.debug.log(appIdentity.packageName, appIdentity.googleAppId, "App measurement enabled for app package, google app id");
            }
        } catch (IllegalStateException e) {
            ConsentManager.checkComponent(identityOwner.logger);
            identityOwner.logger.error.log(ServiceLogger.safeAppId(packageName), e, "Fetching Google App Id failed with exception. appId");
        }
        // The safelist is a string-array resource whose id comes from the manifest metadata key. A
        // null bundle is logged, a missing key leaves the list null, and a resource that cannot be
        // found is logged and also leaves it null.
        List safelistedEvents = null;
        appIdentity.safelistedEvents = null;
        MeasurementConfig identityConfig = identityOwner.config;
        Checks.checkNotEmpty("analytics.safelisted_events");
        BaseBundle metadata = identityConfig.metadata();
        ConsentManager configOwner = (ConsentManager) identityConfig.owner;
        Integer resourceId = null;
        if (metadata == null) {
            ConsentManager.checkComponent(configOwner.logger);
            configOwner.logger.error.log("Failed to load metadata: Metadata bundle is null");
        } else if (metadata.containsKey("analytics.safelisted_events")) {
            resourceId = Integer.valueOf(metadata.getInt("analytics.safelisted_events"));
        }
        if (resourceId != null) {
            try {
                String[] stringArray = configOwner.context.getResources().getStringArray(resourceId.intValue());
                if (stringArray != null) {
                    safelistedEvents = Arrays.asList(stringArray);
                }
            } catch (Resources.NotFoundException e) {
                ConsentManager.checkComponent(configOwner.logger);
                configOwner.logger.error.log(e, "Failed to load string array from metadata: resource not found");
            }
        }
        // The list is kept only when it is missing or every name in it is valid.
        validate: {
            // A null list skips validation and is stored as null. An empty list is logged and the
            // field keeps the null set above, and a single invalid name also leaves it null, so a
            // partly valid list is never stored.
            if (safelistedEvents != null) {
                if (safelistedEvents.isEmpty()) {
                    ConsentManager.checkComponent(identityOwner.logger);
                    identityOwner.logger.warn.log("Safelisted event list is empty. Ignoring");
                    break validate;
                }
                Iterator it = safelistedEvents.iterator();
                while (it.hasNext()) {
                    String eventName = (String) it.next();
                    MeasurementUtils identityUtils = identityOwner.utils;
                    ConsentManager.checkComponent(identityUtils);
                    if (!identityUtils.isValidName("safelisted event", eventName)) {
                        break validate;
                    }
                }
            }
            appIdentity.safelistedEvents = safelistedEvents;
        }
        // instantApp is 1 only when the package manager exists and DeviceInfo reports an instant
        // app; in every other case it is 0.
        appIdentity.instantApp = packageManager != null ? DeviceInfo.isInstantApp(context) ? 1 : 0 : 0;
        ((ConsentManager) appIdentity.owner).initializedComponentCount.incrementAndGet();
        appIdentity.initialized = true;
        JobComponent jobComponent = new JobComponent(consentManager);
        jobComponent.initialize();
        consentManager.jobComponent = jobComponent;
        if (jobComponent.initialized) {
            throw new IllegalStateException("Can't initialize twice");
        }
        // The job scheduler system service is kept on the component; the schedule call further
        // down uses the component when jobState is 2.
        jobComponent.jobScheduler =
                (JobScheduler)
                        ((ConsentManager) jobComponent.owner)
                                .context.getSystemService("jobscheduler");
        ((ConsentManager) jobComponent.owner).initializedComponentCount.incrementAndGet();
        jobComponent.initialized = true;
        ServiceLogger logger = consentManager.logger;
        ConsentManager.checkComponent(logger);
        // The return value of version() is discarded; the version that is logged is the constant
        // assigned below.
        config.version();
        Long version = 133005L;
        LogChannel infoChannel = logger.info;
        infoChannel.log(version, "App measurement initialized, version");
        ConsentManager.checkComponent(logger);
        infoChannel.log("To enable debug logging run: adb shell setprop log.tag.FA VERBOSE");
        String debugPackage = newIdentity.appPackage();
        // Chooses between the message for disabling and the message for enabling fast debug
        // logging, as decided by isFastDebugEnabled for this package and the configured fast debug
        // value.
        if (utils.isFastDebugEnabled(debugPackage, config.fastDebugValue)) {
            ConsentManager.checkComponent(logger);
            infoChannel.log("Faster debug mode event logging enabled. To disable, run:\n  adb shell setprop debug.firebase.analytics.app .none.");
        } else {
            ConsentManager.checkComponent(logger);
            infoChannel.log("To enable faster debug mode event logging run:\n  adb shell setprop debug.firebase.analytics.app ".concat(String.valueOf(debugPackage)));
        }
        ConsentManager.checkComponent(logger);
        LogChannel verboseChannel = logger.verbose;
        verboseChannel.log("Debug-level message logging enabled");
        int expectedCount = consentManager.expectedComponentCount;
        AtomicInteger initializedCount = consentManager.initializedComponentCount;
        int currentCount = initializedCount.get();
        LogChannel errorChannel = logger.error;
        // A mismatch is only logged; initialization carries on and the manager is still marked
        // initialized.
        if (expectedCount != currentCount) {
            ConsentManager.checkComponent(logger);
            errorChannel.log(consentManager.expectedComponentCount, initializedCount.get(), "Not all components initialized");
        }
        consentManager.initialized = true;
        Scheduler ownerScheduler = consentManager.scheduler;
        ConsentManager.checkComponent(ownerScheduler);
        ownerScheduler.checkOnWorker();
        ConsentManager.checkComponent(consentManager.jobComponent);
        int jobState = consentManager.jobComponent.state();
        T3_2.a();
        boolean triggerUrisEnabled = config.isEnabled(null, Flags.triggerUriFlag);
        // The labeled blocks register the receiver when trigger URIs are enabled and
        // triggerSupport returns 1, or when jobState is 2, and schedule the job only in the
        // jobState 2 case. For example, trigger support 1 with jobState 0 registers the receiver
        // but schedules nothing, and trigger URIs disabled with jobState 0 skips both.
        boolean scheduleJob = jobState == 2;
        receiver: {
            check: {
                if (triggerUrisEnabled) {
                    utils.checkOnWorker();
                    if (utils.triggerSupport() == 1L) {
                        break check;
                    }
                }
                if (!scheduleJob) {
                    break receiver;
                }
            }
            utils.checkOnWorker();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.google.android.gms.measurement.TRIGGERS_AVAILABLE");
            filter.addAction("com.google.android.gms.measurement.BATCHES_AVAILABLE");
            MeasurementReceiver measurementReceiver = new MeasurementReceiver(utilsOwner);
            Receivers.register(utilsOwner.context, measurementReceiver, filter);
            ServiceLogger ownerLogger = utilsOwner.logger;
            ConsentManager.checkComponent(ownerLogger);
            ownerLogger.verbose.log("Registered app receiver");
            if (scheduleJob) {
                ConsentManager.checkComponent(consentManager.jobComponent);
                // The job delay comes from the jobDelay flag, read through a cast to Long.
                consentManager.jobComponent.schedule((Long) Flags.jobDelay.get(null));
            }
        }
        // Stored consent settings are the starting point; they are replaced only when manifest
        // defaults win below, and the result is what setConsent receives.
        ConsentSettings consentSettings = preferences.consentSettings();
        ConsentStatus adStorage = config.defaultConsent("google_analytics_default_allow_ad_storage", false);
        ConsentStatus analyticsStorage = config.defaultConsent("google_analytics_default_allow_analytics_storage", false);
        ConsentStatus uninitialized = ConsentStatus.UNINITIALIZED;
        ConsentType analyticsType = ConsentType.ANALYTICS_STORAGE;
        ConsentRequest consentRequest = consentManager.consentRequest;
        ConsentSettings defaultSettings;
        // Manifest defaults apply when either ad or analytics storage default is set and source
        // -10 has precedence over the stored consent_source, which reads as 100 when absent. Both
        // statuses are then applied with source -10 and true, and become the settings passed to
        // setConsent.
        if ((adStorage != uninitialized || analyticsStorage != uninitialized)
                && ConsentSettings.hasPrecedence(-10, preferences.prefs().getInt("consent_source", 100))) {
            EnumMap enumMap = new EnumMap<>(ConsentType.class);
            enumMap.put(ConsentType.AD_STORAGE, adStorage);
            enumMap.put(analyticsType, analyticsStorage);
            defaultSettings = new ConsentSettings(enumMap, -10);
        } else if (!TextUtils.isEmpty(consentManager.getAppIdentity().getGoogleAppId())) {
            // Without manifest defaults, a non-empty app id with a stored source of 0, 10, 30 or
            // 40 applies an empty settings object at source -10 with false; the stored settings
            // still go to setConsent. Any other source applies nothing.
            int source = consentSettings.source;
            if (source != 0 && source != 30 && source != 10 && source != 40) {
                defaultSettings = null;
            } else {
                ConsentManager.checkComponent(consentRequest);
                consentRequest.applyConsent(new ConsentSettings(-10), false);
                defaultSettings = null;
            }
        } else {
            defaultSettings = null;
        }
        if (defaultSettings != null) {
            ConsentManager.checkComponent(consentRequest);
            consentRequest.applyConsent(defaultSettings, true);
            consentSettings = defaultSettings;
        }
        ConsentManager.checkComponent(consentRequest);
        consentRequest.setConsent(consentSettings);
        preferences.checkOnWorker();
        // The DMA source comes from the serialized settings in preferences; a missing entry is
        // handed to parse as null.
        int dmaSource = DmaConsent.parse(preferences.prefs().getString("dma_consent_settings", null)).source;
        ConsentStatus adPersonalization = config.defaultConsent("google_analytics_default_allow_ad_personalization_signals", true);
        LogChannel debugChannel = logger.debug;
        if (adPersonalization != uninitialized) {
            ConsentManager.checkComponent(logger);
            debugChannel.log(adPersonalization, "Default ad personalization consent from Manifest");
        }
        ConsentStatus adUserData = config.defaultConsent("google_analytics_default_allow_ad_user_data", true);
        // DMA defaults are tried in order. A manifest ad user data default wins when -10 has
        // precedence over the stored source. Otherwise a non-empty app id with a stored source of
        // 0 or 30 applies an all-null consent at -10. Otherwise, with no app id, the init bundle's
        // statuses are parsed at source 30, provided 30 has precedence.
        dma: {
            if (adUserData != uninitialized && ConsentSettings.hasPrecedence(-10, dmaSource)) {
                ConsentManager.checkComponent(consentRequest);
                EnumMap enumMap = new EnumMap<>(ConsentType.class);
                enumMap.put(ConsentType.AD_USER_DATA, adUserData);
                consentRequest.applyDmaConsent(new DmaConsent(enumMap, -10, null, null), true);
            } else if (!TextUtils.isEmpty(consentManager.getAppIdentity().getGoogleAppId()) && (dmaSource == 0 || dmaSource == 30)) {
                ConsentManager.checkComponent(consentRequest);
                consentRequest.applyDmaConsent(new DmaConsent((Boolean) null, -10, (Boolean) null, (String) null), true);
            } else if (TextUtils.isEmpty(consentManager.getAppIdentity().getGoogleAppId())) {
                U_2 bundleData = (U_2) initParams.initData;
                if (bundleData != null) {
                    Bundle dataBundle = bundleData.y0;
                    if (dataBundle != null && ConsentSettings.hasPrecedence(30, dmaSource)) {
                        DmaConsent bundleConsent = DmaConsent.fromBundle(30, dataBundle);
                        Iterator iterator = bundleConsent.statuses.values().iterator();
                        // Applied only when at least one status is set.
                        do {
                            if (!iterator.hasNext()) {
                                break dma;
                            }
                        } while ((ConsentStatus) iterator.next() == uninitialized);
                        ConsentManager.checkComponent(consentRequest);
                        consentRequest.applyDmaConsent(bundleConsent, true);
                    }
                }
            }
        }
        Boolean tcfEnabled = config.metadataBoolean("google_analytics_tcf_data_enabled");
        ConsentManager requestOwner = (ConsentManager) consentRequest.owner;
        // TCF handling runs unless the metadata flag is present and false; an absent flag counts
        // as enabled.
        if (tcfEnabled == null || tcfEnabled.booleanValue()) {
            ConsentManager.checkComponent(logger);
            verboseChannel.log("TCF client enabled.");
            ConsentManager.checkComponent(consentRequest);
            consentRequest.checkOnWorker();
            ConsentManager.checkComponent(requestOwner.logger);
            requestOwner.logger.verbose.log("Register tcfPrefChangeListener.");
            // The task and listener are created once and then reused, so each registration passes
            // the same listener object to the default preferences.
            if (consentRequest.tcfListener == null) {
                consentRequest.tcfTask = new DelayedTask(consentRequest, requestOwner, 2);
                consentRequest.tcfListener = new PreferenceListener(consentRequest);
            }
            MeasurementPreferences ownerPreferences = requestOwner.preferences;
            ConsentManager.checkComponent(ownerPreferences);
            ownerPreferences.defaultPrefs().registerOnSharedPreferenceChangeListener(consentRequest.tcfListener);
            ConsentManager.checkComponent(consentRequest);
            consentRequest.updateTcf();
        }
        LongPreference firstOpen = preferences.firstOpenTime;
        long firstOpenTime = firstOpen.get();
        long startTime = consentManager.startTimeMillis;
        // A stored 0 means no first open was recorded, so the manager's start time is persisted;
        // on later starts the original value is kept.
        if (firstOpenTime == 0) {
            ConsentManager.checkComponent(logger);
            debugChannel.log(Long.valueOf(startTime), "Persisting first open");
            firstOpen.set(startTime);
        }
        ConsentManager.checkComponent(consentRequest);
        ConsentSync consentSync = consentRequest.consentSync;
        // The cached consent is cleared only when the sync is both pending and ready.
        if (consentSync.isPending() && consentSync.isReady()) {
            MeasurementPreferences syncPreferences = consentSync.owner.preferences;
            ConsentManager.checkComponent(syncPreferences);
            syncPreferences.cachedConsent.set(null);
        }
        // When uploading is impossible, only an enabled measurement reports missing permissions
        // and components. The receiver and service checks run only when the package verifier check
        // fails and the config is not service side, and the final error is logged after them.
        if (!consentManager.isUploadPossible()) {
            if (consentManager.isMeasurementEnabled()) {
                if (!utils.hasPermission("android.permission.INTERNET")) {
                    ConsentManager.checkComponent(logger);
                    errorChannel.log("App is missing INTERNET permission");
                }
                if (!utils.hasPermission("android.permission.ACCESS_NETWORK_STATE")) {
                    ConsentManager.checkComponent(logger);
                    errorChannel.log("App is missing ACCESS_NETWORK_STATE permission");
                }
                Context appContext = consentManager.context;
                if (!PackageVerifier.of(appContext).isTrusted() && !config.isServiceSide()) {
                    if (!MeasurementUtils.isReceiverEnabled(appContext)) {
                        ConsentManager.checkComponent(logger);
                        errorChannel.log("AppMeasurementReceiver not registered/enabled");
                    }
                    if (!MeasurementUtils.isServiceEnabled(appContext)) {
                        ConsentManager.checkComponent(logger);
                        errorChannel.log("AppMeasurementService not registered/enabled");
                    }
                }
                ConsentManager.checkComponent(logger);
                errorChannel.log("Uploading is not possible. App measurement disabled");
            }
        } else {
            boolean noAppId = TextUtils.isEmpty(consentManager.getAppIdentity().getGoogleAppId());
            StringPreference appInstanceId = preferences.appInstanceId;
            if (!noAppId) {
                String currentAppId = consentManager.getAppIdentity().getGoogleAppId();
                preferences.checkOnWorker();
                String storedAppId = preferences.prefs().getString("gmp_app_id", null);
                boolean currentEmpty = TextUtils.isEmpty(currentAppId);
                boolean storedEmpty = TextUtils.isEmpty(storedAppId);
                // A change is detected only when both the current and the stored id are non-empty
                // and differ; a first start with no stored id just gets the id written below.
                if (!currentEmpty && !storedEmpty) {
                    Checks.checkNotNull(currentAppId);
                    if (!currentAppId.equals(storedAppId)) {
                        ConsentManager.checkComponent(logger);
                        infoChannel.log("Rechecking which service to use due to a GMP App Id change");
                        preferences.checkOnWorker();
                        preferences.checkOnWorker();
                        // measurement_enabled is read as a tri-state before the clear, with an
                        // absent entry giving null, and is written back only if it existed, so the
                        // user's setting survives the wipe.
                        Boolean measurementEnabled;
                        if (preferences.prefs().contains("measurement_enabled")) {
                            measurementEnabled = preferences.prefs().getBoolean("measurement_enabled", true);
                        } else {
                            measurementEnabled = null;
                        }
                        SharedPreferences.Editor clearEditor = preferences.prefs().edit();
                        clearEditor.clear();
                        clearEditor.apply();
                        if (measurementEnabled != null) {
                            preferences.checkOnWorker();
                            SharedPreferences.Editor enabledEditor = preferences.prefs().edit();
                            enabledEditor.putBoolean("measurement_enabled", measurementEnabled.booleanValue());
                            enabledEditor.apply();
                        }
                        // After the preferences are cleared, local data is reset and the service
                        // connection is cycled; first open then restarts at this start time and
                        // the stored instance id is dropped.
                        consentManager.dataStore().resetData();
                        consentManager.serviceClient.disconnect();
                        consentManager.serviceClient.connect();
                        firstOpen.set(startTime);
                        appInstanceId.set(null);
                    }
                }
                // Written whenever the app id is non-empty, so the next start compares against the
                // id in use now.
                String newAppId = consentManager.getAppIdentity().getGoogleAppId();
                preferences.checkOnWorker();
                SharedPreferences.Editor appIdEditor = preferences.prefs().edit();
                appIdEditor.putString("gmp_app_id", newAppId);
                appIdEditor.apply();
            }
            // Without analytics storage consent the stored instance id is cleared before it is
            // copied into consentRequest, which then receives null.
            if (!preferences.consentSettings().isGranted(analyticsType)) {
                appInstanceId.set(null);
            }
            ConsentManager.checkComponent(consentRequest);
            String instanceId = appInstanceId.get();
            consentRequest.appInstanceId.set(instanceId);
            // Loading the class is a presence probe; when it cannot be found, stored feature
            // rollouts are logged and cleared.
            try {
                utilsOwner.context.getClassLoader().loadClass("com.google.firebase.remoteconfig.FirebaseRemoteConfig");
            } catch (ClassNotFoundException e) {
                StringPreference featureRollouts = preferences.featureRollouts;
                if (!TextUtils.isEmpty(featureRollouts.get())) {
                    ConsentManager.checkComponent(logger);
                    logger.warn.log("Remote config removed with active feature rollouts");
                    featureRollouts.set(null);
                }
            }
            if (!TextUtils.isEmpty(consentManager.getAppIdentity().getGoogleAppId())) {
                boolean measurementOn = consentManager.isMeasurementEnabled();
                SharedPreferences sharedPreferences = preferences.sharedPreferences;
                // Deferred collection is seeded as the inverse of the enabled state, but only when
                // neither the preferences nor the config already hold a setting; for example,
                // measurement off on a first start stores deferred collection as true.
                if ((sharedPreferences == null ? true : !sharedPreferences.contains("deferred_analytics_collection")) && !config.hasDeferredCollectionSetting()) {
                    preferences.setDeferredCollection(!measurementOn);
                }
                if (measurementOn) {
                    ConsentManager.checkComponent(consentRequest);
                    consentRequest.startCollection();
                }
                SessionComponent sessionTracker = consentManager.sessionTracker;
                ConsentManager.checkComponent(sessionTracker);
                sessionTracker.timer.reset();
                consentManager.getConnector().requestAppInstanceId(new AtomicReference<>());
                consentManager.getConnector().sendTriggerUris(preferences.triggerUriStore.read());
            }
        }
        T3_2.a();
        if (config.isEnabled(null, Flags.triggerUriFlag)) {
            utils.checkOnWorker();
            if (utils.triggerSupport() == 1L) {
                // Worked example: with the flag at 30, fetchTime lies between 30000 and 34999 ms
                // after boot. At an elapsed realtime of 10000 the delay is 20000 to 24999 ms,
                // while at 40000 it is clamped to the 500 ms floor.
                long fetchTime = ((Integer) Flags.triggerDelaySeconds.get(null)).intValue() * 1000L + new Random().nextInt(5000);
                long delay = Math.max(500L, fetchTime - SystemClock.elapsedRealtime());
                // Only delays above the 500 ms floor are logged, so a fetch that is already due
                // logs nothing.
                if (delay > 500) {
                    ConsentManager.checkComponent(logger);
                    debugChannel.log(Long.valueOf(delay), "Waiting to fetch trigger URIs until some time after boot. Delay in millis");
                }
                ConsentManager.checkComponent(consentRequest);
                consentRequest.checkOnWorker();
                // The trigger task is created on first use and rescheduled with each new delay.
                if (consentRequest.triggerTask == null) {
                    consentRequest.triggerTask =
                            new DelayedTask(consentRequest, requestOwner, 0);
                }
                consentRequest.triggerTask.schedule(delay);
            }
        }
        // Set last, so the flag is only true when every step above finished without throwing.
        preferences.startupFlag.set(true);
    }

    @Override
    public final void run() {
        // Each case casts payload and target to the types its constructor stored for that kind.
        switch (this.kind) {
            case 0: {
                FutureCallback callback = (FutureCallback) this.target;
                Object result;
                try {
                    // An ExecutionException is unwrapped so the callback sees the original cause,
                    // or the wrapper itself when it has none. Any Error or RuntimeException thrown
                    // while reading the result goes to onFailure unchanged, and onSuccess runs
                    // only after a clean read.
                    result = FutureUtils.getDone((ListenableFuture) this.payload);
                } catch (ExecutionException e) {
                    Throwable cause = e.getCause();
                    if (cause == null) {
                        callback.onFailure(e);
                        return;
                    }
                    callback.onFailure(cause);
                    return;
                } catch (Error | RuntimeException e) {
                    callback.onFailure(e);
                    return;
                }
                callback.onSuccess(result);
                return;
            }
            case 1:
                // Running a kind 1 task raises a RuntimeException whose message is the payload and
                // whose cause is the target, on whatever thread runs it.
                throw new RuntimeException((String) this.payload, (Throwable) this.target);
            case 2: {
                SessionWorker session = (SessionWorker) ((DispatchHandler) this.target).secondary;
                // Messages arriving after the session closed are dropped before the keep-alive is
                // reset.
                if (session.closed) {
                    return;
                }
                session.resetKeepAlive();
                FrameReader frameReader = (FrameReader) session.frameReader;
                String message = (String) this.payload;
                // While a frame reader exists, every message is a continuation of the current
                // message and is appended directly.
                if (frameReader != null) {
                    session.appendFrame(message);
                    return;
                }
                String frame = null;
                // A short numeric message announces the number of frames to follow.
                parse: {
                    // Traces: "3" expects three frames and appends nothing; "0" or "-2" parse but
                    // start nothing. "abc" fails to parse and "1234567" is longer than six
                    // characters, so both are treated as one whole frame that is expected and
                    // appended.
                    if (message.length() <= 6) {
                        try {
                            int frameCount = Integer.parseInt(message);
                            if (frameCount > 0) {
                                session.expectFrames(frameCount);
                            }
                            break parse;
                        } catch (NumberFormatException e) {
                        }
                    }
                    session.expectFrames(1);
                    frame = message;
                }
                if (frame != null) {
                    session.appendFrame(frame);
                }
                return;
            }
            case 3: {
                Throwable error = (Frame) this.payload;
                Throwable cause = error.getCause();
                DispatchHandler handler = (DispatchHandler) this.target;
                // An EOF cause is logged without the throwable and any other error is logged with
                // it; both paths then close the session through onClosed.
                if (cause != null && error.getCause() instanceof EOFException) {
                    ((StyleBuilder) ((SessionWorker) handler.secondary).logger).debug("WebSocket reached EOF.", null);
                } else {
                    ((StyleBuilder) ((SessionWorker) handler.secondary).logger).debug("WebSocket error.", error);
                }
                SessionWorker.onClosed((SessionWorker) handler.secondary);
                return;
            }
            case 4:
                ((FrameDispatcher) this.target).pendingTask = null;
                ((PendingTask) this.payload).run();
                return;
            case 5: {
                PendingContinuation call = (PendingContinuation) this.target;
                try {
                    // A CancellationException cancels the continuation. Any other throwable
                    // resumes it with a failure carrying the cause, or the throwable itself when
                    // it has none; for example, an ExecutionException wrapping X resumes with a
                    // failure of X.
                    call.resumeWith(((ListenableFuture) this.payload).get());
                    return;
                } catch (Throwable th) {
                    Throwable cause = th.getCause();
                    if (cause == null) {
                        cause = th;
                    }
                    if (th instanceof CancellationException) {
                        call.cancel(cause);
                        return;
                    } else {
                        call.resumeWith(ResultFactory.failure(cause));
                        return;
                    }
                }
            }
            case 6:
                ((QueryRegistration) this.payload).listener.dispatch(null, true, (Snapshot) this.target);
                return;
            case 7: {
                QueryRegistration registration = (QueryRegistration) this.payload;
                ListenerScope scope = registration.scope;
                QueryParams params = QueryParams.from(registration.query);
                Repository repository = (Repository) this.target;
                // Removal is posted to the repository as a task rather than done inline, using the
                // registration's scope and the query's parameters.
                repository.post(new RemoveListenerTask(repository, scope, params));
                return;
            }
            case 8: {
                QueryRegistration registration = (QueryRegistration) this.payload;
                registration.listener.dispatch((DbError) this.target, false, null);
                return;
            }
            case 9: {
                WriteCallback writeCallback = (WriteCallback) this.payload;
                tasks.PendingTask completion = writeCallback.completion;
                DbError error = (DbError) this.target;
                // A non-null error fails the write with a DbException carrying its message; a null
                // error completes it with a null result.
                if (error != null) {
                    completion.setException(new DbException("Firebase Database error: " + error.message));
                    return;
                } else {
                    completion.setResult(null);
                    return;
                }
            }
            case 10: {
                Outcome outcome = (Outcome) this.payload;
                ((OutcomeHandler) this.target).handle(outcome);
                return;
            }
            case 11: {
                Logger2 logger2 = Logger2.getInstance();
                String tag = DelayedScheduler.TAG;
                WorkSpecRecord entry = (WorkSpecRecord) this.payload;
                // The work spec id is logged before the entry is handed to the scheduler.
                logger2.debug(tag, Strings.concat("Scheduling work ", entry.id));
                ((DelayedScheduler) this.target).scheduler.schedule(entry);
                return;
            }
            case 12: {
                StyleBuilder styleBuilder = (StyleBuilder) this.payload;
                Context context = (Context) styleBuilder.context;
                String appSetId = StyleBuilder.appSetPrefs(context).getString("app_set_id", null);
                // A missing timestamp reads as -1, which gives an expiry of -1, so any stored id
                // without a last-used time counts as expired and is replaced.
                long lastUsed = StyleBuilder.appSetPrefs((Context) styleBuilder.context).getLong("app_set_id_last_used_time", -1L);
                // An app set ID expires 390 days after its last use.
                long expiry = lastUsed != -1 ? 33696000000L + lastUsed : -1L;
                tasks.PendingTask completion = (tasks.PendingTask) this.target;
                // Worked example: lastUsed 1000000 gives an expiry of 33697000000. Until the clock
                // passes that value the stored id is reused and its last-used time refreshed; a
                // refresh failure fails the pending task.
                if (appSetId != null && System.currentTimeMillis() <= expiry) {
                    try {
                        StyleBuilder.touchLastUsed(context);
                    } catch (AppSetException e) {
                        completion.setException(e);
                        return;
                    }
                } else {
                    // A new id is written with commit so a failed write is seen at once. A failure
                    // to store either the id or its creation time fails the pending task with an
                    // AppSetException instead of returning an id that was not saved.
                    appSetId = UUID.randomUUID().toString();
                    try {
                        if (!context.getSharedPreferences("app_set_id_storage", 0).edit().putString("app_set_id", appSetId).commit()) {
                            String packageName = String.valueOf(context.getPackageName());
                            Log.e("AppSet", packageName.length() != 0 ? "Failed to store app set ID generated for App ".concat(packageName) : new String("Failed to store app set ID generated for App "));
                            throw new AppSetException("Failed to store the app set ID.");
                        }
                        StyleBuilder.touchLastUsed(context);
                        SharedPreferences sharedPreferences = context.getSharedPreferences("app_set_id_storage", 0);
                        long currentTimeMillis = System.currentTimeMillis();
                        if (!sharedPreferences.edit().putLong("app_set_id_creation_time", currentTimeMillis).commit()) {
                            String packageName = String.valueOf(context.getPackageName());
                            Log.e("AppSet", packageName.length() != 0 ? "Failed to store app set ID creation time for App ".concat(packageName) : new String("Failed to store app set ID creation time for App "));
                            throw new AppSetException("Failed to store the app set ID creation time.");
                        }
                    } catch (AppSetException e) {
                        completion.setException(e);
                        return;
                    }
                }
                // Both the reused and the new id are returned with scope 1.
                completion.setResult(new AppSetIdInfo(appSetId, 1));
                return;
            }
            case 13: {
                Iterator it = ((ArrayList) this.payload).iterator();
                while (it.hasNext()) {
                    QueuedEvent event = (QueuedEvent) it.next();
                    DispatchHandler handler = (DispatchHandler) this.target;
                    // Events fire in list order; each one is logged first when debug logging is
                    // enabled.
                    if (((StyleBuilder) handler.secondary).isDebugEnabled()) {
                        String message = "Raising " + event.toString();
                        ((StyleBuilder) handler.secondary).debug(message, null, new Object[0]);
                    }
                    event.fire();
                }
                return;
            }
            case 14: {
                Iterator it = ((ArrayList) this.payload).iterator();
                while (it.hasNext()) {
                    StateObserver observer = (StateObserver) it.next();
                    // The tracker's state is read for each observer, and currentValue is updated
                    // before notifyChange runs.
                    Object state = ((StateTracker) this.target).state;
                    observer.currentValue = state;
                    observer.notifyChange(observer.callback, state);
                }
                return;
            }
            case 15:
                try {
                    // The payload's result resolves the target's resolver. A cancellation cancels
                    // the target without interrupting, an execution failure rejects with its
                    // cause, and a null resolver drops the outcome. The finally clause clears
                    // source on every path.
                    BaseFuture future = (ChainedFuture) this.target;
                    Object value = FutureUtils.getResult((ListenableFuture) this.payload);
                    Resolver resolver = future.resolver;
                    if (resolver != null) {
                        resolver.resolve(value);
                    }
                } catch (CancellationException e) {
                    ((ChainedFuture) this.target).cancel(false);
                } catch (ExecutionException e) {
                    BaseFuture future = (ChainedFuture) this.target;
                    Throwable cause = e.getCause();
                    Resolver resolver = future.resolver;
                    if (resolver != null) {
                        resolver.reject(cause);
                    }
                } finally {
                    ((ChainedFuture) this.target).source = null;
                }
                return;
            case 16: {
                AtomicReference reference = ((WebSession) this.payload).callbackRef;
                Objects.requireNonNull(reference);
                ReferenceCallback referenceCallback = new ReferenceCallback(reference, 24);
                CodeCallback codeCallback = new CodeCallback(7);
                ((WebBridge) this.target).send(referenceCallback, codeCallback);
                return;
            }
            case 17: {
                WebView view = (BridgeWebView) this.payload;
                String script = (String) this.target;
                boolean supported;
                // Support for evaluateJavascript is probed once per process with an empty function
                // and cached in a static field guarded by the class lock; an IllegalStateException
                // during the probe marks it unsupported.
                synchronized (JsSupport.class) {
                    if (JsSupport.evaluateSupported == null) {
                        try {
                            view.evaluateJavascript("(function(){})()", null);
                            JsSupport.evaluateSupported = Boolean.TRUE;
                        } catch (IllegalStateException e) {
                            JsSupport.evaluateSupported = Boolean.FALSE;
                        }
                    }
                    supported = JsSupport.evaluateSupported.booleanValue();
                }
                if (supported) {
                    view.evaluateJavascript(script, null);
                    return;
                }
                // Views without evaluateJavascript support get the script through a javascript:
                // URL instead.
                view.loadUrl("javascript:".concat(script));
                return;
            }
            case 18: {
                TaskCounter counter = (TaskCounter) this.payload;
                try {
                    ((Runnable) this.target).run();
                    return;
                } finally {
                    counter.decrement();
                }
            }
            case 19:
                deliverResult();
                return;
            case 20: {
                SchedulerHost host = (SchedulerHost) this.payload;
                host.checkThread();
                // On the main thread the task reposts itself to the host's scheduler and returns;
                // the reposted run repeats this check when it executes.
                if (ThreadChecks.isMainThread()) {
                    host.scheduler().post(this);
                    return;
                }
                DelayedRunnable delayed = (DelayedRunnable) this.target;
                boolean wasScheduled = false;
                // A scheduledAt of 0 means nothing is pending. Zeroing it before firing makes a
                // second run of the same task do nothing, so two posts of one runnable fire it
                // once.
                if (delayed.scheduledAt != 0) {
                    wasScheduled = true;
                }
                delayed.scheduledAt = 0L;
                if (wasScheduled) {
                    delayed.fire();
                    return;
                }
                return;
            }
            case 21: {
                ReferrerConnection connection = (ReferrerConnection) this.target;
                ConsentManager consentManager = ((ReferrerHelper) connection.client).manager;
                Scheduler queue = consentManager.scheduler;
                ConsentManager.checkComponent(queue);
                queue.checkOnWorker();
                // The request bundle carries only the package name. It is written into a parcel,
                // sent with transaction code 1, and the reply is read back as a Bundle and
                // recycled; a null reply or any exception is only logged.
                Bundle bundle = new Bundle();
                bundle.putString("package_name", (String) connection.packageName);
                B_2 service = (B_2) this.payload;
                try {
                    BaseProxy proxy = (z_2) service;
                    Parcel data = proxy.obtainData();
                    com.google.android.gms.internal.measurement.y_2.b(data, bundle);
                    Parcel reply = proxy.transact(data, 1);
                    Bundle response = (Bundle) com.google.android.gms.internal.measurement.y_2.a(reply,
                            Bundle.CREATOR);
                    reply.recycle();
                    if (response == null) {
                        ConsentManager.checkComponent(consentManager.logger);
                        consentManager.logger.error.log("Install Referrer Service returned a null response");
                    }
                } catch (Exception e) {
                    ConsentManager.checkComponent(consentManager.logger);
                    consentManager.logger.error.log(e.getMessage(), "Exception occurred while retrieving the Install Referrer");
                }
                Scheduler queue2 = consentManager.scheduler;
                ConsentManager.checkComponent(queue2);
                queue2.checkOnWorker();
                throw new IllegalStateException("Unexpected call on client side");
            }
            case 22:
                initialize();
                return;
            case 23: {
                CoreDelegate binder = (CoreDelegate) this.target;
                binder.core.ensureStarted();
                PropertyRecord record = (PropertyRecord) this.payload;
                Object value = record.value.unwrap();
                MeasurementCore measurementService = binder.core;
                // A null unwrapped value clears the property and any other value sets it; both are
                // skipped when contextFor returns null for the record's app id, which must be
                // non-null.
                if (value == null) {
                    String appId = record.appId;
                    Checks.checkNotNull(appId);
                    ClientContext clientContext = measurementService.contextFor(appId);
                    if (clientContext != null) {
                        measurementService.clearProperty(record, clientContext);
                    }
                } else {
                    String appId = record.appId;
                    Checks.checkNotNull(appId);
                    ClientContext clientContext = measurementService.contextFor(appId);
                    if (clientContext != null) {
                        measurementService.setProperty(record, clientContext);
                    }
                }
                return;
            }
            case 24: {
                Component component = (ConsentRequest) this.target;
                SessionComponent sessionTracker = ((ConsentManager) component.owner).sessionTracker;
                ConsentManager.checkComponent(sessionTracker);
                ConsentManager trackerOwner = (ConsentManager) sessionTracker.owner;
                MeasurementPreferences preferences = trackerOwner.preferences;
                ConsentManager.checkComponent(preferences);
                Long sessionId;
                // A session id is returned only when analytics storage consent is granted, the
                // session has not expired at the current time and the stored id is nonzero.
                // Otherwise receiver.Z is called with null, and a RemoteException there is logged.
                if (!preferences.consentSettings().isGranted(ConsentType.ANALYTICS_STORAGE)) {
                    ConsentManager.checkComponent(trackerOwner.logger);
                    trackerOwner.logger.warn.log("Analytics storage consent denied; will not get session id");
                    sessionId = null;
                } else {
                    MeasurementPreferences ownerPreferences = trackerOwner.preferences;
                    ConsentManager.checkComponent(ownerPreferences);
                    if (!ownerPreferences.isSessionExpired(System.currentTimeMillis())) {
                        LongPreference storedSessionId = ownerPreferences.sessionId;
                        if (storedSessionId.get() != 0) {
                            sessionId = Long.valueOf(storedSessionId.get());
                        } else {
                            sessionId = null;
                        }
                    } else {
                        sessionId = null;
                    }
                }
                ConsentManager owner = (ConsentManager) component.owner;
                com.google.android.gms.internal.measurement.L_2 receiver = (com.google.android.gms.internal.measurement.L_2) this.payload;
                if (sessionId != null) {
                    MeasurementUtils utils = owner.utils;
                    ConsentManager.checkComponent(utils);
                    utils.sendLong(receiver, sessionId);
                } else {
                    try {
                        receiver.Z(null);
                    } catch (RemoteException e) {
                        ConsentManager.checkComponent(owner.logger);
                        owner.logger.error.log(e, "getSessionId failed with exception");
                    }
                }
                return;
            }
            case 25:
                ((ConsentRequest) this.target).setMeasurementEnabled((Boolean) this.payload, true);
                return;
            case 26: {
                Component component = (ConsentRequest) this.target;
                ConsentManager consentManager = (ConsentManager) component.owner;
                MeasurementPreferences preferences = consentManager.preferences;
                ConsentManager.checkComponent(preferences);
                preferences.checkOnWorker();
                preferences.checkOnWorker();
                DmaConsent stored = DmaConsent.parse(preferences.prefs().getString("dma_consent_settings", null));
                DmaConsent proposed = (DmaConsent) this.payload;
                int storedSource = stored.source;
                int proposedSource = proposed.source;
                // The proposed DMA consent is persisted only when its source has precedence over
                // the stored one. Otherwise it is logged and ignored. After persisting, a
                // remote-capable connector runs a ClientTask with 1, and any other connector runs
                // a ContextTask only when hasService is true.
                boolean hasPrecedence = ConsentSettings.hasPrecedence(proposedSource, storedSource);
                ServiceLogger logger = consentManager.logger;
                if (hasPrecedence) {
                    SharedPreferences.Editor editor = preferences.prefs().edit();
                    editor.putString("dma_consent_settings", proposed.serialized);
                    editor.apply();
                    ConsentManager.checkComponent(logger);
                    logger.debug.log(proposed, "Setting DMA consent(FE)");
                    ConsentManager owner = (ConsentManager) component.owner;
                    if (owner.getConnector().isRemoteCapable()) {
                        MeasurementConnector client = owner.getConnector();
                        client.checkOnWorkerThread();
                        client.checkInitialized();
                        client.runWithService(new ClientTask(client, 1));
                    } else {
                        MeasurementConnector client = owner.getConnector();
                        client.checkOnWorkerThread();
                        client.checkInitialized();
                        if (client.hasService()) {
                            ClientContext clientContext = client.getClientContext(false);
                            client.runWithService(new ContextTask(client, clientContext));
                        }
                    }
                } else {
                    ConsentManager.checkComponent(logger);
                    Integer source = proposedSource;
                    logger.info.log(source, "Lower precedence consent source ignored, proposed source");
                }
                return;
            }
            case 27: {
                ConsentRequest consentRequest = ((AppMeasurementDynamiteService) this.target).X.consentRequest;
                ConsentManager.checkComponent(consentRequest);
                EventInterceptor interceptor = (EventInterceptor) this.payload;
                consentRequest.checkOnWorker();
                consentRequest.checkInitialized();
                EventInterceptor current = consentRequest.eventInterceptor;
                // Replacing is allowed when no interceptor is set or the same one is passed again;
                // a different one while another is set gives checkState a false condition.
                if (interceptor != current) {
                    Checks.checkState("EventInterceptor already set.", current == null);
                }
                consentRequest.eventInterceptor = interceptor;
                return;
            }
            case 28: {
                ConsentRequest consentRequest = (ConsentRequest) this.payload;
                consentRequest.checkOnWorker();
                // Below API level 30 the task does nothing after the worker-thread check.
                if (Build.VERSION.SDK_INT >= 30) {
                    MeasurementPreferences preferences = ((ConsentManager) consentRequest.owner).preferences;
                    ConsentManager.checkComponent(preferences);
                    SparseArray timestamps = preferences.triggerTimestamps();
                    for (TriggerRecord record : (List<TriggerRecord>) this.target) {
                        int id = record.id;
                        // A record is queued unless its id already has a timestamp at or after the
                        // record's own; for example, a stored 100 skips records at 100 or earlier
                        // and queues one at 101.
                        if (timestamps.contains(id) && (Long) timestamps.get(id) >= record.timestamp) {
                            continue;
                        }
                        consentRequest.pendingTriggers().add(record);
                    }
                    consentRequest.processTriggers();
                }
                return;
            }
            default: {
                ConsentManager consentManager = (ConsentManager) ((ConsentRequest) this.payload).owner;
                AppIdentity appIdentity = consentManager.getAppIdentity();
                String current = appIdentity.currentId;
                String proposed = (String) this.target;
                // Refresh happens only when a previous id existed and differs. Going from null to
                // any id just stores it, and passing the same id again changes nothing, while
                // replacing "a" with null counts as a change.
                boolean changed = current != null && !current.equals(proposed);
                appIdentity.currentId = proposed;
                if (changed) {
                    consentManager.getAppIdentity().refresh();
                }
                return;
            }
        }
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 0:
                // Kind 0 names its callback so log output shows which callback the task feeds.
                return TaskRunnable.class.getSimpleName() + "," + ((FutureCallback) this.target);
            default:
                return super.toString();
        }
    }

    /**
     * Kind 22 runs initialize on the given manager with these parameters; the manager must not be
     * null.
     */
    public TaskRunnable(InitParams initParams, ConsentManager consentManager) {
        this.kind = 22;
        this.payload = initParams;
        Objects.requireNonNull(consentManager);
        this.target = consentManager;
    }

    /**
     * Kind 20 fires the delayed runnable off the main thread through the host's scheduler.
     */
    public TaskRunnable(DelayedRunnable delayed, SchedulerHost host) {
        this.kind = 20;
        this.payload = host;
        Objects.requireNonNull(delayed);
        this.target = delayed;
    }

    /**
     * Kind 21 sends the install referrer request for the connection's package over the given
     * service binding.
     */
    public TaskRunnable(ReferrerConnection connection, B_2 service, ReferrerConnection connectionRef) {
        this.kind = 21;
        this.payload = service;
        Objects.requireNonNull(connection);
        this.target = connection;
    }

    /**
     * Kind 23 sets or clears the record's property on the delegate's core.
     */
    public TaskRunnable(CoreDelegate binder, PropertyRecord record) {
        this.kind = 23;
        this.payload = record;
        Objects.requireNonNull(binder);
        this.target = binder;
    }

    /**
     * Kind 26 stores the proposed DMA consent when its source has precedence.
     */
    public TaskRunnable(ConsentRequest consentRequest, DmaConsent dmaConsent) {
        this.kind = 26;
        this.payload = dmaConsent;
        Objects.requireNonNull(consentRequest);
        this.target = consentRequest;
    }

    /**
     * Kind 24 answers the receiver with the current session id or null.
     */
    public TaskRunnable(ConsentRequest consentRequest, com.google.android.gms.internal.measurement.L_2 receiver) {
        this.kind = 24;
        this.payload = receiver;
        Objects.requireNonNull(consentRequest);
        this.target = consentRequest;
    }

    /**
     * Kind 25 forwards the enabled flag, which may be null, to the consent request.
     */
    public TaskRunnable(ConsentRequest consentRequest, Boolean enabled) {
        this.kind = 25;
        this.payload = enabled;
        Objects.requireNonNull(consentRequest);
        this.target = consentRequest;
    }

    /**
     * Kind 27 installs the interceptor on the service's consent request.
     */
    public TaskRunnable(AppMeasurementDynamiteService service, EventInterceptor interceptor) {
        this.kind = 27;
        this.payload = interceptor;
        Objects.requireNonNull(service);
        this.target = service;
    }
}
