package hms.a.reach;

/**
 * The name the flowpath quantities use for a {@link Metric}: a value with its unit. It adds
 * nothing, so every Measurement can be read wherever a Metric is expected.
 */
public interface Measurement extends Metric {
}
