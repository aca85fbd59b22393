package app.display;

/**
 * Layout of an in-app message window: size weights and caps, gravity, window flags and size, and
 * three switches. A null field is not set.
 */
public final class WindowConfig {
    /**
     * Boxed types, so null can mean not set. Unboxing a null throws NullPointerException.
     */
    public Float widthWeight;
    public Float heightWeight;
    public Integer maxHeightPx;
    public Integer maxWidthPx;
    public Integer gravity;
    public Integer windowFlags;
    public Integer windowWidth;
    public Integer windowHeight;
    public Boolean backgroundEnabled;
    public Boolean animate;
    public Boolean autoDismiss;
}
