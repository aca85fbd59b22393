// Small replacement for lifecycle-process's ProcessLifecycleOwner, whose counters and flags the app
// reads by name (the served class keeps them private): the application's lifecycle, on the served
// LifecycleRegistry.
package androidx.lifecycle;

public final class ProcessLifecycleOwner implements LifecycleOwner {
    public int startedCounter;
    public int resumedCounter;
    public boolean pauseSent = true;
    public boolean stopSent = true;
    /**
     * Never moved here; the library moves it as activities start and stop.
     */
    public final LifecycleRegistry registry = new LifecycleRegistry(this);

    @Override
    public Lifecycle getLifecycle() {
        return registry;
    }
}
