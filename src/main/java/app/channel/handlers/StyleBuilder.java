package app.channel.handlers;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.LocaleList;
import android.util.Log;

import app.platform2.LocaleResolver;
import app.platform2.PreferredLocales;
import app.measurement.TaskRunnable;
import appset.AppSetIdInfo;
import support.AppSetException;
import tasks.PendingTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Merged class; kind selects its role. Kind 4 is the locale resolver for SDK 24 and up, which reads
 * the platform's LocaleList. Kind 25 gathers the three parts of a paint style. Kind 0, made from a
 * context, is the app's local store (its app set ID) and holds the queue of settings sent to the
 * Dart side. Kind 1, made from a component's name, is the database client's log for it.
 */
public final class StyleBuilder implements LocaleResolver {
    public final int kind;
    public Object fill;
    public Object stroke;
    public Object transform;
    public static StyleBuilder instance;
    public Object context;
    /**
     * A concurrent queue, so any thread may add settings while another drains them.
     */
    public final ConcurrentLinkedQueue<Object> queue = new ConcurrentLinkedQueue<>();
    private String component;

    public StyleBuilder(int kind) {
        this.kind = kind;
    }

    /**
     * The flag is ignored.
     */
    public StyleBuilder(int kind, boolean flag) {
        this(kind);
    }

    /** Kind 25's style: its fill, stroke and transform. */
    public Object build() {
        // A fixed-order list of fill, stroke and transform; any of them may be null.
        return Arrays.asList(fill, stroke, transform);
    }

    public StyleBuilder(Context context) {
        this(0);
        this.context = context;
    }

    public StyleBuilder(String component) {
        this(1);
        this.component = component;
    }

    /** The app set ID kept on this device (TaskRunnable kind 12). */
    public AppSetIdInfo localAppSetIdInfo() {
        // The task must be complete when run returns, because its result is read straight after.
        PendingTask task = new PendingTask();
        new TaskRunnable(12, this, task).run();
        return (AppSetIdInfo) task.result();
    }

    public static SharedPreferences appSetPrefs(Context context) {
        // Mode 0 is MODE_PRIVATE, so only this app reads the file.
        return context.getSharedPreferences("app_set_id_storage", 0);
    }

    /** Marks the kept app set ID used now. */
    public static void touchLastUsed(Context context) throws AppSetException {
        // commit writes synchronously and reports failure, which is logged and thrown as an
        // AppSetException.
        if (!appSetPrefs(context).edit().putLong("app_set_id_last_used_time", System.currentTimeMillis()).commit()) {
            Log.e("AppSet", "Failed to store app set ID last used time for App " + context.getPackageName());
            throw new AppSetException("Failed to store the app set ID last used time.");
        }
    }

    public boolean isDebugEnabled() {
        return Log.isLoggable(component, Log.DEBUG);
    }

    public void debug(String message, Throwable error, Object... args) {
        // Formats only when arguments are given, so a lone message containing % signs is left as
        // it is.
        Log.d(component, args.length > 0 ? String.format(message, args) : message, error);
    }

    @Override
    public PreferredLocales getPreferredLocales() {
        // Copied one by one, keeping the platform's order of preference.
        LocaleList localeList = LocaleList.getDefault();
        List<Locale> locales = new ArrayList<>(localeList.size());
        for (int i = 0; i < localeList.size(); i++) {
            locales.add(localeList.get(i));
        }
        return new PreferredLocales(locales);
    }

    @Override
    public Locale resolveLocale(String languageTag) {
        // An ill-formed tag gives an empty or partial Locale rather than an exception.
        return Locale.forLanguageTag(languageTag);
    }
}
