package text;

public final class Strings {
    /**
     * Joins the parts in order; a null part reads "null".
     */
    public static String concat(String... parts) {
        // No parts yields an empty string; a null parts array throws NullPointerException.
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }
}
