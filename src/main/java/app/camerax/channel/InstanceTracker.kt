/*
 * Gives the camera plugin's InstanceManager and StrongReferenceRequest names in this package.
 */
package app.camerax.channel

typealias InstanceTracker = cameraplugin.InstanceManager

typealias ProxyInstanceHolder = cameraplugin.StrongReferenceRequest
