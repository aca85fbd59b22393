/*
 * Adapts one untyped target object to many unrelated interfaces, and each method casts that target
 * to the type it needs. A method works only when the target is of the matching type; otherwise its
 * cast throws ClassCastException. updateState and getCurrentValue share a ValueFlow of State, and
 * readId3Tag reuses a ten-byte buffer. addWindowLayoutListener and getConsumerClass both need a
 * ClassLoader. The companion network helper uses no instance state.
 */
package app.compat

import host.HostActivity
import app.tasks.FramePredicate

import unit.Density
import unit.LayoutDirection

import files.ChannelSource

import graphics.GenericOutline
import graphics.Outline
import graphics.Path
import graphics.Shape

import binding.ActivityBinding

import bytes.ParsableByteArray

import callbacks.ConsumerCallback

import extractor.ExtractorInput

import id3.Id3Decoder

import metadata.Metadata

import android.app.Activity
import android.net.NetworkCapabilities
import android.os.ParcelFileDescriptor

import com.google.android.gms.internal.ads.Hi
import com.google.android.gms.internal.ads.fx
import com.google.android.gms.internal.ads.hC
import com.google.android.gms.internal.ads.qw
import com.google.android.gms.internal.ads.rt

import java.io.EOFException
import java.io.IOException
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import java.nio.channels.FileChannel
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

import loading.LoadResult

import state.Data
import state.Failure
import state.Final
import state.State
import state.Uninitialized

import lookup.FixedItem
import lookup.Item
import lookup.ItemProvider

import org.chromium.net.c_2
import org.chromium.support_lib_boundary.WebSettingsBoundaryInterface

import plugins.ActivityPluginBinding
import plugins.StateListener

import host.ActivityHost
import host.ActivityListener

import rewarded.RewardedAdController

import flow.ValueFlow
import flow.ValueFlows

import v4.ConsumerHandler
import v4.ConsumerSubscription

/**
 * The target is the only state, and it is public and mutable, so whatever is assigned here decides
 * which of the methods below can run without a cast failure.
 */
class WrappedHandler(@JvmField var target: Any?) : qw, ItemProvider, ChannelSource, c_2, StateListener, ActivityHost, Shape {

    // The backing value depends on the requested kind.
    constructor(kind: Int) : this(null) {
        // The kind 8 buffer holds ten bytes, which is exactly the ID3 header that readId3Tag peeks
        // into, and kind 4 gives updateState its flow.
        target = when (kind) {
            4 -> ValueFlows.create(Uninitialized)
            8 -> ParsableByteArray(10)
            10 -> AtomicBoolean(false)
            else -> AtomicLong()
        }
    }

    constructor() : this(null)

