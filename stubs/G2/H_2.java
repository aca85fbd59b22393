// Stand-in for the media library's metadata entry: a parcelable piece of a media item's metadata.
package G2;

import android.os.Parcelable;

public interface H_2 extends Parcelable {
    /** The format this entry wraps, or null. */
    s_2 i();

    /** The bytes of the wrapped format, or null. */
    byte[] v();

    /** Copies what the entry knows into a media metadata builder. */
    void p(F builder);
}
