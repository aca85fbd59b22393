/*
 * Tracks measurement sessions for its ConsentManager owner. It builds an engagement timer started
 * at the current elapsed time and a lifecycle handler. It also holds a type 0 MultiHandler that
 * runs the session start and resume logic against this component.
 */
package app.measure;

import android.os.Looper;
import android.os.SystemClock;

import app.bridge.MultiTypeHandler;
import handlers.TaggedHandler;
import timing.SessionTimer;

/** Responsible for tracking sessions. */
public final class SessionComponent extends WorkerComponent
{

    public final SessionTimer timer;

    public final MultiTypeHandler lifecycle;

    public boolean active = true;

    public TaggedHandler mainHandler;

    /**
     * Built with this component, so its session methods read this component's owner and thread
     * checks.
     */
    public final MultiHandler dispatcher = new MultiHandler(this);


    @Override // WorkerComponent
    public final boolean isReady ()
    {
        // Reports false for the WorkerComponent readiness check.
        return false;
    }


    public SessionComponent (final ConsentManager component)
    {
        super(component);

        this.timer = newTimer(component);
        this.lifecycle = new MultiTypeHandler(this);
    }


    /**
     * Start and last times share one elapsed-realtime reading, so a new timer begins with zero
     * elapsed time.
     */
    private SessionTimer newTimer (final ConsentManager component)
    {
        final SessionTimer timer = new SessionTimer();
        timer.owner = this;
        timer.task = new TimeoutTask(timer, component);
        component.clock.getClass();
        long elapsedRealtime = SystemClock.elapsedRealtime();
        timer.startTime = elapsedRealtime;
        timer.lastTime = elapsedRealtime;
        return timer;
    }


    /** A new session: its engagement timer counts again from now. */
    public final void reset ()
    {
        timer.reset();
    }


    /**
     * Requires the component's thread, then creates the main-looper handler once and reuses it on
     * later calls.
     */
    public final void ensureMainHandler ()
    {
        checkThread();
        if (mainHandler == null) {
            mainHandler = new TaggedHandler(Looper.getMainLooper(), 5);
        }
    }

}
