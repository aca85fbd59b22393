/*
 * Drives ActionRunnable through its modes. Most modes are picked by an int as the first
 * constructor argument, with a boolean passed along as the value. Each test builds a small target,
 * runs the runnable once or twice, and checks the target's fields, log lines read back through
 * ShadowLog, or the seen list that the callbacks append to. seen is an instance field, so it
 * starts empty in every test.
 */
package app.measure;

import static java.util.Arrays.asList;
import static java.util.Collections.singletonList;
import static org.junit.Assert.*;

import android.view.View;
import androidx.media3.ui.AspectRatioFrameLayout;
import com.google.android.gms.internal.ads.*;
import control.Controller;
import dispatch.Dispatcher;
import java.util.*;
import java.util.concurrent.FutureTask;
import notify.Notifier;
import notify.Wrapper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import reporting.Reporter;
import scheduling.Scheduler;
import timing.Timer;
import tracking.Holder;
import tracking.Tracker;

@RunWith(RobolectricTestRunner.class)
public class ActionRunnableTest {
    private final List<Object> seen = new ArrayList<>();

    /**
     * Each ShadowLog entry becomes its priority number and its message, where 5 is Log.WARN and 3
     * is Log.DEBUG.
     */
    private static List<String> log(String tag) {
        List<String> lines = new ArrayList<>();
        ShadowLog.getLogsForTag(tag).forEach(item -> lines.add(item.type + " " + item.msg));
        return lines;
    }

    /**
     * Runs a ConsentRequest with the given explicit and previous default states. It then checks
     * that the new default was stored and that the request's completion count reached zero.
     */
    private static void setDefault(Boolean explicit, Boolean previousDefault, boolean value) {
        ConsentManager manager = new ConsentManager(new ServiceLogger("FA"));
        manager.dataCollectionEnabled = explicit;
        manager.defaultDataCollection = previousDefault;
        ConsentRequest request = new ConsentRequest(manager);
        new ActionRunnable(request, value).run();
        assertEquals(value, manager.defaultDataCollection);
        assertEquals(0, request.completed.getCount());
    }

    @Test
    public void defaultDataCollection() {
        // An explicit false that differs from the new default true logs one warning comparing the
        // two values.
        setDefault(false, null, true);
        assertEquals(singletonList("5 Default data collection is different than actual status: true, false"), log("FA"));
        ShadowLog.clear();
        // With no explicit setting and true already the default, setting false logs nothing.
        // Setting false over false logs the already-set line and then the warning line.
        setDefault(null, true, false);
        assertEquals(List.of(), log("FA"));
        setDefault(null, false, false);
        assertEquals(asList("3 Default data collection state already set to: false",
                "5 Default data collection is different than actual status: false, false"), log("FA"));
    }

    @Test
    public void aspectRatioUpdate() {
        ActionRunnable runnable = new ActionRunnable(new AspectRatioFrameLayout(RuntimeEnvironment.getApplication()));
        runnable.flag = true;
        // The flag set beforehand is cleared by run, which shows the pending update was consumed.
        runnable.run();
        assertFalse(runnable.flag);
    }

    @Test
    public void resendReport() {
        List<Map<String, Object>> outbox = new ArrayList<>();
        // Mode 2 adds one copy of the report to the outbox, with retry and timeout added. With a
        // null report, error 2027 is logged under Reporter with the NullPointerException attached,
        // and nothing is sent.
        new ActionRunnable(2, new Reporter(outbox, Map.of("id", 7), 30L), true).run();
        new ActionRunnable(2, new Reporter(outbox, null, 30L), true).run();
        assertEquals(singletonList(Map.of("id", 7, "retry", true, "timeout", 30L)), outbox);
        ShadowLog.LogItem error = ShadowLog.getLogsForTag("Reporter").get(0);
        assertTrue(error.msg.startsWith("Error 2027 after ") && error.throwable instanceof NullPointerException);
    }

