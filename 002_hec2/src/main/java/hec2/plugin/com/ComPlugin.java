package hec2.plugin.com;

import com.inzoom.comjni.Dll;

import hec2.plugin.AbstractComputablePlugin;

public abstract class ComPlugin  extends AbstractComputablePlugin {

    // JacoZoom license key; replace with the real key
    private static final long JACOZOOM_LICENSE_KEY = 0L;

    static {
        // Runs once, when the class is first initialised. A failure is only logged, so loading
        // continues.
        try {
            //don't register if property is set
            if (!Boolean.getBoolean("ComPlugin.NoRegisterJacozoom"))
            {
                System.out.println("ComPlugin:registering jacozoom");
                Dll.runRoyaltyFree(JACOZOOM_LICENSE_KEY);
                
            }
            
        } catch (Exception e) {
            System.out.println("ComPlugin:load JacoZoom error. " + e);
        }

    }

	/**
	 * Calling this forces class initialisation and so runs the static block.
	 */
	public static void registerJacozoom() {
		// no-op; registration is done when the class is loaded
	}
}
