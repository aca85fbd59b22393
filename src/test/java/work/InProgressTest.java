/*
 * Checks that a new InProgress instance prints as the text IN_PROGRESS.
 */
package work;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class InProgressTest {

    @Test
    public void printsInProgress() {
        assertEquals("IN_PROGRESS", new InProgress().toString());
    }
}
