package work;

/**
 * Work data; DEFAULT is the shared empty instance.
 */
public final class Defaults {
    /**
     * A single instance, so every reader of DEFAULT gets the same object.
     */
    public static final Defaults DEFAULT = new Defaults();
}
