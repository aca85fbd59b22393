/*
 * Runs one of eleven deferred actions chosen by kind, casting subject to the type that branch
 * expects and applying the boolean flag to it. The two shorter constructors fix kind at 0 and 1,
 * while the three-argument constructor accepts any kind; values outside 0 to 9 fall to the default
 * scheduling branch. A subject of the wrong type for its kind fails with ClassCastException only
 * when run executes, not at construction. Only kind 0 calls complete on its subject once its
 * checks finish.
 */
package app.measure;

import adlog.AdLog;

import androidx.media3.ui.AspectRatioFrameLayout;

import com.google.android.gms.internal.ads.G_2;
import com.google.android.gms.internal.ads.Ij;
import com.google.android.gms.internal.ads.KD;
import com.google.android.gms.internal.ads.SD;
import com.google.android.gms.internal.ads.jj;
import com.google.android.gms.internal.ads.ob_2;
import com.google.android.gms.internal.ads.u5_2;
import com.google.android.gms.internal.ads.xp;

import dispatch.Dispatcher;
import notify.Wrapper;
import reporting.Reporter;
import scheduling.Scheduler;
import timing.Timer;
import tracking.Holder;
import tracking.Tracker;

import j$.util.Objects;

public final class ActionRunnable implements Runnable {

    public final Object subject;
    /**
     * Selects the branch in run; 0 through 9 have their own cases, and every other value, negative
     * ones included, takes the default branch.
     */
    public final int kind;
    /**
     * Not final because kind 1 clears it when run; the layout constructor leaves it at its default
     * false.
     */
    public boolean flag;

    public ActionRunnable(int kind, Object subject, boolean flag) {
        this.kind = kind;
        this.subject = subject;
        this.flag = flag;
    }

    public final void run() {
        // kind selects which deferred action runs against subject
        switch (kind) {
            case 0:
                ConsentRequest request = (ConsentRequest) subject;
                ConsentManager manager = (ConsentManager) request.owner;
                boolean wasEnabled = manager.isDataCollectionEnabled();
                // A null stored default counts as false, so a first call with flag false finds
                // wasDefault equal to the new value and logs the debug line.
                boolean wasDefault = manager.defaultDataCollection != null && ((Boolean) manager.defaultDataCollection).booleanValue();
                boolean newValue = flag;
                manager.defaultDataCollection = Boolean.valueOf(newValue);
                if (wasDefault == newValue) {
                    ConsentManager.checkComponent(manager.logger);
                    manager.logger.debug.log(newValue, "Default data collection state already set to");
                }
                // Warns when the enabled status did not change, or when it now disagrees with the
                // newly stored default; for example, wasEnabled true, flag false and
                // isDataCollectionEnabled still true meets both conditions.
                if (manager.isDataCollectionEnabled() == wasEnabled || manager.isDataCollectionEnabled() != (manager.defaultDataCollection != null && ((Boolean) manager.defaultDataCollection).booleanValue())) {
                    ConsentManager.checkComponent(manager.logger);
                    manager.logger.warn.log(newValue, wasEnabled, "Default data collection is different than actual status");
                }
                // Completion is signalled after both checks, whatever they logged.
                request.complete();
                return;
            case 1:
                // Clears flag; the following getClass call throws NullPointerException when the
                // layout is null and otherwise has no effect.
                flag = false;
                ((AspectRatioFrameLayout) subject).getClass();
                return;
            case 2:
                Reporter reporter = (Reporter) subject;
                boolean value = flag;
                long startTime = System.currentTimeMillis();
                try {
                    // Builds a new report from the reporter's endpoint, config and timeout, with
                    // flag as its value, and sends it.
                    Reporter.create(reporter.endpoint, reporter.config, value, reporter.timeout).send();
                    return;
                } catch (NullPointerException e) {
                    // Only NullPointerException is caught; it is logged with code 2027 and the
                    // milliseconds since startTime, and any other exception propagates out of run.
                    reporter.logger.logError(2027, System.currentTimeMillis() - startTime, e);
                    return;
                }
            case 3:
                ((ob_2) subject).s(flag);
                return;
            case 4:
                jj holder = (jj) subject;
                u5_2 v = holder.v;
                // Without v nothing is forwarded; only the debug message is logged.
                if (v == null) {
                    AdLog.debug("Ad should be associated with an ad view before calling recordCustomClickGesture()");
                } else {
                    // flag is passed as the fifth argument, alongside three values read from v and
                    // the result of s on the holder.
                    holder.m.g(null, ((Ij) v).b(), ((Ij) holder.v).l(), ((Ij) holder.v).j(), flag, holder.s(), 0);
                    return;
                }
                return;
            case 5:
                String tag = xp.a;
                SD sd = ((G_2) subject).b.X;
                // Only a change in k1 posts event 23 and flushes the queue, so repeated runs with
                // the same flag do nothing.
                if (sd.k1 != flag) {
                    sd.k1 = flag;
                    KD kd = new KD(8);
                    listeners.Queue queue = sd.H0;
                    queue.post(23, kd);
                    queue.flush();
                    return;
                }
                return;
            case 6:
                ((callbacks.Callback) subject).update(flag, false);
                return;
            case 7:
                // The timer is stopped only when flag is true and elapsed is positive; paused is
                // cleared on every run whatever flag is.
                if (flag) {
                    Tracker tracker = (Tracker) ((Holder) subject).target;
                    tracker.active = true;
                    if (tracker.elapsed > 0) {
                        Timer timer = tracker.timer;
                        timer.running = false;
                        timer.stop();
                    }
                }
                ((Tracker) ((Holder) subject).target).paused = false;
                return;
            case 8:
                control.Controller controller = (control.Controller) subject;
                controller.getClass();
                // The guard check runs before the dispatcher is read or changed.
                guards.Guard.check();
                Dispatcher target = (Dispatcher) controller.target;
                boolean wasActive = target.enabled;
                target.enabled = flag;
                // The notifier hears only real transitions of enabled, so setting the same value
                // twice calls setState once.
                if (wasActive != flag) {
                    notify.Notifier notifier = (notify.Notifier) target.handler;
                    notifier.setState(target.enabled);
                    return;
                }
                return;
            case 9:
                ((Wrapper) subject).delegate.setState(flag);
                return;
            // Takes every kind not matched above; the dispatcher's key and flag go to its
            // scheduler with false as the last argument.
            default:
                Dispatcher dispatcher = (Dispatcher) subject;
                ((Scheduler) dispatcher.handler).schedule(dispatcher.key(), flag, false);
                return;
        }
    }

    public ActionRunnable(ConsentRequest request, boolean value) {
        this.kind = 0;
        this.flag = value;
        // Rejects a null request here, so the failure surfaces at construction rather than later
        // inside run.
        Objects.requireNonNull(request);
        this.subject = request;
    }

    /**
     * flag keeps its default false for this kind.
     */
    public ActionRunnable(AspectRatioFrameLayout layout) {
        this.kind = 1;
        this.subject = layout;
    }
}
