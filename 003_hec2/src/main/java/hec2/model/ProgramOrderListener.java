package hec2.model;

/**
 * Hears of program orders created and deleted by a ProgramOrderManager, and may keep one from
 * being deleted.
 */
public interface ProgramOrderListener
{
	/**
	 * @param programOrder the order just created
	 */
	void programOrderCreated(ProgramOrder programOrder);

	/**
	 * Asked before an order is deleted.
	 * @param programOrder the order about to be deleted
	 * @return false to keep the order
	 */
	boolean programOrderDeleting(ProgramOrder programOrder);

	/**
	 * @param programOrder the order just deleted
	 */
	void programOrderDeleted(ProgramOrder programOrder);
}
