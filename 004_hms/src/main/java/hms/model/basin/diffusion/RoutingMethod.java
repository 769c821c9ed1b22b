package hms.model.basin.diffusion;

/**
 * The surface routing (transform) methods of a basin.
 */
public enum RoutingMethod {
    TWO_D_DIFFUSION_WAVE("2D Diffusion Wave");

    private final String _label;

    RoutingMethod(String label) {
        _label = label;
    }

    /**
     * @return the name shown to the user
     */
    public String getLabel() {
        return _label;
    }
}
