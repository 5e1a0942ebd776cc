package com.ibm.storage.hw.beans;

import javax.ejb.EJBException;
import javax.ejb.EJBLocalHome;
import javax.ejb.EJBLocalObject;

/**
 * The EJBLocalObject part that the plain Java beans share: a bean has no home to hand out, removing it
 * changes nothing stored, and it is identical only to itself. A bean with a primary key overrides
 * getPrimaryKey().
 */
public abstract class LocalObject implements EJBLocalObject {

	public EJBLocalHome getEJBLocalHome() {
		throw new EJBException("The home is not reachable from the bean");
	}

	public Object getPrimaryKey() {
		throw new EJBException("A session bean has no primary key");
	}

	public void remove() {
	}

	public boolean isIdentical(EJBLocalObject other) {
		return this == other;
	}
}
