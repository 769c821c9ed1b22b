package hms.model.basin.diffusion;

import hms.NumberParser;

/**
 * A component told when a solver setting of a 2D diffusion-wave model changes. Each call receives
 * the setting's parser holding its new value.
 */
public interface ParameterListener extends BasinComponent {
    void courantNumberChanged(NumberParser courantNumber);

    void maximumTimeStepChanged(NumberParser maximumTimeStep);

    void volumeToleranceChanged(NumberParser volumeTolerance);

    void waterSurfaceToleranceChanged(NumberParser waterSurfaceTolerance);

    void maximumIterationsChanged(NumberParser maximumIterations);

    void warmUpPeriodChanged(NumberParser warmUpPeriod);

    void warmUpPeriodFractionChanged(NumberParser warmUpPeriodFraction);

    void implicitWeightingFactorChanged(NumberParser implicitWeightingFactor);

    void numberOfCoresChanged(NumberParser numberOfCores);
}
