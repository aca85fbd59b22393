package app.measure;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

import app.measurement.TaskRunnable;
import measure.MeasurementConnector;

/**
 * The measurement's front end: the consent and settings that the app gives, applied on the worker
 * thread. A caller may wait for a request until it completes.
 */
public final class ConsentRequest extends Initializer {
    /**
     * Counted down once by complete(); later calls change nothing.
     */
    final CountDownLatch completed = new CountDownLatch(1);
    public ConsentSettings consent;
    public PreferenceListener tcfListener;
    public DelayedTask tcfTask;
    public DelayedTask triggerTask;
    public final ConsentSync consentSync;
    public final AtomicReference<String> appInstanceId = new AtomicReference<>();
    public EventInterceptor eventInterceptor;
    /**
     * A plain ArrayList: add to it and read it from one thread only.
     */
    private final List<TriggerRecord> pendingTriggers = new ArrayList<>();
    /** The user properties that the app set, by name. */
    public final Map<String, Object> userProperties = new HashMap<>();

    public ConsentRequest(ConsentManager manager) {
        super(manager);
        consentSync = new ConsentSync(manager);
    }

    @Override
    public boolean performInit() {
        return false;
    }

    public void complete() {
        completed.countDown();
    }

    private ConsentManager manager() {
        return (ConsentManager) owner;
    }

    public void checkOnWorker() {
        manager().scheduler.checkOnWorker();
    }

    public void setConsent(ConsentSettings settings) {
        consent = settings;
    }

    /** Keeps the settings when their source outranks the stored one; [persist] also stores them. */
    public void applyConsent(ConsentSettings settings, boolean persist) {
        SharedPreferences prefs = manager().preferences.prefs();
        // Settings whose source doesn't outrank the stored one aren't stored, but are still kept
        // in memory.
        if (persist && ConsentSettings.hasPrecedence(settings.source, prefs.getInt("consent_source", 100))) {
            // Consent and source go in one edit, so the stored pair always matches.
            prefs.edit().putString("consent_settings", settings.serialize()).putInt("consent_source", settings.source).apply();
        }
        setConsent(settings);
    }

    /** The DMA consent is stored, and the service told, on the worker thread. */
    public void applyDmaConsent(DmaConsent consent, boolean persist) {
        // persist is not read; storing and telling the service happen on the worker thread.
        manager().scheduler.post(new TaskRunnable(this, consent));
    }

    /** Sets collection on or off; [persist] keeps the setting in the preferences (null removes it). */
    public void setMeasurementEnabled(Boolean enabled, boolean persist) {
        // The in-memory setting changes even when persist is false.
        manager().dataCollectionEnabled = enabled;
        if (persist) {
            SharedPreferences.Editor editor = manager().preferences.prefs().edit();
            (enabled == null ? editor.remove("measurement_enabled") : editor.putBoolean("measurement_enabled", enabled)).apply();
        }
    }

    /** Keeps the app's TCF string (IAB TCF keys in the default preferences) for the service. */
    public void updateTcf() {
        // Null when the app has no TC string; putting null then removes the stored key.
        String tcString = manager().preferences.defaultPrefs().getString("IABTCF_TCString", null);
        manager().preferences.prefs().edit().putString("stored_tcf_param", tcString).apply();
    }

    /** Collection starts: the service is told the app's consent. */
    public void startCollection() {
        // ClientTask doesn't read kind 1; it always uses the current context.
        manager().serviceClient.runWithService(new ClientTask(manager().serviceClient, 1));
    }

    public List<TriggerRecord> pendingTriggers() {
        return pendingTriggers;
    }

    /** Keeps the newest time of each pending trigger, and hands the triggers to the service. */
    public void processTriggers() {
        SparseArray<Long> timestamps = manager().preferences.triggerTimestamps();
        for (TriggerRecord record : pendingTriggers) {
            // Keeps the later of the stored and pending time; an id not stored takes the pending
            // time. Example: stored 50, pending 40 keeps 50.
            timestamps.put(record.id, Math.max(record.timestamp, timestamps.get(record.id, Long.MIN_VALUE)));
        }
        manager().preferences.setTriggerTimestamps(timestamps);
        // A copy is sent, because the list is cleared right after.
        manager().serviceClient.sendTriggerUris(new ArrayList<>(pendingTriggers));
        pendingTriggers.clear();
    }

    public void setUserProperty(long timestampMs, Object value, String origin, String name) {
        // Only the value is kept, by name; a second value for a name replaces the first, and time
        // and origin aren't stored.
        userProperties.put(name, value);
    }

    /** The event goes to the measurement service once one is connected. */
    public void logEvent(long timestampMs, Bundle params, String origin, String name) {
        // The params are copied now, so the caller's later changes don't reach the event.
        EventData event = manager().utils.createEvent(name, params, origin, timestampMs, false);
        MeasurementConnector client = manager().serviceClient;
        client.runWithService(() -> {
            try {
                // The client context is read when the service call runs, not when the event was
                // logged.
                client.service.storeEvent(event, client.getClientContext(false));
            } catch (RemoteException e) {
                manager().logger.error.log(e, "Failed to send event to the service");
            }
        });
    }
}
