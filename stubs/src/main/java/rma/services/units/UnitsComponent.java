package rma.services.units;

/**
 * Stand-in for the maker's units service (rma.services, served nowhere): a component told of
 * the display unit system and of display scale factors.
 */
public interface UnitsComponent {

	void setDisplayUnitsSystem(int unitSystem);

	void setDisplayScaleFactor(int paramCode, double displayScale);
}
