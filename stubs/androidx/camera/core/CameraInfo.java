// Stand-in for CameraX's CameraInfo (the camera device is a host that can't be had here): a
// camera's fixed facts, passed through.
package androidx.camera.core;

public interface CameraInfo {
}
