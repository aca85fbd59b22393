/*
 * Checks that WorkFactory.createDefault keeps the shared Defaults.DEFAULT instance itself,
 * compared by identity.
 */
package work;

import static org.junit.Assert.assertSame;

import org.junit.Test;

public class WorkFactoryTest {

    @Test
    public void createDefaultUsesSharedDefaults() {
        assertSame(Defaults.DEFAULT, WorkFactory.createDefault().defaults);
    }
}
