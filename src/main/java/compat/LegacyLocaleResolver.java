package compat;

import app.platform2.LocaleResolver;
import app.platform2.PreferredLocales;

import java.util.Collections;
import java.util.Locale;

/**
 * Merged class; kind selects its role. Kind 7 is the locale resolver below SDK 24, where the only
 * preferred locale is the default one.
 */
public final class LegacyLocaleResolver implements LocaleResolver {
    public final int kind;

    public LegacyLocaleResolver(int kind) {
        this.kind = kind;
    }

    /**
     * Reads the default locale on every call, so a later Locale.setDefault is picked up.
     */
    @Override
    public PreferredLocales getPreferredLocales() {
        return new PreferredLocales(Collections.singletonList(Locale.getDefault()));
    }

    /**
     * Ill-formed subtags, and all subtags after them, are dropped rather than rejected.
     */
    @Override
    public Locale resolveLocale(String languageTag) {
        return Locale.forLanguageTag(languageTag);
    }
}
