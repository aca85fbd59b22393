// Stand-in for the media library's media metadata builder (a type the metadata entries take).
package G2;

public final class F {
}