    companion object {
        @JvmStatic
        fun connectionTypes(capabilities: NetworkCapabilities?): ArrayList<String> {
            val list = ArrayList<String>()
            // A null or non-internet network yields just ["none"]. Labels follow the check order,
            // so Wi-Fi plus VPN gives ["wifi", "vpn"].
            if (capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI_AWARE)) {
                    list.add("wifi")
                }
                if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                    list.add("ethernet")
                }
                if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                    list.add("vpn")
                }
                if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                    list.add("mobile")
                }
                if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)) {
                    list.add("bluetooth")
                }
                // An internet network with none of the listed transports ends up as ["other"].
                if (list.isEmpty() && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                    list.add("other")
                }
                if (list.isEmpty()) {
                    list.add("none")
                }
                return list
            }
            list.add("none")
            return list
        }
    }

    override fun addListener(listener: ActivityListener) {
        // The target must be both an ActivityBinding and an ActivityPluginBinding.
        val activity = (target as ActivityBinding) as ActivityPluginBinding
        activity.addResultListener(listener)
    }

    override fun createOutline_Pq9zytI(size: Long, layoutDirection: LayoutDirection, density: Density): Outline {
        // Size, direction and density are ignored, so every call wraps the same Path.
        return GenericOutline(target as Path)
    }

    /**
     * Compare-and-set retry loop: it reads the current state, computes the next one and retries if
     * another thread changed the value in between. Failure and Uninitialized accept any new state,
     * and Final is never replaced. Data is replaced only by a strictly higher version, so version
     * 3 stays against a new 3 but yields to a 4.
     */
    fun updateState(newState: State) {
        do {
            val stateFlow = target as ValueFlow
            val expected = stateFlow.value
            val oldState = expected as State
            val nextState: State = when (oldState) {
                is Failure, Uninitialized -> {
                    newState
                }
                is Data -> {
                    val currentVersion: Int = oldState.version
                    if (newState.version > currentVersion) newState else oldState
                }
                is Final -> {
                    oldState
                }
                else -> throw NoWhenBranchMatchedException()
            }
        } while (!stateFlow.compareAndSet(expected, nextState))
    }

    override fun o(e: Throwable) {
        val callback: hC = target as Hi
        val errorMessage: String? = e.message
        // Locking the callback object serializes this call with other code that locks on the same
        // object.
        synchronized(callback) {
            callback.n1(fx(errorMessage, 5))
        }
    }

    override fun onProgressChanged(index: Int, progress: Float) {}
    override fun a(o: Any?) {
        (target as Hi).o1(o as LoadResult)
    }

    override fun getActivity(): Activity {
        return ((target as ActivityBinding) as ActivityPluginBinding).activity as HostActivity
    }

    override fun c(reward: rt) {
        (target as RewardedAdController).callback.onUserEarnedReward()
    }

    @Throws(IOException::class)
    override fun openChannel(): FileChannel {
        val parcelFileDescriptor: ParcelFileDescriptor = target as ParcelFileDescriptor
        // A stat size of -1 means the descriptor is not a regular file. The descriptor is closed
        // before the throw so that it is not left open.
        if (parcelFileDescriptor.statSize == -1L) {
            parcelFileDescriptor.close()
            throw IllegalArgumentException("Not a file: $parcelFileDescriptor")
        }
        // Closing the returned channel's stream also closes the descriptor.
        val input = ParcelFileDescriptor.AutoCloseInputStream(parcelFileDescriptor)
        return input.channel
    }

    override fun onStateChanged(state: Int) {}
    override fun onStatusChanged(status: Int) {}
    fun getCurrentValue(): State {
        return (target as ValueFlow).value as State
    }

    fun setPaymentRequestEnabled(enabled: Boolean) {
        (target as WebSettingsBoundaryInterface).setPaymentRequestEnabled(enabled)
    }

    fun addWindowLayoutListener(component: Any, valueClass: kotlin.jvm.internal.ClassReference, activity: Activity, callback: ConsumerCallback): ConsumerSubscription {
        val handler = ConsumerHandler(valueClass, callback)
        // The proxy implements the Consumer interface loaded through the target loader and routes
        // its calls to the handler, so the component is reached only by reflection.
        val consumerProxy: Any = Proxy.newProxyInstance(target as ClassLoader, arrayOf<Class<*>>(getConsumerClass()), handler)
        val addMethod: Method = component::class.java.getMethod("addWindowLayoutInfoListener", Activity::class.java, getConsumerClass())
        addMethod.invoke(component, activity, consumerProxy)
        val removeMethod: Method = component::class.java.getMethod("removeWindowLayoutInfoListener", getConsumerClass())
        // The subscription keeps the remove method, the component and the same proxy, so exactly
        // that listener can be unregistered later.
        return ConsumerSubscription(removeMethod, component, consumerProxy)
    }

    override fun get(index: Int): Item {
        // The index is ignored, so every position returns the one fixed item.
        return target as FixedItem
    }

    /**
     * Scans back-to-back ID3 tags at the input's peek start and decodes only the first one,
     * returning null if there is none. It finishes with the peek position just past all tags.
     */
    fun readId3Tag(input: ExtractorInput, framePredicate: FramePredicate?): Metadata? {
        val header: ParsableByteArray = target as ParsableByteArray
        var peekedLength = 0
        var metadata: Metadata? = null
        while (true) {
            try {
                // Running out of bytes for a header ends the scan without an error.
                input.peekFully(header.data, 0, 10, false)
            } catch (e: EOFException) {
                break
            }
            header.setPosition(0)
            // "ID3" read as a 24-bit big-endian value
            if (header.readUnsignedInt24() != 4801587) {
                break
            }
            // Skips the two version bytes and the flags byte so that the four size bytes come
            // next.
            header.skipBytes(3)
            // Each byte carries seven bits, so bytes 00 00 02 01 give 2*128+1 = 257, and with the
            // header that makes 267.
            val tagSize: Int = header.readSynchSafeInt()
            val tagLength: Int = tagSize + 10
            if (metadata == null) {
                val tagData: ByteArray = ByteArray(tagLength)
                System.arraycopy(header.data, 0, tagData, 0, 10)
                // The header is copied in first so that the decoder sees the whole tag.
                input.peekFully(tagData, 10, tagSize, false)
                metadata = Id3Decoder(framePredicate).decode(tagLength, tagData)
            } else {
                input.advancePeekPosition(tagSize, false)
            }
            peekedLength += tagLength
        }
        // If there were tags of 267 and 110 bytes, the peek position ends at 377.
        input.peekPosition = 0
        input.advancePeekPosition(peekedLength, false)
        return metadata
    }

    @Throws(ClassNotFoundException::class)
    fun getConsumerClass(): Class<*> {
        // Loaded by name through the target loader, so this throws if that loader cannot find the
        // class.
        return (target as ClassLoader).loadClass("java.util.function.Consumer")
    }
}
