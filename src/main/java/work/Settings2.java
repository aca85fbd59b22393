package work;

/**
 * The settings a finished piece of work hands back, built from its data.
 */
public final class Settings2 {
    public final Defaults defaults;

    /**
     * The defaults are stored as given; null is not rejected here.
     */
    public Settings2(Defaults defaults) {
        this.defaults = defaults;
    }
}
