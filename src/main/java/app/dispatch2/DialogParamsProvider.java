/*
 * Builds a new WindowConfig on each get call, sized from the DisplayMetrics that metricsSource
 * returns, and uses one of eight presets chosen by kind. Cases 0 and 1 are identical: top gravity,
 * width and height weights of 0.3, and background, animate and autoDismiss all on. The other cases
 * center the window and turn those three options off. The default preset matches case 4. Maximum
 * sizes are fractions of the screen's pixel size, cut to whole numbers by the int cast.
 */
package app.dispatch2;

import android.util.DisplayMetrics;
import android.view.Gravity;

import androidx.lifecycle.S_2;

import app.inject.Provider;

import app.display.InstanceProvider;
import app.display.WindowConfig;

public final class DialogParamsProvider implements Provider {
    public final InstanceProvider metricsSource;
    public final int kind;

    public DialogParamsProvider(S_2 handle, InstanceProvider metricsSource, int kind) {
        this.kind = kind;
        this.metricsSource = metricsSource;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            case 0:
                // Metrics are fetched on every call, so each config reflects whatever
                // metricsSource returns at that moment.
                DisplayMetrics displayMetrics = (DisplayMetrics) this.metricsSource.get();
                WindowConfig config = new WindowConfig();
                config.widthWeight = 0.3f;
                config.heightWeight = 0.3f;
                // On a 1080x2400 screen this gives maxHeightPx 1200 and maxWidthPx 972, since
                // 1080*0.9f is 972.0. The int cast truncates, so 1081 wide gives 972.9, which
                // becomes 972.
                config.maxHeightPx = (int) (displayMetrics.heightPixels * 0.5f);
                config.maxWidthPx = (int) (displayMetrics.widthPixels * 0.9f);
                config.gravity = Gravity.TOP;
                config.windowFlags = 65824;
                config.windowWidth = -1;
                config.windowHeight = -2;
                Boolean bool = Boolean.TRUE;
                config.backgroundEnabled = bool;
                config.animate = bool;
                config.autoDismiss = bool;
                return config;
            // Repeats case 0 field by field, so changing one of the two presets does not change
            // the other.
            case 1:
                DisplayMetrics displayMetrics2 = (DisplayMetrics) this.metricsSource.get();
                WindowConfig config2 = new WindowConfig();
                config2.widthWeight = 0.3f;
                config2.heightWeight = 0.3f;
                config2.maxHeightPx = (int) (displayMetrics2.heightPixels * 0.5f);
                config2.maxWidthPx = (int) (displayMetrics2.widthPixels * 0.9f);
                config2.gravity = Gravity.TOP;
                config2.windowFlags = 65824;
                config2.windowWidth = -1;
                config2.windowHeight = -2;
                Boolean bool2 = Boolean.TRUE;
                config2.backgroundEnabled = bool2;
                config2.animate = bool2;
                config2.autoDismiss = bool2;
                return config2;
            case 2:
                DisplayMetrics displayMetrics3 = (DisplayMetrics) this.metricsSource.get();
                WindowConfig config3 = new WindowConfig();
                // Multiplies by a double and then truncates; 2400 high gives 1920.
                config3.maxHeightPx = (int) (displayMetrics3.heightPixels * 0.8d);
                // Uses the full screen width with no scaling, unlike cases 3, 4 and 6.
                config3.maxWidthPx = displayMetrics3.widthPixels;
                config3.widthWeight = 1.0f;
                config3.heightWeight = 0.5f;
                config3.gravity = Gravity.CENTER;
                // Cases 2 and 3 share this flag value; cases 4, 5 and 6 and the default share
                // 327938.
                config3.windowFlags = 327970;
                config3.windowWidth = -2;
                config3.windowHeight = -2;
                Boolean bool3 = Boolean.FALSE;
                config3.backgroundEnabled = bool3;
                config3.animate = bool3;
                config3.autoDismiss = bool3;
                return config3;
            case 3:
                DisplayMetrics displayMetrics4 = (DisplayMetrics) this.metricsSource.get();
                WindowConfig config4 = new WindowConfig();
                config4.maxHeightPx = (int) (displayMetrics4.heightPixels * 0.8d);
                // On a 1080-wide screen this gives 756, since 1080*0.7f is 756.0.
                config4.maxWidthPx = (int) (displayMetrics4.widthPixels * 0.7f);
                config4.widthWeight = 0.6f;
                config4.heightWeight = 1.0f;
                config4.gravity = Gravity.CENTER;
                config4.windowFlags = 327970;
                config4.windowWidth = -2;
                config4.windowHeight = -2;
                Boolean bool4 = Boolean.FALSE;
                config4.backgroundEnabled = bool4;
                config4.animate = bool4;
                config4.autoDismiss = bool4;
                return config4;
            case 4:
                DisplayMetrics displayMetrics5 = (DisplayMetrics) this.metricsSource.get();
                WindowConfig config5 = new WindowConfig();
                // Uses 0.9f on both axes; a 1080x2400 screen gives 2160 high and 972 wide.
                config5.maxHeightPx = (int) (displayMetrics5.heightPixels * 0.9f);
                config5.maxWidthPx = (int) (displayMetrics5.widthPixels * 0.9f);
                config5.heightWeight = 0.8f;
                config5.widthWeight = 0.8f;
                config5.gravity = Gravity.CENTER;
                config5.windowFlags = 327938;
                config5.windowWidth = -2;
                config5.windowHeight = -2;
                Boolean bool5 = Boolean.FALSE;
                config5.backgroundEnabled = bool5;
                config5.animate = bool5;
                config5.autoDismiss = bool5;
                return config5;
            case 5:
                DisplayMetrics displayMetrics6 = (DisplayMetrics) this.metricsSource.get();
                WindowConfig config6 = new WindowConfig();
                config6.maxHeightPx = (int) (displayMetrics6.heightPixels * 0.8d);
                config6.maxWidthPx = displayMetrics6.widthPixels;
                config6.widthWeight = 1.0f;
                config6.heightWeight = 0.4f;
                config6.gravity = Gravity.CENTER;
                config6.windowFlags = 327938;
                // The only preset with -1 for both windowWidth and windowHeight.
                config6.windowWidth = -1;
                config6.windowHeight = -1;
                Boolean bool6 = Boolean.FALSE;
                config6.backgroundEnabled = bool6;
                config6.animate = bool6;
                config6.autoDismiss = bool6;
                return config6;
            case 6:
                DisplayMetrics displayMetrics7 = (DisplayMetrics) this.metricsSource.get();
                WindowConfig config7 = new WindowConfig();
                config7.maxHeightPx = (int) (displayMetrics7.heightPixels * 0.8d);
                config7.maxWidthPx = (int) (displayMetrics7.widthPixels * 0.7f);
                config7.widthWeight = 0.6f;
                config7.heightWeight = 0.9f;
                config7.gravity = Gravity.CENTER;
                config7.windowFlags = 327938;
                // Case 6 pairs -1 width with -2 height, the same pairing as cases 0 and 1, while
                // its other values follow the centered presets.
                config7.windowWidth = -1;
                config7.windowHeight = -2;
                Boolean bool7 = Boolean.FALSE;
                config7.backgroundEnabled = bool7;
                config7.animate = bool7;
                config7.autoDismiss = bool7;
                return config7;
            // Any kind above 6, or a negative kind, lands here and gets the same values as case 4.
            default:
                DisplayMetrics displayMetrics8 = (DisplayMetrics) this.metricsSource.get();
                WindowConfig config8 = new WindowConfig();
                config8.maxHeightPx = (int) (displayMetrics8.heightPixels * 0.9f);
                config8.maxWidthPx = (int) (displayMetrics8.widthPixels * 0.9f);
                config8.heightWeight = 0.8f;
                config8.widthWeight = 0.8f;
                config8.gravity = Gravity.CENTER;
                config8.windowFlags = 327938;
                config8.windowWidth = -2;
                config8.windowHeight = -2;
                Boolean bool8 = Boolean.FALSE;
                config8.backgroundEnabled = bool8;
                config8.animate = bool8;
                config8.autoDismiss = bool8;
                return config8;
        }
    }
}
