package element

/**
 * Base of modifier elements; the subclass supplies the element's behaviour.
 */
abstract class AbstractModifierElement
