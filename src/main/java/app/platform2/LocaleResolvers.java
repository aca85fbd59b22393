/*
 * Picks one process-wide LocaleResolver when the class loads: StyleBuilder on API 24 or later,
 * LegacyLocaleResolver below that.
 */
package app.platform2;

import compat.LegacyLocaleResolver;

import android.os.Build;

public abstract class LocaleResolvers {


    public static final LocaleResolver localeResolver =
            Build.VERSION.SDK_INT >= 24
                    ? new app.channel.handlers.StyleBuilder(4)
                    : new LegacyLocaleResolver(7);
}
