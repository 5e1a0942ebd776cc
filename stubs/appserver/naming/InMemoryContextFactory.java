/*
 * Stands in for the application server's naming (JNDI): an in-memory InitialContextFactory, selected by
 * jndi.properties, with one namespace shared by the whole JVM. Names are kept exactly as they are written.
 */
package appserver.naming;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.spi.InitialContextFactory;

/**
 * Hands out contexts that all share the one in-memory namespace of this JVM.
 */
public final class InMemoryContextFactory implements InitialContextFactory {

	public Context getInitialContext(Hashtable<?, ?> environment) {
		return new InMemoryContext(environment);
	}
}
