package profile;

import android.media.CamcorderProfile;

/**
 * The camcorder profiles of a camera.
 */
public interface Provider {
    CamcorderProfile getCamcorderProfile(int cameraId, int quality);

    /**
     * Lets a caller check for a profile before asking for it.
     */
    boolean hasCamcorderProfile(int cameraId, int quality);
}
