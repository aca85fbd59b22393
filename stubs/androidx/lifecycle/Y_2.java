// Stand-in for an obfuscated class that the camera code uses as a scheduled reopen: y0 is what
// reopens the camera, Y is set once the reopen is called off.
package androidx.lifecycle;

public final class Y_2 {
    public final Object y0;
    public volatile boolean Y;

    public Y_2(Object y0) {
        this.y0 = y0;
    }
}
