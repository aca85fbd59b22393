package app.measure

import android.content.SharedPreferences
import android.os.Bundle
import java.util.EnumMap

enum class ConsentStatus { UNINITIALIZED, GRANTED, DENIED }

enum class ConsentType { AD_STORAGE, ANALYTICS_STORAGE, AD_USER_DATA }

/**
 * Any status other than granted or denied, null included, is written as '-'.
 */
private fun statusChar(status: ConsentStatus?) = when (status) { ConsentStatus.GRANTED -> '1'; ConsentStatus.DENIED -> '0'; else -> '-' }

private fun parseStatuses(text: String?) = EnumMap<ConsentType, ConsentStatus>(ConsentType::class.java).apply {
    // Character i belongs to the i-th ConsentType; a short or null text leaves the rest unset.
    // Example: "10" is ad storage granted, analytics storage denied, ad user data unset.
    ConsentType.values().forEachIndexed { i, type ->
        put(type, when (text?.getOrNull(i)) { '1' -> ConsentStatus.GRANTED; '0' -> ConsentStatus.DENIED; else -> ConsentStatus.UNINITIALIZED })
    }
}

/**
 * The storage consents and their [source]: the lower a source, the higher its precedence (100, none
 * given, is the lowest). Stored as "G1" and one character a type: 1 granted, 0 denied, - not set.
 */
class ConsentSettings(statuses: Map<ConsentType, ConsentStatus>, @JvmField val source: Int) {
    /**
     * Copied, so later changes to the given map don't show here.
     */
    private val statuses = EnumMap<ConsentType, ConsentStatus>(ConsentType::class.java).apply { putAll(statuses) }

    constructor(source: Int) : this(emptyMap(), source)

    /** A consent not given counts as granted. */
    fun isGranted(type: ConsentType) = statuses[type] != ConsentStatus.DENIED

    /**
     * Example: only ad storage granted, the rest denied, serializes as "G1100".
     */
    fun serialize() = "G1" + ConsentType.values().map { statusChar(statuses[it]) }.joinToString("")

    override fun toString() = "source=$source, ${serialize()}"

    companion object {
        @JvmStatic
        fun hasPrecedence(proposed: Int, stored: Int) = proposed <= stored

        @JvmStatic
        fun parse(text: String?, source: Int) = ConsentSettings(parseStatuses(text?.removePrefix("G1")), source)
    }
}

/**
 * The DMA consent: its [statuses], [source], and the region flag and consent text that came with
 * it. Stored as [serialized]: the source, ":", and one character a type as in ConsentSettings.
 */
class DmaConsent(statuses: Map<ConsentType, ConsentStatus>, @JvmField val source: Int, private val region: Boolean?, private val text: String?) {
    @JvmField val statuses: Map<ConsentType, ConsentStatus> = EnumMap<ConsentType, ConsentStatus>(ConsentType::class.java).apply { putAll(statuses) }
    /**
     * Example: source 30 with only ad user data denied serializes as "30:--0".
     */
    @JvmField val serialized = "$source:" + ConsentType.values().map { statusChar(this.statuses[it]) }.joinToString("")

    /** The ad user data consent alone, granted or denied, or not set when null. */
    constructor(adUserData: Boolean?, source: Int, region: Boolean?, text: String?) :
        this(if (adUserData == null) emptyMap() else mapOf(ConsentType.AD_USER_DATA to if (adUserData) ConsentStatus.GRANTED else ConsentStatus.DENIED), source, region, text)

    override fun toString() = "$serialized, region=$region, $text"

    companion object {
        /** A stored consent; none stored is source 100 with nothing set. */
        @JvmStatic
        fun parse(stored: String?): DmaConsent {
            // A null stored value, or a source that isn't a number, gives source 100 with nothing
            // set.
            val source = stored?.substringBefore(':')?.toIntOrNull() ?: return DmaConsent(emptyMap(), 100, null, null)
            return DmaConsent(parseStatuses(stored.substringAfter(':')), source, null, null)
        }

        /** The consent of [bundle]'s "ad_user_data": "granted" or "denied". */
        @JvmStatic
        fun fromBundle(source: Int, bundle: Bundle) =
            DmaConsent(when (bundle.getString("ad_user_data")) { "granted" -> true; "denied" -> false; else -> null }, source, null, null)
    }
}

/** A consent the service last saw, kept until the app's own is applied. */
class ConsentSync(@JvmField val owner: ConsentManager) {
    /**
     * Pending while the "cached_consent" key exists, whatever its value.
     */
    fun isPending() = owner.preferences.prefs().contains("cached_consent")

    fun isReady() = owner.initialized
}

/** A change to the app's TCF keys (IABTCF_...) brings the TCF data up to date soon after. */
class PreferenceListener(private val request: ConsentRequest) : SharedPreferences.OnSharedPreferenceChangeListener {
    override fun onSharedPreferenceChanged(prefs: SharedPreferences, key: String?) {
        // Other keys are ignored; each TCF change posts another run 500 ms later.
        if (key != null && key.startsWith("IABTCF_")) request.tcfTask.schedule(500L)
    }
}
