/*
 * Lets WebViewHandler also be named WebViewClientImpl within the app.util package.
 */
package app.util

typealias WebViewClientImpl = WebViewHandler
