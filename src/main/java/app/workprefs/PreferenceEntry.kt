/*
 * Gives preferences.Preference a name in this package.
 */
package app.workprefs

typealias PreferenceEntry = preferences.Preference
