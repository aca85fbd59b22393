// Stand-in for the media library's track format (a type the metadata entries return): the fields a
// format builder sets.
package G2;

import java.util.List;

public final class s_2 {
    public final String sampleMimeType;
    public final String language;
    public final int accessibilityChannel;
    public final List<?> initializationData;

    public s_2(r_2 builder) {
        sampleMimeType = builder.j;
        language = builder.c;
        accessibilityChannel = builder.C;
        initializationData = builder.m;
    }
}
