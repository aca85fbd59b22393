/*
 * Checks the static helpers and the shared DEFAULT instance of DeviceUtils: allocator sizing,
 * retry action and delay for load errors, the service factory, camcorder profile lookup, stream
 * type mapping, package signatures, the unsupported callbacks and the one-time init time. delay()
 * wraps a retry count and an error in a LoadErrorInfo and passes it to getRetryDelayMs.
 */
package app.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.*;
import android.media.CamcorderProfile;
import clock.Clock;
import com.google.firebase.analytics.connector.internal.AnalyticsConnectorRegistrar;
import core.RetryQuery;
import datasource.HttpException;
import datasource.MediaException;
import java.io.FileNotFoundException;
import java.io.IOException;
import load.LoadErrorInfo;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamcorderProfile;
import policy.RetryPolicy;
import retry.RetryAction;

@RunWith(RobolectricTestRunner.class)
public class DeviceUtilsTest {
    private static final DeviceUtils utils = DeviceUtils.DEFAULT;

    private static long delay(int count, IOException error) {
        return DeviceUtils.getRetryDelayMs(new LoadErrorInfo(count, error));
    }

    @Test
    public void allocatorSizeClamp() {
        // Sizes below 4096 are raised to 4096, sizes in range are kept, and sizes above 1048576
        // are cut down to it.
        assertEquals(4096, DeviceUtils.createAllocator(100).allocate().length);
        assertEquals(5000, DeviceUtils.createAllocator(5000).allocate().length);
        assertEquals(1048576, DeviceUtils.createAllocator(2000000).allocate().length);
    }

    @Test
    public void httpRetryActionByStatusAndPolicy() {
        LoadErrorInfo notFound = new LoadErrorInfo(1, new HttpException(404));
        RetryAction location = DeviceUtils.getHttpRetryAction(new RetryPolicy(1, 1), notFound);
        RetryAction track = DeviceUtils.getHttpRetryAction(new RetryPolicy(0, 1), notFound);
        // The values are joined into one string so that a single assert covers both actions:
        // policy (1, 1) gives type 1 for 300000 ms, and policy (0, 1) gives type 2 for 60000 ms.
        assertEquals("1 300000 2 60000", location.type + " " + location.durationMs + " " + track.type + " " + track.durationMs);
        // Policy (0, 0), status 401 and an error with no HTTP status each give a null action.
        assertNull(DeviceUtils.getHttpRetryAction(new RetryPolicy(0, 0), notFound));
        assertNull(DeviceUtils.getHttpRetryAction(new RetryPolicy(1, 1), new LoadErrorInfo(1, new HttpException(401))));
        assertNull(DeviceUtils.getHttpRetryAction(new RetryPolicy(1, 1), new LoadErrorInfo(1, new IOException())));
    }

    @Test
    public void retryDelayFromErrorAndCount() {
        assertEquals(0, delay(1, new IOException()));
        // The delay equals the 2000 passed to the MediaException.
        assertEquals(2000, delay(3, new MediaException(2000)));
        assertEquals(5000, delay(10, new IOException()));
        // This value is one above Long.MIN_VALUE, and a FileNotFoundException yields it even at
        // count 1.
        assertEquals(-9223372036854775807L, delay(1, new FileNotFoundException()));
        // The MediaException sits two causes deep and still yields the same value.
        assertEquals(-9223372036854775807L, delay(2, new IOException(new IllegalStateException(new MediaException(2008)))));
    }

    @Test
    public void componentFactory() {
        RetryQuery container = new RetryQuery() { };
        // The returned registrar must hold the very container that was passed in.
        assertSame(container, ((AnalyticsConnectorRegistrar) utils.getService(container)).container);
    }

    @Test
    public void camcorderProfileProvider() {
        // Registers a 640x480 profile for camera 0 at QUALITY_480P, which both lookups below must
        // find.
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_480P,
                ShadowCamcorderProfile.createProfile(30, CamcorderProfile.QUALITY_480P, 2, 2, 1000, 30, 640, 480, 3, 64, 8000, 1));
        assertTrue(utils.hasCamcorderProfile(0, CamcorderProfile.QUALITY_480P));
        assertEquals(640, utils.getCamcorderProfile(0, CamcorderProfile.QUALITY_480P).videoFrameWidth);
    }

    @Test
    public void streamTypeMapping() {
        // Type 7 maps to 6, and type 0 maps to 3.
        assertEquals("6 3", utils.getStreamType(7) + " " + utils.getStreamType(0));
    }

    @Test
    public void packageSignatures() throws PackageManager.NameNotFoundException {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        PackageInfo info = new PackageInfo();
        info.packageName = "app.signed";
        info.signatures = new Signature[] {new Signature(new byte[] {1, 2, 3})};
        shadowOf(pm).installPackage(info);
        assertArrayEquals(info.signatures, utils.getSignatures(pm, "app.signed"));
    }

    @Test
    public void placeholderCallbacks() {
        assertFalse(utils.isReady(null));
        assertThrows(UnsupportedOperationException.class, () -> utils.createTrack(0, 1));
        assertThrows(UnsupportedOperationException.class, utils::onReset);
        assertThrows(UnsupportedOperationException.class, () -> utils.setListener(null));
    }

    @Test
    public void initTimeRecordedOnce() {
        // Resetting the flag makes the first call see an uninitialized clock; the second call must
        // then leave the value 1 set below unchanged.
        Clock.initialized = false;
        long before = System.currentTimeMillis();
        utils.recordInitTime();
        assertTrue(Clock.initialized && Clock.value >= before);
        Clock.value = 1;
        utils.recordInitTime();
        assertEquals(1, Clock.value);
    }
}
