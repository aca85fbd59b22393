package files

import java.nio.channels.FileChannel
import org.chromium.net.c_2

/** Opens a file channel to read; as an upload's channel provider (c_2), d() opens the same. */
interface ChannelSource : c_2 {
    fun openChannel(): FileChannel

    /**
     * Delegates to openChannel, so implementers supply only that.
     */
    override fun d(): FileChannel = openChannel()
}
