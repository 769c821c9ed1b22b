package rma.lang;

/**
 * Stand-in for the maker's language library (rma.lang, served nowhere): an object that knows
 * whether it has unsaved changes.
 */
public interface Modifiable {

	boolean isModified();

	void setModified(boolean modified);
}
