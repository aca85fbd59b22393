package prefs

/**
 * The queue of strings kept in preferences is AdTaskHandler's kind 29: entries in its queue,
 * preferences in target, the key in payload and the separator in extra.
 */
typealias PreferencesQueue = ads.bridge.AdTaskHandler
