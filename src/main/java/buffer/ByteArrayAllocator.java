package buffer;

import alloc.AllocationFactory;

/**
 * Hands out byte arrays of one size, made by its factory.
 */
public final class ByteArrayAllocator {
    private final AllocationFactory factory;
    /**
     * Every array this allocator hands out has this length.
     */
    private final int size;

    public ByteArrayAllocator(final AllocationFactory factory, final int size) {
        this.factory = factory;
        this.size = size;
    }

    public byte[] allocate() {
        // Each call asks the factory afresh; no array is kept here.
        return factory.create(size);
    }
}
