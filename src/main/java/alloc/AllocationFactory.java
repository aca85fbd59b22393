package alloc;

/**
 * Makes the byte arrays that an allocator hands out.
 */
public final class AllocationFactory {
    /**
     * Gives a new zero-filled array on each call; a negative size throws
     * NegativeArraySizeException.
     */
    public byte[] create(final int size) {
        return new byte[size];
    }
}
