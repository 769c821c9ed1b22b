package hms.util;

/**
 * Unit constants of the model's computations.
 */
public final class PhysicalConstants {
    /** Feet per millimetre: turns a depth held in millimetres into feet, as the 2D solver takes it. */
    public static final double DEPTH_FACTOR = 0.0032808398950131237;

    private PhysicalConstants() {
    }
}
