package com.ibm.storage.hw.common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Identifies a volume of a storage device and holds the relationships that a query found for it.
 */
public abstract class VolumeIdentification implements Serializable {

	private static final long serialVersionUID = 1L;

	private final List<Relationship> relationships = new ArrayList<>();

	public Relationship[] getRelationships() {
		return relationships.toArray(new Relationship[0]);
	}

	public void addRelationships(Relationship[] newRelationships) {
		relationships.addAll(Arrays.asList(newRelationships));
	}

	public void removeAllRelationships() {
		relationships.clear();
	}
}
