/*
 * Arity-2 suspend lambda whose body only passes its result to xa.a_2.C and returns Unit. invoke
 * builds a fresh instance through create and runs invokeSuspend on it directly.
 */
package app.sheet;

import kotlin.jvm.functions.Function2;

public final class SheetSuspendAction extends Ya.i_2 implements Function2 {
    public SheetSuspendAction(int arity, Wa.d_2 completion) {
        super(arity, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        xa.a_2.C(result);
        return kotlin.Unit.INSTANCE;
    }

    @Override
    public final Wa.d_2 create(Object value, Wa.d_2 completion) {
        // The value argument is ignored, and only the completion is kept.
        return new SheetSuspendAction(2, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        SheetSuspendAction action = (SheetSuspendAction) create((i1.E_2) scope, (Wa.d_2) completion);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        action.invokeSuspend(unit);
        return unit;
    }
}
