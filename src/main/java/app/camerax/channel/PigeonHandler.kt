/*
 * Bundles many single-method callbacks into one class whose only state is the integer caseId,
 * fixed when the object is built and never changed. Methods with several variants switch on
 * caseId. transform applies a forward or inverse tone curve, apply turns its input into a future,
 * and reply sorts a channel reply into a connection error, a ChannelError or success. The other
 * callbacks ignore caseId and hand their argument to a static helper. The companion's decodeImage
 * sits outside this scheme and converts decoder failures into ImageDecodeException.
 */
package app.camerax.channel

import android.app.Activity
import android.graphics.Bitmap
import async.AsyncTransform
import cameraplugin.ChannelError
import channels.MessageListener
import channels.ReplyListener
import colorspace.DoubleTransform
import com.adapty.flutter.AdaptyFlutterPlugin
import com.adapty.internal.crossplatform.ActivityProvider
import com.adapty.internal.crossplatform.CrossplatformHelper
import com.adapty.internal.crossplatform.FileLocationTransformer
import com.adapty.utils.FileLocation
import com.unity3d.services.ads.token.INativeTokenGeneratorListener
import com.unity3d.services.ads.token.InMemoryTokenStorage
import com.unity3d.services.core.webview.bridge.IInvocationCallbackInvoker
import com.unity3d.services.core.webview.bridge.Invocation
import com.unity3d.services.core.webview.bridge.SharedInstances
import connection.ConnectionErrors
import decoding.ImageDecodeException
import errors.ErrorWrapping
import futures.FutureUtils
import futures.Transforms
import holders.ValueHolder
import indexing.IndexMapper
import java.io.IOException
import lists.ListWrapping
import mapping.Mapper
import messaging.MessageReply
import parsing.MalformedDataException
import results.ResultFactory
import selectors.SelectorOptions
import sessions.Session
import support.Utils
import tasks.SuccessListener
import values.Values

/**
 * Shared implementation of several callback interfaces; [caseId] selects the behaviour
 * of the methods that have more than one variant.
 */
