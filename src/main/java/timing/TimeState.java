package timing;

/**
 * One of the states a Clock chooses among.
 */
public class TimeState {
}
