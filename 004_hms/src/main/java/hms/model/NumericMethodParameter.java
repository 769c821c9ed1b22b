package hms.model;

/**
 * A numeric parameter of a basin method, by which a model's settings are set and read generically
 * (optimization, sensitivity and calibration address parameters through it).
 */
public interface NumericMethodParameter {
}
