package app.sheet;

/**
 * The visibility states a sheet can be in.
 */
public enum SheetState {
    /**
     * The sheet is currently not visible to the user.
     */
    Hidden,

    Expanded,

    PartiallyExpanded,
}
