/*
 * Drives the simple_animation_progress_bar method channel through the host activity's Flutter
 * engine. An encoded method call is fed to the Dart executor as if it came from Dart, and the
 * reply is captured. While the activity lives, getPlatformVersion answers with a success envelope
 * and an unknown method gets a null reply. After the activity is destroyed, getPlatformVersion
 * gets no answer either.
 */
package app.progressbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import host.HostActivity;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.StandardMethodCodec;
import java.nio.ByteBuffer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SimpleAnimationProgressBarPluginTest {

    private static ByteBuffer call(HostActivity activity, String method) {
        // The reply is captured in a one-element array because the lambda cannot assign a local.
        // The array is read right after dispatch, so null means the callback was not run by then
        // or was given null.
        ByteBuffer[] reply = new ByteBuffer[1];
        activity.getFlutterEngine().getDartExecutor().handleMessageFromDart("simple_animation_progress_bar",
                StandardMethodCodec.INSTANCE.encodeMethodCall(new MethodCall(method, null)), r -> reply[0] = r);
        return reply[0];
    }

    @Test
    public void answersPlatformVersionUntilDetached() {
        ActivityController<HostActivity> controller = Robolectric.buildActivity(HostActivity.class).setup();
        HostActivity activity = controller.get();

        assertEquals("Android 15",
                StandardMethodCodec.INSTANCE.decodeEnvelope(call(activity, "getPlatformVersion")));
        assertNull(call(activity, "getBatteryLevel"));

        // Taking the activity through pause, stop and destroy is what ends the answers, as the
        // next assertion checks.
        controller.pause().stop().destroy();
        assertNull(call(activity, "getPlatformVersion"));
    }
}
