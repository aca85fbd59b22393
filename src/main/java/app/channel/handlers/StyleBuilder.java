package app.channel.handlers;

import android.os.LocaleList;

import app.platform2.LocaleResolver;
import app.platform2.PreferredLocales;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Merged class; kind selects its role. Kind 4 is the locale resolver for SDK 24 and up, which reads
 * the platform's LocaleList. Kind 25 gathers the three parts of a paint style.
 */
public final class StyleBuilder implements LocaleResolver {
    public final int kind;
    public Object fill;
    public Object stroke;
    public Object transform;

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