    @Test
    public void adSwitch() {
        ob_2 ad = new ob_2();
        new ActionRunnable(3, ad, true).run();
        assertTrue(ad.a);
    }

    @Test
    public void customClickGesture() {
        jj ad = new jj();
        // Before v is set, mode 4 records nothing and logs the recordCustomClickGesture message
        // under Ads. Once v holds a view and its maps, the recorded call carries them along with
        // the target.
        new ActionRunnable(4, ad, true).run();
        assertTrue(ad.m.recorded.isEmpty() && log("Ads").get(0).endsWith("before calling recordCustomClickGesture()"));
        View view = new View(RuntimeEnvironment.getApplication());
        ad.v = new Ij(view, Map.of("headline", view), Map.of());
        new ActionRunnable(4, ad, true).run();
        assertEquals(asList(null, view, Map.of("headline", view), Map.of(), true, ad, 0), ad.m.recorded.get(0));
    }

    @Test
    public void skipSilenceChange() {
        G_2 holder = new G_2();
        holder.b.X.H0.add((id, event) -> seen.add(id + ":" + ((KD) event).a));
        // The second run adds no further event, so running twice with the same value notifies
        // once, as 23:8.
        new ActionRunnable(5, holder, true).run();
        new ActionRunnable(5, holder, true).run();
        assertTrue(holder.b.X.k1);
        assertEquals(singletonList("23:8"), seen);
    }

    @Test
    public void callbackUpdate() {
        // Mode 6 calls update with the run's value as the first argument and false as the second.
        new ActionRunnable(6, new callbacks.Callback() {
            @Override
            public void update(boolean first, boolean second) {
                seen.addAll(asList(first, second));
            }
        }, true).run();
        assertEquals(asList(true, false), seen);
    }

    @Test
    public void trackerResume() {
        Tracker tracker = new Tracker(new Timer());
        FutureTask<Void> tick = new FutureTask<>(() -> null);
        tracker.timer.pending = tick;
        tracker.timer.running = tracker.paused = true;
        tracker.elapsed = 5;
        // Run with false, mode 7 clears paused and leaves the tracker inactive with its tick
        // intact. Run with true, it sets active, cancels the pending tick and stops the timer.
        new ActionRunnable(7, new Holder(tracker), false).run();
        assertFalse(tracker.active || tracker.paused || tick.isCancelled());
        tracker.paused = true;
        new ActionRunnable(7, new Holder(tracker), true).run();
        assertTrue(tracker.active && tick.isCancelled() && !tracker.paused && !tracker.timer.running);
    }

    @Test
    public void guardedEnableToggle() throws InterruptedException {
        Dispatcher dispatcher = new Dispatcher("key", (Notifier) seen::add);
        // Two runs with true notify true only once.
        new ActionRunnable(8, new Controller(dispatcher), true).run();
        new ActionRunnable(8, new Controller(dispatcher), true).run();
        assertEquals(singletonList(true), seen);
        // Running with false off the main thread throws IllegalStateException and leaves the
        // dispatcher enabled.
        Thread worker = new Thread(() -> {
            try {
                new ActionRunnable(8, new Controller(dispatcher), false).run();
            } catch (IllegalStateException e) {
                seen.add(e);
            }
        });
        worker.start();
        worker.join();
        assertTrue(seen.get(1) instanceof IllegalStateException && dispatcher.enabled);
    }

    @Test
    public void forwardState() {
        // Mode 9 forwards the value to the wrapper's callback.
        new ActionRunnable(9, new Wrapper(seen::add), true).run();
        assertEquals(singletonList(true), seen);
    }

    @Test
    public void scheduleRequest() {
        Scheduler scheduler = (key, flag, force) -> seen.addAll(asList(key, flag, force));
        // Mode 10 schedules with the dispatcher's key, the run's value and false as the third
        // argument.
        new ActionRunnable(10, new Dispatcher("key", scheduler), true).run();
        assertEquals(asList("key", true, false), seen);
    }
}
