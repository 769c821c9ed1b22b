package hec2.plugin;

/**
 * Base of the plugins whose models compute (their computing belongs to the subclasses).
 */
public abstract class AbstractComputablePlugin extends AbstractPlugin {
}
