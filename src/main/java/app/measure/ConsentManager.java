package app.measure;

import android.content.Context;
import android.os.Looper;

import java.time.Clock;
import java.util.concurrent.atomic.AtomicInteger;

import measure.MeasurementConnector;

/**
 * The app's measurement: its context, log, worker thread, settings and components, and whether
 * data collection is on (the explicit setting when there is one, else the default, else on).
 * TaskRunnable kind 22 makes and starts the components that it doesn't make itself.
 */
public class ConsentManager implements SchedulerHost {
    public final ServiceLogger logger;
    public Boolean dataCollectionEnabled;
    public Object defaultDataCollection;
    public Context context;
    public Scheduler scheduler;
    public MeasurementConfig config;
    public MeasurementUtils utils;
    public MeasurementPreferences preferences;
    public ConsentRequest consentRequest;
    public SessionComponent sessionTracker;
    public MeasurementConnector serviceClient;
    public EventComponent eventComponent;
    public AppIdentity appIdentity;
    public LocalStore localStore;
    public JobComponent jobComponent;
    public String customAppId;
    public long startTimeMillis;
    /** Components made, and components initialized; start-up logs when the two differ. */
    public int expectedComponentCount;
    public final AtomicInteger initializedComponentCount = new AtomicInteger();
    public boolean initialized;
    /**
     * millis() is epoch time in UTC, unaffected by the device's time zone.
     */
    public final Clock clock = Clock.systemUTC();

    public ConsentManager(ServiceLogger logger) {
        this.logger = logger;
    }

    /** A measurement whose work runs on [looper]'s thread. */
    public ConsentManager(Context context, Looper looper) {
        this(new ServiceLogger("FA"));
        this.context = context;
        scheduler = new Scheduler(looper);
        config = new MeasurementConfig(this);
        utils = new MeasurementUtils(this);
        preferences = new MeasurementPreferences(this);
        consentRequest = new ConsentRequest(this);
        consentRequest.initialize();
        sessionTracker = new SessionComponent(this);
        sessionTracker.initialize();
        serviceClient = new MeasurementConnector(this);
        serviceClient.initialize();
        startTimeMillis = System.currentTimeMillis();
    }

    /** Throws if the component has not been created. */
    public static void checkComponent(Object component) {
        if (component == null) {
            throw new IllegalStateException("Component not created");
        }
    }

    /**
     * An explicit setting wins; with none, a null default means on. The default must be null or a
     * Boolean.
     */
    public boolean isDataCollectionEnabled() {
        if (dataCollectionEnabled != null) {
            return dataCollectionEnabled;
        }
        return defaultDataCollection == null || (Boolean) defaultDataCollection;
    }

    /**
     * 0 when collection is on; else why it is off: 1 deactivated in the manifest, 3 switched off
     * by the app, 4 disabled in the manifest.
     */
    public int measurementState() {
        // Checked in this order, so the manifest's deactivated key outranks the app's setting;
        // Boolean.equals keeps a missing key from matching.
        if (Boolean.TRUE.equals(config.metadataBoolean("firebase_analytics_collection_deactivated"))) {
            return 1;
        }
        // Only an explicit false counts; null, never set, falls through to the manifest check.
        if (Boolean.FALSE.equals(dataCollectionEnabled)) {
            return 3;
        }
        return Boolean.FALSE.equals(config.metadataBoolean("firebase_analytics_collection_enabled")) ? 4 : 0;
    }

    public boolean isMeasurementEnabled() {
        return measurementState() == 0;
    }

    /** Events can only be uploaded with the network permissions. */
    public boolean isUploadPossible() {
        // Both permissions are needed; either one missing means no upload.
        return utils.hasPermission("android.permission.INTERNET")
                && utils.hasPermission("android.permission.ACCESS_NETWORK_STATE");
    }

    public AppIdentity getAppIdentity() {
        return appIdentity;
    }

    public SessionComponent getSessionTracker() {
        return sessionTracker;
    }

    public LocalStore dataStore() {
        return localStore;
    }

    public MeasurementConnector getConnector() {
        return serviceClient;
    }

    /** The worker thread is there. */
    @Override
    public void checkThread() {
        // Throws IllegalStateException when the scheduler is null, as it is after the logger-only
        // constructor.
        checkComponent(scheduler);
    }

    @Override
    public Scheduler scheduler() {
        return scheduler;
    }
}
