package com.inzoom.comjni;

/**
 * Stand-in for the JacoZoom Java-COM bridge (com.inzoom.comjni, served nowhere): there is no
 * native COM library here and no licence is granted, so registering the bridge always fails.
 */
public final class Dll {

	private Dll() {
	}

	/**
	 * Would register the bridge with a licence key. The licence stays in force: whatever the key,
	 * the registration is refused.
	 * @param licenseKey the licence key
	 * @throws SecurityException always: the licence is refused
	 */
	public static void runRoyaltyFree(long licenseKey) {
		throw new SecurityException("JacoZoom licence refused: the COM bridge is not registered");
	}
}
