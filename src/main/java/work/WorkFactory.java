/*
 * Returns a new Settings2 on each call, built from Defaults.DEFAULT.
 */
package work;

public abstract class WorkFactory {
    public static Settings2 createDefault() {
        return new Settings2(Defaults.DEFAULT);
    }
}
