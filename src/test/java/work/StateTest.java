/*
 * Checks under Robolectric that an EnqueueOperation begins in State.IN_PROGRESS and that running
 * an EnqueueRunnable over it leaves it in State.SUCCESS.
 */
package work;

import static org.junit.Assert.assertSame;

import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import runner.EnqueueRunnable;
import workimpl.EnqueueOperation;

@RunWith(RobolectricTestRunner.class)
public class StateTest {

    @Test
    public void operationMovesBetweenSharedStates() {
        EnqueueOperation operation = new EnqueueOperation(new WorkManagerImpl(), List.of(EnqueuerTest.request()));
        // assertSame needs the shared State constants themselves, not equal copies.
        assertSame(State.IN_PROGRESS, operation.state);
        new EnqueueRunnable(operation).run();
        assertSame(State.SUCCESS, operation.state);
    }
}
