// Stand-in for the Play services logging client's event (a remote service; obfuscated name): [d]
// logs it, with its event code [b], through the client.
package H3

import com.google.android.gms.internal.ads.ft

class d_2(@JvmField val client: ft, @JvmField val payload: ByteArray) {
    @JvmField
    var b = 0

    fun d() {
        client.events.add(this)
    }
}
