/*
 * Holds a capture node's input. Size, input format, requested formats, the virtual-camera flag and
 * the camera and secondary edges are fixed at construction.
 */
package capture;

import android.util.Size;
import camimpl.CaptureCallback;
import camimpl.DeferredSurface;
import java.util.List;
import processing.Edge;

/** The capture node's input: the camera's surfaces and callbacks, and the formats asked for. */
public class InputEdge {
    public final Size size;
    public final int inputFormat;
    public final List<Integer> formats;
    public final boolean virtualCamera;
    public final Edge cameraEdge;
    public final Edge secondaryEdge;
    /**
     * The callbacks and surfaces below are public mutable fields that the constructor never sets,
     * so they stay null until something assigns them.
     */
    public CaptureCallback callback;
    public CaptureCallback secondaryCallback;
    public DeferredSurface surface;
    public DeferredSurface secondarySurface;
    public DeferredSurface postviewSurface;

    public InputEdge(Size size, int inputFormat, List<Integer> formats, boolean virtualCamera, Edge cameraEdge,
            Edge secondaryEdge) {
        this.size = size;
        this.inputFormat = inputFormat;
        this.formats = formats;
        this.virtualCamera = virtualCamera;
        this.cameraEdge = cameraEdge;
        this.secondaryEdge = secondaryEdge;
    }
}
