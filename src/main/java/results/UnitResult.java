package results;

/** The value a caller is resumed with when there is no value to give: Unit. */
public final class UnitResult {
    public static final Object INSTANCE = kotlin.Unit.INSTANCE;

    private UnitResult() {
    }
}
