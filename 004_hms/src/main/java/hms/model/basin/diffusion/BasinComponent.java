package hms.model.basin.diffusion;

/**
 * A component attached to a basin model (an editor, a view ...); the model keeps them in its
 * listeners list and tells those that implement a listener interface of its changes.
 */
public interface BasinComponent {
}
