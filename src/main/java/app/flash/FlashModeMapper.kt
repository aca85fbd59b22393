/*
 * Names app.shared.EnumOrdinals as FlashModeMapper within the app.flash package.
 */
package app.flash

typealias FlashModeMapper = app.shared.EnumOrdinals
