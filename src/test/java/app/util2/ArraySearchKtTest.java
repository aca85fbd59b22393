/*
 * Checks the array search helpers, which search only the first size elements and return the index
 * of a hit, or minus the insertion point minus one on a miss. Also checks a throwing helper and
 * two function objects that return null.
 */
package app.util2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import app.functions.NullFunction0;
import app.lambda.NullResultLambda;
import org.junit.Test;

public class ArraySearchKtTest {

    @Test
    public void binarySearchFindsHitsAndInvertedInsertionPoints() {
        int[] ints = {1, 3, 5, 9};
        assertEquals(2, ArraySearchKtKt.binarySearchInt(4, 5, ints));
        // 4 would go at index 2 in {1, 3, 5, 9}, so the result is -2 - 1 = -3.
        assertEquals(-3, ArraySearchKtKt.binarySearchInt(3, 4, ints));
        // Only the first size elements count: 9 lies beyond them.
        assertEquals(-4, ArraySearchKtKt.binarySearchInt(3, 9, ints));
        long[] longs = {2L, 4L, 6L};
        // The long variant takes the array first, then the size and the key.
        assertEquals(0, ArraySearchKtKt.binarySearchLong(longs, 3, 2L));
        assertEquals(-4, ArraySearchKtKt.binarySearchLong(longs, 3, 7L));
        assertEquals(-1, ArraySearchKtKt.binarySearchLong(longs, 3, 1L));
    }

    @Test
    public void throwIllegalArgumentCarriesItsMessage() {
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class,
                () -> ArraySearchKtKt.throwIllegalArgument("bad index"));
        assertEquals("bad index", e.getMessage());
    }

    @Test
    public void nullFunctionsReturnNull() {
        assertNull(NullFunction0.INSTANCE.invoke());
        assertNull(NullResultLambda.INSTANCE.invoke());
    }
}
