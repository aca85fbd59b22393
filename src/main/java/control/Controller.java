/*
 * Holds one target object, set once at construction.
 */
package control;

/**
 * Controls its target.
 */
public final class Controller {
    public final Object target;

    public Controller(Object target) {
        this.target = target;
    }
}
