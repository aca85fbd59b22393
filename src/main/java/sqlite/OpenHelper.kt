package sqlite

import app.dispatch.ConfigHolder

/** Opens a database, and makes or upgrades its tables through its callback. */
interface OpenHelper

/** Makes the open helper of a database configuration. */
interface OpenHelperFactory {
    /**
     * Each call makes a helper for the given configuration.
     */
    fun createConfiguration(holder: ConfigHolder): OpenHelper
}
