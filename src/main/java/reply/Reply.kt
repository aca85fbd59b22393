package reply

import flutterplatform.ChannelResult

/** Where a permission request's results go. */
class PermissionResultCallback(@JvmField val result: ChannelResult)
