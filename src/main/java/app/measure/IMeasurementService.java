/*
 * Declares a Binder IInterface for a measurement service through which events, consent, sessions,
 * user properties and stored data are sent or read. Most methods take a ClientContext for the
 * calling app; logLifecycleEvent, getEventsByName, getUserPropertiesByName and serializeEvent do
 * not. The void operations declare RemoteException, while the reads returning a String, List,
 * SessionState or byte array do not. registerListener, fetchConfig and registerCallback also take
 * callback objects besides their context.
 */
package app.measure;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface IMeasurementService extends IInterface {
    void onAppBackgrounded(ClientContext clientContext) throws RemoteException;

    void logEvent(EventParams eventParams, ClientContext clientContext) throws RemoteException;

    void unregisterClient(ClientContext clientContext) throws RemoteException;

    void registerListener(ClientContext clientContext, ServiceCallback serviceCallback) throws RemoteException;

    String getAppInstanceId(ClientContext clientContext);

    void setConsent(ClientContext clientContext, Bundle bundle) throws RemoteException;

    void resetAnalyticsData(ClientContext clientContext) throws RemoteException;

    void fetchConfig(ClientContext clientContext, Bundle bundle, ResultCallback callback) throws RemoteException;

    /**
     * These lists are raw List types, so callers must cast the elements themselves.
     */
    List getConditionalUserProperties(String origin, String name, ClientContext clientContext);

    void registerInterceptor(EventInterceptor eventInterceptor, ClientContext clientContext) throws RemoteException;

    void logLifecycleEvent(long timestamp, String name, String origin, String source) throws RemoteException;

    void startSession(ClientContext clientContext) throws RemoteException;

    SessionState getSessionState(ClientContext clientContext);

    void storeEvent(EventData eventData, ClientContext clientContext) throws RemoteException;

    List getUserProperties(String key, String event, boolean active, ClientContext clientContext);

    List getEventsByName(String key, String name, String category);

    List getUserPropertiesByName(String key, String event, String category, boolean active);

    byte[] serializeEvent(EventData eventData, String category);

    void registerCallback(ClientContext clientContext, ConditionalEventFilter filter, ConditionalCallback callback) throws RemoteException;

    void flushEvents(ClientContext clientContext) throws RemoteException;

    void clearStoredData(ClientContext clientContext) throws RemoteException;

    void unregisterAppForeground(ClientContext clientContext) throws RemoteException;
}
