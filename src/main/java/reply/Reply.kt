package reply

import channel.CallResult

/** A method call's one answer; an error gives its details first, then its code and message. */
interface ReplyResult : CallResult {
    fun success(result: Any?)

    fun error(details: Any?, code: String, message: String?)

    fun notImplemented()
}

/** Where a permission request's results go. */
class PermissionResultCallback(@JvmField val result: ReplyResult)
