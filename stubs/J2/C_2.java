// Stand-in for the media library's utilities: the device's SDK level.
package J2;

import android.os.Build;

public final class C_2 {
    public static final int a = Build.VERSION.SDK_INT;

    private C_2() {
    }
}
