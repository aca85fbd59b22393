package app.functions;

import F0.A_2;
import F0.X_2;

public abstract class ThemeDefaults {
    /**
     * Theme local that falls back to NullFunction0 when no value is provided.
     */
    public static final A_2 themeLocal;
    static {
        var themeDefault = NullFunction0.INSTANCE;
        X_2 policy = X_2.A0;

        themeLocal = new A_2(policy, themeDefault);
    }
}
