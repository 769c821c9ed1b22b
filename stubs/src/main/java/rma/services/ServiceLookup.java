package rma.services;

import rma.services.units.UnitsDisplayService;

/**
 * Stand-in for the maker's service registry (rma.services, served nowhere): hands out the one
 * units display service of this program.
 */
public class ServiceLookup {

	private static final UnitsDisplayService UNITS = new UnitsDisplayService();

	private ServiceLookup() {
	}

	public static UnitsDisplayService getUnitsDisplayService() {
		return UNITS;
	}
}
