package geometry

import org.json.JSONObject

/**
 * The four values are stored as ints under the keys x, y, width and height.
 */
object BoundsJson {
    /** A view's bounds: its position on the screen and its size, in pixels. */
    @JvmStatic
    fun create(x: Int, y: Int, width: Int, height: Int): JSONObject =
        JSONObject().put("x", x).put("y", y).put("width", width).put("height", height)
}
