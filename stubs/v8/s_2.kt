// Stand-in for an ads SDK holder (a host; obfuscated name): the ad request [z0].
package v8

class s_2(@JvmField val z0: Any?)
