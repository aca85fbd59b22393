package app.platform2;

import java.util.List;
import java.util.Locale;

/**
 * The user's locales, most preferred first.
 */
public final class PreferredLocales {
    public final List<Locale> locales;

    /**
     * The list is kept as passed, not copied.
     */
    public PreferredLocales(List<Locale> locales) {
        this.locales = locales;
    }
}
