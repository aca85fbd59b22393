/*
 * Declares one int constant, ZERO, assigned in the static initializer.
 */
package config;

public abstract class Constants {
    public static final int ZERO;

    static {
        ZERO = 0;
        Constants.class.getClassLoader();
    }
}
