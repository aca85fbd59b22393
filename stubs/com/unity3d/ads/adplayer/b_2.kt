// Small replacement for an obfuscated merged lambda class under Unity Ads' package (outside code):
// kind 16 is a task's completion handler, which drops the holder's reference to the task; as a
// function of one value, it applies its target.
package com.unity3d.ads.adplayer

class b_2(private val target: Any?, private val kind: Int) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        if (kind == 16) {
            (target as k8.ObjectHolder).value = null
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun apply_2(value: Any?): Any? = (target as (Any?) -> Any?)(value)
}
