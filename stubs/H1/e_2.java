// Stand-in for Compose UI unit's boxed Dp: a length in density-independent pixels.
package H1;

public final class e_2 {
    public final float X;

    public e_2(float value) {
        X = value;
    }
}
