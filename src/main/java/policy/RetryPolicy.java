package policy;

/**
 * What is left to fall back on after a failed load: type 1 is another location, type 2 another
 * track. A type is allowed while at least one alternative remains.
 */
public final class RetryPolicy {
    private final int otherLocations;
    private final int otherTracks;

    public RetryPolicy(final int otherLocations, final int otherTracks) {
        this.otherLocations = otherLocations;
        this.otherTracks = otherTracks;
    }

    public boolean isAllowed(final int type) {
        // Any type other than 1 is checked against otherTracks, and a count of zero or less
        // disallows it.
        return (type == 1 ? otherLocations : otherTracks) > 0;
    }
}
