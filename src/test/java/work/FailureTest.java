/*
 * Checks that a Failure prints as FAILURE with its cause's message in parentheses.
 */
package work;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FailureTest {

    @Test
    public void printsFailureWithCauseMessage() {
        assertEquals("FAILURE (disk full)", new Failure(new IllegalStateException("disk full")).toString());
    }
}
