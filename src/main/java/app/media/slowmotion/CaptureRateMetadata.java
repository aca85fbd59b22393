/*
 * Holds a captured frame rate and a temporal layer count as an immutable value that supports
 * equality, hashing and Parcel round-tripping. writeToParcel writes the float and then the int,
 * and the Parcel constructor reads them back in that same order.
 */
package app.media.slowmotion;

import G2.F;
import G2.H_2;
import G2.s_2;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Indicates the SVC enhanced capture frame rate metadata info.
 */
public final class CaptureRateMetadata implements H_2 {
    public static final Parcelable.Creator<CaptureRateMetadata> CREATOR = new A3.b_2(16);

    public final float captureFrameRate;
    public final int temporalLayerCount;
    public CaptureRateMetadata(float captureFrameRate, int temporalLayerCount) {
        this.captureFrameRate = captureFrameRate;
        this.temporalLayerCount = temporalLayerCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        CaptureRateMetadata other = (CaptureRateMetadata) obj;
        // The rate is compared with primitive ==, so two separate instances whose rates are both
        // NaN never compare equal.
        return this.captureFrameRate == other.captureFrameRate &&
                this.temporalLayerCount == other.temporalLayerCount;
    }

    @Override
    public int hashCode() {
        int result = 17;
        // With a rate of 0f (hash 0) and a count of 2, this gives 31 * 17 + 0 = 527, then 31 * 527
        // + 2 = 16339.
        result = 31 * result + Float.valueOf(captureFrameRate).hashCode();
        result = 31 * result + temporalLayerCount;
        return result;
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
    public String toString() {
        return "smta: captureFrameRate=" + captureFrameRate + ", svcTemporalLayerCount="
                + temporalLayerCount;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the reads in the Parcel constructor below, or the fields come
        // back swapped or corrupted.
        dest.writeFloat(captureFrameRate);
        dest.writeInt(temporalLayerCount);
    }
    public CaptureRateMetadata(Parcel in) {
        this.captureFrameRate = in.readFloat();
        this.temporalLayerCount = in.readInt();
    }
}
