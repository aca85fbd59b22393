package components

/** The container that a component is built from. */
interface ComponentSource
