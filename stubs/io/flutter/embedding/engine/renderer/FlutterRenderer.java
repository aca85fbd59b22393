// Stand-in for the Flutter engine's renderer (the engine is a host): draws nothing; its surface
// producers are surfaces over SurfaceTextures numbered from 0, and leave crop and rotation to
// their producers' users.
package io.flutter.embedding.engine.renderer;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import io.flutter.view.TextureRegistry;
import io.flutter.view.q_2;

public final class FlutterRenderer implements TextureRegistry {
    private long nextId;

    @Override
    public SurfaceProducer createSurfaceProducer() {
        long id = nextId++;
        SurfaceTexture texture = new SurfaceTexture((int) id);
        Surface surface = new Surface(texture);
        return new SurfaceProducer() {
            private q_2 callback;

            @Override
            public long id() {
                return id;
            }

            @Override
            public Surface getSurface() {
                return surface;
            }

            @Override
            public boolean handlesCropAndRotation() {
                return false;
            }

            @Override
            public void setCallback(q_2 callback) {
                // The callback is stored and never called, while the real engine calls it when the
                // surface changes.
                this.callback = callback;
            }

            @Override
            public void release() {
                surface.release();
                texture.release();
            }
        };
    }
}
