/*
 * Contract for getting the preferred locales and resolving a language tag to a Locale.
 */
package app.platform2;

public interface LocaleResolver {
    PreferredLocales getPreferredLocales();

    java.util.Locale resolveLocale(String languageTag);
}
