// Small replacement for the lifecycle library's view model (obfuscated name, outside code): cleared
// once its store drops it.
package androidx.lifecycle;

public abstract class Z_2 {
    private boolean cleared;

    public final void clear$lifecycle_viewmodel_release() {
        cleared = true;
        onCleared();
    }

    public final boolean isCleared() {
        return cleared;
    }

    protected void onCleared() {
    }
}
