package hms.a.reach;

import java.util.List;

/** Builds a new {@link ReachValidator}. */
public class ReachValidatorBuilder {

  String featuresPath;
  List<Reach> reaches;

  /**
   * Provide the flowline features path.
   *
   * @param featuresPath the flowline features path
   * @return the builder
   */
  public ReachValidatorBuilder setFeaturesPath(String featuresPath) {
    this.featuresPath = featuresPath;
    return this;
  }

  /**
   * Provide the reaches to check.
   *
   * @param reaches a {@code List} of {@link Reach}
   * @return the builder
   */
  public ReachValidatorBuilder setReaches(List<Reach> reaches) {
    this.reaches = reaches;
    return this;
  }

  /**
   * Builds a new {@link ReachValidator}.
   *
   * @return a new {@link ReachValidator}
   */
  public ReachValidator build() {
    if (featuresPath == null) {
      throw new IllegalArgumentException("Path to features must be provided");
    }

    if (reaches == null) {
      throw new IllegalArgumentException("Reaches must be provided");
    }

    return new ReachValidator(this);
  }
}
