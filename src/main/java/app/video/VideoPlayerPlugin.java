/*
 * Connects a Flutter method channel to per-texture video players. "create" gets a surface producer
 * from the engine's texture registry, builds a player that sends events on a channel named after
 * the producer's id, and stores it under that id. "dispose" removes and disposes one player.
 * onAttachedToEngine must run first, because calls and detaching use the binding and channel it
 * sets.
 */
package app.video;

import app.measure.TaggedDelegate;
import app.mediacommon.MediaEntry;
import app.options.PlayerOptions;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.view.TextureRegistry;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import network.EventSink;

/**
 * The video player plugin. "create" on flutter.io/videoPlayer, with the media's URI, makes a texture
 * player and answers its textureId; the player's events go to flutter.io/videoPlayer/videoEvents
 * followed by that id. "dispose", with the textureId, lets the player go.
 */
public final class VideoPlayerPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {
    /**
     * Keyed by the surface producer's id, which is also the textureId sent back to Dart. An entry
     * lasts until "dispose" or detach.
     */
    private final Map<Long, SurfaceTextureVideoPlayer> players = new HashMap<>();
    private FlutterPluginBinding binding;
    private MethodChannel channel;

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        this.binding = binding;
        channel = new MethodChannel(binding.getBinaryMessenger(), "flutter.io/videoPlayer");
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        // The handler is removed before the players are disposed. The map is then emptied so a
        // later attach starts with no players.
        channel.setMethodCallHandler(null);
        for (SurfaceTextureVideoPlayer player : players.values()) {
            player.dispose();
        }
        players.clear();
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        switch (call.method) {
            case "create":
                TextureRegistry.SurfaceProducer producer = binding.getTextureRegistry().createSurfaceProducer();
                EventSink events = new EventSink(binding.getBinaryMessenger(), "flutter.io/videoPlayer/videoEvents" + producer.id());
                SurfaceTextureVideoPlayer player = new SurfaceTextureVideoPlayer(new TaggedDelegate(events, 1),
                        new MediaEntry((String) call.arguments), events, producer, new PlayerOptions());
                // Making the player the producer's callback routes the producer's surface events
                // to it.
                producer.setCallback(player);
                players.put(producer.id(), player);
                result.success(Collections.singletonMap("textureId", producer.id()));
                return;
            case "dispose":
                // The argument is the bare textureId, and Number accepts either Integer or Long
                // from the codec. An unknown id removes nothing and still answers success.
                SurfaceTextureVideoPlayer disposed = players.remove(((Number) call.arguments).longValue());
                if (disposed != null) {
                    disposed.dispose();
                }
                result.success(null);
                return;
            default:
                result.notImplemented();
        }
    }
}
