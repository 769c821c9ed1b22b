package hec.event;

import rma.lang.Modifiable;

/**
 * Stand-in for the maker's event library (hec.event, served nowhere): hears when a Modifiable
 * object's modified state is set.
 */
public interface ModifiableListener {

	/**
	 * @param changeMaker the object whose state was set
	 * @param modified its new modified state
	 */
	void modifiedStateChanged(Modifiable changeMaker, boolean modified);
}
