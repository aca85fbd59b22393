package app.channel.handlers;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.LocaleList;

import app.platform2.LocaleResolver;
import app.platform2.PreferredLocales;
import appset.AppSetIdInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Merged class; kind selects its role. Kind 4 is the locale resolver for SDK 24 and up, which reads
 * the platform's LocaleList. Kind 25 gathers the three parts of a paint style. Kind 0, made from a
 * context, is the app's local store (its app set ID) and holds the queue of settings sent to the
 * Dart side.
 */
public final class StyleBuilder implements LocaleResolver {
    public final int kind;
    public Object fill;
    public Object stroke;
    public Object transform;
    public static StyleBuilder instance;
    public Object context;
    public final ConcurrentLinkedQueue<Object> queue = new ConcurrentLinkedQueue<>();

    public StyleBuilder(int kind) {
        this.kind = kind;
    }

    public StyleBuilder(int kind, boolean flag) {
        this(kind);
    }

    /** Kind 25's style: its fill, stroke and transform. */
    public Object build() {
        return Arrays.asList(fill, stroke, transform);
    }

    public StyleBuilder(Context context) {
        this(0);
        this.context = context;
    }

    /** The app set ID kept on this device; a new one once the kept one is 390 days past its last use. */
    public AppSetIdInfo localAppSetIdInfo() {
        SharedPreferences prefs = ((Context) context).getSharedPreferences("app_set_id_storage", 0);
        String id = prefs.getString("app_set_id", null);
        long lastUsed = prefs.getLong("app_set_id_last_used_time", -1L);
        long now = System.currentTimeMillis();
        SharedPreferences.Editor editor = prefs.edit().putLong("app_set_id_last_used_time", now);
        if (id == null || lastUsed == -1L || now > lastUsed + 33696000000L) {
            id = UUID.randomUUID().toString();
            editor.putString("app_set_id", id).putLong("app_set_id_creation_time", now);
        }
        editor.apply();
        return new AppSetIdInfo(id, 1);
    }

    @Override
    public PreferredLocales getPreferredLocales() {
        LocaleList localeList = LocaleList.getDefault();
        List<Locale> locales = new ArrayList<>(localeList.size());
        for (int i = 0; i < localeList.size(); i++) {
            locales.add(localeList.get(i));
        }
        return new PreferredLocales(locales);
    }

    @Override
    public Locale resolveLocale(String languageTag) {
        return Locale.forLanguageTag(languageTag);
    }
}
