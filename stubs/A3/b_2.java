// Stand-in for the shrinker's merged Parcelable.Creator: kind picks the class it rebuilds
// (14 SlowMotionData, 15 SpeedSegment, 16 CaptureRateMetadata).
package A3;

import android.os.Parcel;
import android.os.Parcelable;
import app.media.slowmotion.CaptureRateMetadata;
import app.media.slowmotion.SlowMotionData;
import app.media.slowmotion.SpeedSegment;
import java.util.ArrayList;

public final class b_2 implements Parcelable.Creator {
    public final int kind;

    public b_2(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel in) {
        switch (kind) {
            case 14: {
                ArrayList<SpeedSegment> segments = new ArrayList<>();
                in.readList(segments, SpeedSegment.class.getClassLoader());
                return new SlowMotionData(segments);
            }
            case 15: {
                // Written as start, end, divisor; the constructor takes divisor, start, end.
                long startTimeMs = in.readLong();
                long endTimeMs = in.readLong();
                return new SpeedSegment(in.readInt(), startTimeMs, endTimeMs);
            }
            default:
                return new CaptureRateMetadata(in);
        }
    }

    @Override
    public Object[] newArray(int size) {
        switch (kind) {
            case 14:
                return new SlowMotionData[size];
            case 15:
                return new SpeedSegment[size];
            default:
                return new CaptureRateMetadata[size];
        }
    }
}
