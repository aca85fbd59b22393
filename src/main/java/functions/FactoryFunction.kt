package functions

/**
 * The factory a composed modifier element builds its modifier with; a lambda at run time.
 */
interface FactoryFunction
