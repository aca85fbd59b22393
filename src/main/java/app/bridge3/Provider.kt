package app.bridge3

/**
 * A provider a ProviderRegistry holds while its lifecycle allows.
 */
interface Provider
