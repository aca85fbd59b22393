package app.measure;

/**
 * Holds the measurement components and whether data collection is on: the explicit setting when
 * there is one, else the default, else on.
 */
public final class ConsentManager {
    public final ServiceLogger logger;
    public Boolean dataCollectionEnabled;
    public Object defaultDataCollection;

    public ConsentManager(ServiceLogger logger) {
        this.logger = logger;
    }

    /** Throws if the component has not been created. */
    public static void checkLogger(Object component) {
        if (component == null) {
            throw new IllegalStateException("Component not created");
        }
    }

    public boolean isDataCollectionEnabled() {
        if (dataCollectionEnabled != null) {
            return dataCollectionEnabled;
        }
        return defaultDataCollection == null || (Boolean) defaultDataCollection;
    }
}
