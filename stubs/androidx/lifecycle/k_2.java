// Stand-in for the lifecycle library's shrunk helper: the event that takes an owner down from a state.
package androidx.lifecycle;

public final class k_2 {
    private k_2() {
    }

    /** The down event out of state (ON_DESTROY from CREATED, ON_STOP from STARTED, ON_PAUSE from
     * RESUMED), or null where there is none. */
    public static Lifecycle.Event a(Lifecycle.State state) {
        return Lifecycle.Event.downFrom(state);
    }
}
