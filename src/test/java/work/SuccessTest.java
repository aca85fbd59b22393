/*
 * Checks that a new Success instance prints as SUCCESS.
 */
package work;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SuccessTest {

    @Test
    public void printsSuccess() {
        assertEquals("SUCCESS", new Success().toString());
    }
}
