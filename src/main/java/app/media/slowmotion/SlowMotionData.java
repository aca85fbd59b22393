package app.media.slowmotion;

import G2.F;
import G2.H_2;
import G2.s_2;

import J2.n_2;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Describes slow motion edits in a high framerate video.
 */
public final class SlowMotionData implements H_2 {
    public static final Parcelable.Creator<SlowMotionData> CREATOR = new A3.b_2(14);
    /**
     * Returns the list of segments indicating different speed values in terms of slowdown factor.
     */
    public final ArrayList segments;

    /**
     * Creates a new slow motion data.
     *
     * @param segments The list of {@linkplain SpeedSegment segments} in chronological order.
     */
    public SlowMotionData(ArrayList<SpeedSegment> segments) {
        // The list is stored as passed, not copied, so later changes by the caller show through.
        this.segments = segments;
        // Verify that no segment starts before the previous one ends.
        boolean hasOverlap = false;
        // Touching segments pass: 0–500 then 500–900 is fine, but 0–500 then 400–900 overlaps. An
        // empty or single-entry list always passes.
        if (!segments.isEmpty()) {
            long lastEndTimeMs = segments.get(0).endTimeMs;
            for (int i = 1; i < segments.size(); ++i) {
                if (segments.get(i).startTimeMs < lastEndTimeMs) {
                    hasOverlap = true;
                    break;
                }
                lastEndTimeMs = segments.get(i).endTimeMs;
            }
        }
        n_2.d(!hasOverlap);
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
        SlowMotionData otherData = (SlowMotionData) o;
        return segments.equals(otherData.segments);
    }

    @Override
    public int hashCode() {
        return segments.hashCode();
    }

    @Override
    public String toString() {
        return "SlowMotion: segments=" + segments;
    }

    @Override
    public s_2 i() {
        return null;
    }

    @Override
    public byte[] v() {
        return null;
    }

    @Override
    public void p(F builder) {

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as a generic list. The reading side must use a matching list read and class
        // loader to rebuild the segments.
        dest.writeList(segments);
    }
}
