package app.media.slowmotion;

import J2.n_2;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

/**
 * A segment of media and its playback speed.
 */
public final class SpeedSegment implements Parcelable {
    public static final Parcelable.Creator<SpeedSegment> CREATOR = new A3.b_2(15);

    /**
     * The segment start time, in milliseconds.
     */
    public final long startTimeMs;
    /**
     * The segment end time, in milliseconds.
     */
    public final long endTimeMs;
    /**
     * The factor by which playback of this segment is slowed down.
     */
    public final int speedDivisor;

    /**
     * Creates a new speed segment.
     *
     * @param speedDivisor The factor by which playback of the segment is slowed down.
     * @param startTimeMs  The start of the segment in milliseconds.
     * @param endTimeMs    The end of the segment in milliseconds.
     */
    public SpeedSegment(int speedDivisor, long startTimeMs, long endTimeMs) {
        // Start must be strictly before end, so empty or reversed segments are rejected. For
        // example, 1000 to 1000 fails.
        n_2.d(startTimeMs < endTimeMs);
        this.startTimeMs = startTimeMs;
        this.endTimeMs = endTimeMs;
        this.speedDivisor = speedDivisor;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o == null || getClass() != o.getClass()) {
            return false;
        }
        SpeedSegment otherSegment = (SpeedSegment) o;
        return startTimeMs == otherSegment.startTimeMs
                && endTimeMs == otherSegment.endTimeMs
                && speedDivisor == otherSegment.speedDivisor;
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, each boxed into the array.
        return Arrays.hashCode(new Object[]{startTimeMs, endTimeMs, speedDivisor});
    }

    @Override
    public String toString() {
        return "Segment: startTimeMs=" + startTimeMs + ", endTimeMs=" + endTimeMs
                + ", speedDivisor=" + speedDivisor;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is start, end, divisor. CREATOR must read the values back in this same
        // order.
        dest.writeLong(startTimeMs);
        dest.writeLong(endTimeMs);
        dest.writeInt(speedDivisor);
    }
}
