// Stand-ins for the ads SDK's client types (a host): an ad error, the flag store (a flag reads its
// default until set), and mute-this-ad reasons behind binders.
package adclient

import android.os.IBinder
import android.os.IInterface
import com.google.android.gms.internal.ads.s7_2

class AdErrorInfo(@JvmField val code: Int, @JvmField val message: String?)

class AdFlags {
    @JvmField val store = Store()

    class Store {
        private val values = HashMap<s7_2, Any?>()

        fun get(key: s7_2): Any? = if (values.containsKey(key)) values[key] else key.s()

        fun set(key: s7_2, value: Any?) {
            values[key] = value
        }
    }

    companion object {
        @JvmField val INSTANCE = AdFlags()
    }
}

interface MuteReason : IInterface

object MuteReasonStub {
    const val DESCRIPTOR = "com.google.android.gms.ads.internal.client.IMuteThisAdReason"

    @JvmStatic
    fun asInterface(binder: IBinder?): MuteReason? {
        if (binder == null) return null
        return binder.queryLocalInterface(DESCRIPTOR) as? MuteReason ?: object : MuteReason {
            override fun asBinder() = binder
        }
    }
}

class MuteReasonWrapper(@JvmField val reason: MuteReason)
