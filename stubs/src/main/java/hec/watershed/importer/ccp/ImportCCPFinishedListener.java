package hec.watershed.importer.ccp;

import hec.watershed.model.ComputationPoint;

import java.util.List;

/**
 * Stand-in for the maker's watershed importer (hec.watershed.importer.ccp, served nowhere): told
 * when an import of computation points has finished.
 */
public interface ImportCCPFinishedListener {

	/**
	 * @param imported the computation points added, in the order of the import (may be empty)
	 */
	void importCCPFinished(List<ComputationPoint> imported);
}
