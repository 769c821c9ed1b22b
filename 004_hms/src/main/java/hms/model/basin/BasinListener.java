package hms.model.basin;

/**
 * Told of changes to a basin model.
 */
public interface BasinListener {
}
