/*
 * Checks SheetSuspendAction as a suspend lambda object. Invoking it returns Unit, create makes a
 * new instance, and invokeSuspend throws the exception held in a failed Result passed as its
 * argument.
 */
package app.sheet;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import kotlin.ResultKt;
import org.junit.Test;

public class SheetSuspendActionTest {
    @Test
    public void invokeCompletesWithUnitOnAFreshInstance() {
        SheetSuspendAction action = new SheetSuspendAction(2, null);
        assertSame(kotlin.Unit.INSTANCE, action.invoke(null, null));
        assertNotSame(action, action.create(null, null));
    }

    @Test
    public void aFailedResultIsThrown() {
        Object failure = ResultKt.createFailure(new IllegalStateException());
        assertThrows(IllegalStateException.class, () -> new SheetSuspendAction(2, null).invokeSuspend(failure));
    }
}
