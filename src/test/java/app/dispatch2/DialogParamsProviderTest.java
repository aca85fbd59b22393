/*
 * Pins the WindowConfig preset that DialogParamsProvider builds for each dialog kind. preset()
 * flattens the caps, weights, gravity, flags, window size and switches into one ordered list, so a
 * single assertEquals covers every field. Kinds 0 and 1 share one top-banner preset, and kinds 2
 * to 6 each get their own centred layout.
 */
package app.dispatch2;

import static org.junit.Assert.assertEquals;

import app.display.DisplayMetricsProvider;
import app.display.WindowConfig;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * At xxhdpi one dp is three pixels, so these qualifiers give a 1080x1920 pixel screen, and the
 * pixel caps below are read against it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class DialogParamsProviderTest {

    /** Caps, weights, gravity, flags, window size and switches of the preset for kind, at 1080x1920. */
    private static List<Object> preset(int kind) {
        WindowConfig c = (WindowConfig) new DialogParamsProvider(null,
                new DisplayMetricsProvider(RuntimeEnvironment.getApplication()), kind).get();
        return Arrays.asList(c.maxWidthPx, c.maxHeightPx, c.widthWeight, c.heightWeight, c.gravity,
                c.windowFlags, c.windowWidth, c.windowHeight, c.backgroundEnabled, c.animate, c.autoDismiss);
    }

    @Test
    public void topBannerPresets() {
        // 972 is 0.9 × 1080 and 960 is half of 1920. Gravity 48 is Gravity.TOP, -1 is MATCH_PARENT
        // and -2 is WRAP_CONTENT.
        List<Object> banner = Arrays.asList(972, 960, 0.3f, 0.3f, 48, 65824, -1, -2, true, true, true);
        assertEquals(banner, preset(0));
        assertEquals(banner, preset(1));
    }

    @Test
    public void centredDialogPresets() {
        // 1536 is 0.8 × 1920 and 756 is 0.7 × 1080. Gravity 17 is Gravity.CENTER.
        assertEquals(Arrays.asList(1080, 1536, 1.0f, 0.5f, 17, 327970, -2, -2, false, false, false), preset(2));
        assertEquals(Arrays.asList(756, 1536, 0.6f, 1.0f, 17, 327970, -2, -2, false, false, false), preset(3));
        // 1728 is 0.9 × 1920. Kinds outside 0 to 6, shown below with 99 and -1, get this same
        // preset as kind 4.
        List<Object> large = Arrays.asList(972, 1728, 0.8f, 0.8f, 17, 327938, -2, -2, false, false, false);
        assertEquals(large, preset(4));
        assertEquals(Arrays.asList(1080, 1536, 1.0f, 0.4f, 17, 327938, -1, -1, false, false, false), preset(5));
        assertEquals(Arrays.asList(756, 1536, 0.6f, 0.9f, 17, 327938, -1, -2, false, false, false), preset(6));
        assertEquals(large, preset(99));
        assertEquals(large, preset(-1));
    }
}