class PigeonHandler(private val caseId: Int) : ReplyListener, MessageListener, AsyncTransform,
    DoubleTransform, Mapper, SuccessListener, FileLocationTransformer, ActivityProvider,
    INativeTokenGeneratorListener, IInvocationCallbackInvoker {

    /**
     * The first argument is dropped, so two instances built with the same caseId behave the same
     * whatever was passed here.
     */
    constructor(ignored: Any?, caseId: Int) : this(caseId)

    // 21: linear to sRGB encoding, 22: sRGB to linear decoding.
    override fun transform(value: Double): Double = when (caseId) {
        // Case 21 works on the magnitude and restores the sign at the end, so the curve is odd:
        // f(-x) = -f(x). For example, -1.0 maps to -1.0.
        21 -> {
            var magnitude = if (value < 0.0) -value else value
            val divisor: Double
            // This threshold equals 0.04045 × 0.07739938080495357 (about 0.0031308). That is the
            // value case 22 produces at its own switch point, so both cases change branch at
            // matching points and stay inverses of each other.
            if (magnitude >= 0.0031308049535603718) {
                // 0.4166666666666667 is 1/2.4, the reciprocal of the exponent in case 22. The
                // subtraction and the later division undo case 22's 0.9478672985781991 × x +
                // 0.05213270142180095. Worked example: 1.0 gives pow = 1.0, then 1.0 − 0.0521 =
                // 0.9479, then 0.9479 / 0.9479 = 1.0.
                magnitude = Math.pow(magnitude, 0.4166666666666667) - 0.05213270142180095
                divisor = 0.9478672985781991
            } else {
                // On the linear segment the magnitude is left as is and only divided, which
                // multiplies it by about 12.92. For example, 0.000774 is below the threshold and
                // gives 0.000774 / 0.0774 = 0.01.
                divisor = 0.07739938080495357
            }
            // copySign takes the sign from the original input, so a negative value comes out
            // negative after the magnitude work above.
            Math.copySign(magnitude / divisor, value)
        }
        // Case 22 is the inverse of case 21 and also mirrors negative inputs. Worked examples:
        // 0.01 is below 0.04045, so it gives 0.01 × 0.0774 = 0.000774. 1.0 gives (0.9479 +
        // 0.0521)^2.4 = 1.0. Both results map back to their inputs under case 21, and any other
        // caseId returns the input unchanged.
        22 -> {
            val magnitude = if (value < 0.0) -value else value
            Math.copySign(
                if (magnitude >= 0.04045) Math.pow(0.9478672985781991 * magnitude + 0.05213270142180095, 2.4)
                else magnitude * 0.07739938080495357,
                value
            )
        }
        else -> value
    }

    /**
     * Only cases 14 and 15 build a future from the item; every other caseId returns Values.EMPTY.
     * The casts in each branch throw ClassCastException when the item has the wrong type.
     */
    override fun apply(item: Any?): Any? = when (caseId) {
        // The holder's value is wrapped in a future that already holds it; nothing runs
        // asynchronously here.
        14 -> FutureUtils.immediate((item as ValueHolder).value)
        15 -> {
            val session = item as Session
            // state is read only after prepare() has returned, so it is taken as it stands once
            // preparation is done.
            session.prepare()
            val state = session.state
            // A fresh mapper is created on every call, so no mapper is shared between calls.
            val mapper = IndexMapper(6)
            // Each item of the state is passed through the mapper, and the mapped list becomes the
            // content of the returned future.
            FutureUtils.fromList(Transforms.map(state.items, mapper))
        }
        else -> {
            // java.lang.Void cannot be instantiated, so in practice only null passes this cast;
            // any non-null item throws ClassCastException before EMPTY is returned.
            item as Void?
            Values.EMPTY
        }
    }

    /**
     * This method ignores caseId and behaves the same on every instance.
     */
    override fun onMessage(message: Any?, reply: MessageReply) {
        // The casts sit outside the try, so a message that is not a list, or whose first element
        // is not SelectorOptions, throws to the caller and no reply is sent.
        val args = message as List<Any?>
        val selectorOptions = args[0] as SelectorOptions
        // Any Throwable raised while reading setting, Errors included, is turned into the wrapped
        // error list.
        val wrapped: List<Any?> = try {
            ListWrapping.singleItem(selectorOptions.setting)
        } catch (exception: Throwable) {
            ErrorWrapping.wrap(exception)
        }
        // Once the casts succeed, reply is called exactly once, with either the one-item success
        // list or the error list.
        reply.reply(wrapped)
    }

    /**
     * Cases 0–4 and 6–12 differ only in the channel name placed in the connection error; caseId 5
     * and every other value reach the final branch. The reply's shape picks the outcome. A null or
     * non-list reply creates a connection error. A list with more than one element is read as
     * code, message and details. A list with zero or one element is taken as success.
     */
    override fun reply(message: Any?) {
        when (caseId) {
            0 -> {
                // as? returns null both for a null message and for a non-list one, so both reach
                // the connection-error path.
                val listReply = message as? List<*>
                if (listReply == null) {
                    ConnectionErrors.create(
                        "channel-error",
                        "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.Recorder.pigeon_newInstance'.",
                        ""
                    )
                    // Every branch ends with Unit, whatever the outcome; the
                    // created errors are not returned from this method.
                    Unit
                } else if (listReply.size > 1) {
                    // Elements 0 and 1 must be Strings and element 2 may be null. For example,
                    // listOf("E", "bad", null) builds ChannelError("E", "bad", null).
                    ResultFactory.failure(
                        ChannelError(
                            listReply[0] as String,
                            listReply[1] as String,
                            listReply[2] as String?
                        )
                    )
                    Unit
                } else {
                    Unit
                }
            }

            // Same three-way handling as case 0; only the channel name differs.
            1 -> {
                val listReply = message as? List<*>
                if (listReply == null) {
                    ConnectionErrors.create(
                        "channel-error",
                        "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.Recording.pigeon_newInstance'.",
                        ""
                    )
                    Unit
                } else if (listReply.size > 1) {
                    ResultFactory.failure(
                        ChannelError(
                            listReply[0] as String,
                            listReply[1] as String,
                            listReply[2] as String?
                        )
                    )
                    Unit
                } else {
                    Unit
                }
            }

            2 -> {
                val listReply = message as? List<*>
                if (listReply == null) {
                    ConnectionErrors.create(
                        "channel-error",
                        "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.ResolutionFilter.pigeon_newInstance'.",
                        ""
                    )
                    Unit
                } else if (listReply.size > 1) {
                    ResultFactory.failure(
                        ChannelError(
                            listReply[0] as String,
                            listReply[1] as String,
                            listReply[2] as String?
                        )
                    )
                    Unit
                } else {
                    Unit
                }
            }

            // Same three-way handling as case 0; only the channel name differs.
            3 -> {
                val listReply = message as? List<*>
                if (listReply == null) {
                    ConnectionErrors.create(
                        "channel-error",
                        "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.ResolutionInfo.pigeon_newInstance'.",
                        ""
                    )
                    Unit
                } else if (listReply.size > 1) {
                    ResultFactory.failure(
                        ChannelError(
                            listReply[0] as String,
                            listReply[1] as String,
                            listReply[2] as String?
                        )
                    )
                    Unit
                } else {
                    Unit
                }
            }

            4 -> {
                val listReply = message as? List<*>
                if (listReply == null) {
                    ConnectionErrors.create(
                        "channel-error",
                        "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.ResolutionSelector.pigeon_newInstance'.",
                        ""
                    )
                    Unit
                } else if (listReply.size > 1) {
                    ResultFactory.failure(
                        ChannelError(
                            listReply[0] as String,
                            listReply[1] as String,
                            listReply[2] as String?
                        )
                    )
                    Unit
                } else {
                    Unit
                }
            }

            // Case 5 has no branch of its own; it falls to the final branch instead.
            6 -> {
                val listReply = message as? List<*>
                if (listReply == null) {
                    ConnectionErrors.create(
                        "channel-error",
                        "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.ResolutionStrategy.pigeon_newInstance'.",
                        ""
                    )
                    Unit
                } else if (listReply.size > 1) {
                    ResultFactory.failure(
                        ChannelError(
                            listReply[0] as String,
                            listReply[1] as String,
                            listReply[2] as String?
                        )
                    )
                    Unit
                } else {
                    Unit
                }
            }

            7 -> {
                val listReply = message as? List<*>
                if (listReply == null) {
                    ConnectionErrors.create(
                        "channel-error",
                        "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.UseCase.pigeon_newInstance'.",
                        ""
                    )
                    Unit
                } else if (listReply.size > 1) {
                    ResultFactory.failure(
                        ChannelError(
                            listReply[0] as String,
                            listReply[1] as String,
                            listReply[2] as String?
                        )
                    )
                    Unit
                } else {
                    Unit
                }
            }

            // Same three-way handling as case 0; only the channel name differs.
            8 -> {
                val listReply = message as? List<*>
                if (listReply == null) {
                    ConnectionErrors.create(
                        "channel-error",
                        "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.VideoCapture.pigeon_newInstance'.",
                        ""
                    )
                    Unit
                } else if (listReply.size > 1) {
                    ResultFactory.failure(
                        ChannelError(
                            listReply[0] as String,
                            listReply[1] as String,
                            listReply[2] as String?
                        )
                    )
                    Unit
                } else {
                    Unit
                }
            }

            9 -> {
                val listReply = message as? List<*>
                if (listReply == null) {
                    ConnectionErrors.create(
                        "channel-error",
                        "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.VideoOutput.pigeon_newInstance'.",
                        ""
                    )
                    Unit
                } else if (listReply.size > 1) {
                    ResultFactory.failure(
                        ChannelError(
                            listReply[0] as String,
                            listReply[1] as String,
                            listReply[2] as String?
                        )
                    )
                    Unit
                } else {
                    Unit
                }
            }

            10 -> {
                val listReply = message as? List<*>
                if (listReply == null) {
                    ConnectionErrors.create(
                        "channel-error",
                        "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.VideoRecordEvent.pigeon_newInstance'.",
                        ""
                    )
                    Unit
                } else if (listReply.size > 1) {
                    ResultFactory.failure(
                        ChannelError(
                            listReply[0] as String,
                            listReply[1] as String,
                            listReply[2] as String?
                        )
                    )
                    Unit
                } else {
                    Unit
                }
            }

            // Same three-way handling as case 0; only the channel name differs.
            11 -> {
                val listReply = message as? List<*>
                if (listReply == null) {
                    ConnectionErrors.create(
                        "channel-error",
                        "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.VideoRecordEventFinalize.pigeon_newInstance'.",
                        ""
                    )
                    Unit
                } else if (listReply.size > 1) {
                    ResultFactory.failure(
                        ChannelError(
                            listReply[0] as String,
                            listReply[1] as String,
                            listReply[2] as String?
                        )
                    )
                    Unit
                } else {
                    Unit
                }
            }

            12 -> {
                val listReply = message as? List<*>
                if (listReply == null) {
                    ConnectionErrors.create(
                        "channel-error",
                        "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.VideoRecordEventStart.pigeon_newInstance'.",
                        ""
                    )
                    Unit
                } else if (listReply.size > 1) {
                    ResultFactory.failure(
                        ChannelError(
                            listReply[0] as String,
                            listReply[1] as String,
                            listReply[2] as String?
                        )
                    )
                    Unit
                } else {
                    Unit
                }
            }

            else -> {
                // This branch covers caseId 5 and every value outside 0–12, so all of them report
                // the ZoomState channel name on connection failure.
                val listReply = message as? List<*>
                if (listReply == null) {
                    ConnectionErrors.create(
                        "channel-error",
                        "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.ZoomState.pigeon_newInstance'.",
                        ""
                    )
                    Unit
                } else if (listReply.size > 1) {
                    ResultFactory.failure(
                        ChannelError(
                            listReply[0] as String,
                            listReply[1] as String,
                            listReply[2] as String?
                        )
                    )
                    Unit
                } else {
                    Unit
                }
            }
        }
    }

    /**
     * Each call fetches the Activity from the companion helper; this class keeps no reference to
     * it.
     */
    override fun invoke(): Activity {
        return ActivityProvider.Companion.a()
    }

    /**
     * The invocation is forwarded unchanged; caseId plays no part.
     */
    override fun invokeCallback(invocation: Invocation) {
        SharedInstances.a(invocation)
    }

    /**
     * The token, which may be null, goes straight to the in-memory storage without any check.
     */
    override fun onReady(inMemoryTokenWrapper: String?) {
        InMemoryTokenStorage.a(inMemoryTokenWrapper)
    }

    override fun onSuccess(formattedInstallationId: Any?) {
        // A null ID is printed as "null" by string concatenation, while a non-null non-String
        // value throws ClassCastException before anything is logged.
        Utils.log("Starting InAppMessaging runtime with Installation ID " + (formattedInstallationId as String?))
    }

    /**
     * caseId 25 resolves the caller ID through the plugin's helper; every other caseId uses the
     * cross-platform helper.
     */
    override fun invoke(callerId: String): FileLocation = when (caseId) {
        25 -> AdaptyFlutterPlugin.e(callerId)
        else -> CrossplatformHelper.Companion.a(callerId)
    }

    companion object {
        @JvmStatic
        @Throws(ImageDecodeException::class)
        fun decodeImage(length: Int, bytes: ByteArray): Bitmap? {
            // length is passed on as given and is not checked against bytes.size. A null result
            // from the decoder is returned as null, not turned into an exception.
            return try {
                Utils.decodeBitmap(length, bytes)
            } catch (err: MalformedDataException) {
                // The message records both sizes and keeps the original exception as the cause.
                // For example, a 10-byte array with length 12 gives "(data.length = 10, input
                // length = 12)".
                throw ImageDecodeException(
                    "Could not decode image data with BitmapFactory. (data.length = ${bytes.size}, input length = $length)",
                    err
                )
            } catch (err: IOException) {
                // An IOException is wrapped with no extra message; any other exception type passes
                // through unwrapped.
                throw ImageDecodeException(err)
            }
        }
    }
}
