package com.ibm.storage.hw.results;

import com.ibm.storage.hw.common.Relationship;

import java.util.Arrays;

/**
 * The result of a relationship query: the relationships found, one slot per queried pair (a slot or the
 * whole array may be null), and optionally one sub-result per pair.
 */
public class RelationshipResult extends CommandResult {

	private static final long serialVersionUID = 1L;

	private Relationship[] theRelationships;

	public RelationshipResult() {
	}

	public RelationshipResult(String msgKey, String[] inserts) {
		super(msgKey, inserts);
	}

	/**
	 * Starts at IWNH1000I: failures of the query show up as NO_STATE relationships next to the return code.
	 */
	public RelationshipResult(int commandReturnCode) {
		super(commandReturnCode);
	}

	public RelationshipResult[] getTheResults() {
		return (RelationshipResult[]) theResults;
	}

	public void setTheResults(RelationshipResult[] results) {
		this.theResults = results;
	}

	public Relationship[] getTheRelationships() {
		return theRelationships;
	}

	public void setTheRelationships(Relationship[] relationships) {
		this.theRelationships = relationships;
	}

	public String toString() {
		return super.toString() + (theRelationships == null ? "" : "[theRelationships=" + Arrays.toString(theRelationships) + "]");
	}
}
