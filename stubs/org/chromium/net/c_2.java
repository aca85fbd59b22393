// Stand-in for Cronet's upload file-channel provider (obfuscated name): d() opens the channel that
// an upload's body is read from.
package org.chromium.net;

import java.io.IOException;
import java.nio.channels.FileChannel;

public interface c_2 {
    FileChannel d() throws IOException;
}
