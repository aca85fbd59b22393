/*
 * Hosts the Flutter engine in a plain Activity. onCreate starts the emoji font load, builds the
 * engine, sets up its system channels and adds five plugins. The permission plugin shares a
 * PermissionManager with this activity. Later callbacks forward permission results, activity
 * results and key events to that manager and to the system channels' objects. Those callbacks use
 * fields that onCreate sets, so it must run first. onDestroy destroys the engine.
 */
package host;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import app.progressbar.SimpleAnimationProgressBarPlugin;
import app.util.WebViewPlugin;
import app.video.VideoPlayerPlugin;
import cameraplugin.CameraPlugin;
import emoji.EmojiInitializer;
import emoji.EmojiManager;
import io.flutter.embedding.engine.FlutterEngine;
import permissions.PermissionHandlerPlugin;
import permissions.PermissionManager;

/**
 * The app's Activity: starts the emoji font load and the Flutter engine, and attaches the app's
 * plugins to the engine.
 */
public class HostActivity extends Activity {
    private FlutterEngine flutterEngine;
    private SystemChannels systemChannels;
    private PermissionManager permissionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new EmojiInitializer(this).initialize(EmojiManager.get());
        flutterEngine = new FlutterEngine(this);
        // SystemChannels is built on the engine's Dart executor, so this step must follow the
        // engine's creation.
        systemChannels = new SystemChannels(this, flutterEngine.getDartExecutor());
        flutterEngine.getPlugins().add(new SimpleAnimationProgressBarPlugin());
        flutterEngine.getPlugins().add(new WebViewPlugin());
        flutterEngine.getPlugins().add(new CameraPlugin());
        flutterEngine.getPlugins().add(new VideoPlayerPlugin());
        permissionManager = new PermissionManager(this);
        permissionManager.activity = this;
        flutterEngine.getPlugins().add(new PermissionHandlerPlugin(permissionManager));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        permissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each activity result goes to two places. The permission manager gets only the request
        // code. The text processor gets the full result of the activities it started.
        permissionManager.onActivityResult(requestCode);
        systemChannels.textProcessor.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // If the keyboard manager handles a key event, it is consumed. Otherwise the activity's
        // default dispatch runs.
        return systemChannels.keyboard.handleKeyEvent(event) || super.dispatchKeyEvent(event);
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
