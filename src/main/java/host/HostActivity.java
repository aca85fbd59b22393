package host;

import android.app.Activity;
import android.os.Bundle;
import app.progressbar.SimpleAnimationProgressBarPlugin;
import app.util.WebViewPlugin;
import cameraplugin.CameraPlugin;
import io.flutter.embedding.engine.FlutterEngine;

/**
 * The app's Activity: starts the Flutter engine and attaches the app's plugins to it.
 */
public class HostActivity extends Activity {
    private FlutterEngine flutterEngine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flutterEngine = new FlutterEngine(this);
        flutterEngine.getPlugins().add(new SimpleAnimationProgressBarPlugin());
        flutterEngine.getPlugins().add(new WebViewPlugin());
        flutterEngine.getPlugins().add(new CameraPlugin());
    }

    @Override
    protected void onDestroy() {
        flutterEngine.destroy();
        super.onDestroy();
    }

    public FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }
}
