package binding;

/** Listens for the results that come back to the plugins' activity. */
public interface ResultListener {
}
