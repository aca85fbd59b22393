package registry

/** The registrar's registry of the objects shared with the Dart side. */
typealias ApiRegistry = cameraplugin.InstanceManager
