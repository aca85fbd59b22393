/*
 * Shared single instances of the success and in-progress states.
 */
package work;

public interface State {
    Success SUCCESS = new Success();
    InProgress IN_PROGRESS = new InProgress();
}
