// Stand-in for the Flutter engine's texture registry (the engine is a host): hands out surface
// producers, each a surface for a texture that the Dart side shows by its id.
package io.flutter.view;

import android.view.Surface;

public interface TextureRegistry {

    SurfaceProducer createSurfaceProducer();

    interface SurfaceProducer {
        long id();

        Surface getSurface();

        /** Whether the engine applies the content's crop and rotation itself. */
        boolean handlesCropAndRotation();

        void setCallback(q_2 callback);

        void release();
    }
}
