/*
 * Holds one shared animation spec, built when the class loads from 300 and n0.D_2.a.
 */
package app.sheet;

public abstract class SheetDefaults {
    public static final n0.a0_2 animationSpec = n0.e_2.o(
            300,
            n0.D_2.a
    );
}
