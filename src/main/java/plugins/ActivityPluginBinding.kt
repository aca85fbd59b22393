package plugins

/** A plugin's binding to its activity, under its other name. */
typealias ActivityPluginBinding = support.PluginBinding
