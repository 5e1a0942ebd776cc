/*
 * Stands in for the application server's naming (JNDI): a flat in-memory context. Every instance sees the same
 * bindings, one namespace per JVM; a name is a plain string, looked up exactly as it was bound.
 */
package appserver.naming;

import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.naming.Binding;
import javax.naming.CompositeName;
import javax.naming.Context;
import javax.naming.Name;
import javax.naming.NameAlreadyBoundException;
import javax.naming.NameClassPair;
import javax.naming.NameNotFoundException;
import javax.naming.NameParser;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.OperationNotSupportedException;

/**
 * A flat JNDI context: bind, rebind, lookup and unbind on the JVM's one namespace. Subcontexts, listing and
 * renaming are not served.
 */
final class InMemoryContext implements Context {

	/**
	 * The bindings of the whole JVM, shared by every context.
	 */
	private static final Map<String, Object> BINDINGS = new ConcurrentHashMap<>();

	private final Hashtable<Object, Object> environment = new Hashtable<>();

	InMemoryContext(Hashtable<?, ?> environment) {
		if (environment != null) {
			this.environment.putAll(environment);
		}
	}

	/**
	 * An empty name throws NameNotFoundException here unless "" itself was bound, whereas a JNDI
	 * Context returns a new instance of itself for an empty name.
	 */
	public Object lookup(String name) throws NamingException {
		Object bound = BINDINGS.get(name);
		if (bound == null) {
			throw new NameNotFoundException(name + " is not bound");
		}
		return bound;
	}

	/**
	 * A null object makes the ConcurrentHashMap throw NullPointerException, whereas Context lets
	 * bind and rebind take a null object.
	 */
	public void bind(String name, Object obj) throws NamingException {
		if (BINDINGS.putIfAbsent(name, obj) != null) {
			throw new NameAlreadyBoundException(name + " is already bound");
		}
	}

	public void rebind(String name, Object obj) {
		BINDINGS.put(name, obj);
	}

	public void unbind(String name) {
		BINDINGS.remove(name);
	}

	public Object lookup(Name name) throws NamingException {
		return lookup(name.toString());
	}

	public void bind(Name name, Object obj) throws NamingException {
		bind(name.toString(), obj);
	}

	public void rebind(Name name, Object obj) {
		rebind(name.toString(), obj);
	}

	public void unbind(Name name) {
		unbind(name.toString());
	}

	public void close() {
	}

	public Hashtable<?, ?> getEnvironment() {
		return new Hashtable<>(environment);
	}

	public Object addToEnvironment(String propName, Object propVal) {
		return environment.put(propName, propVal);
	}

	public Object removeFromEnvironment(String propName) {
		return environment.remove(propName);
	}

	public String getNameInNamespace() {
		return "";
	}

	public String composeName(String name, String prefix) {
		return prefix.isEmpty() ? name : prefix + "/" + name;
	}

	public Name composeName(Name name, Name prefix) throws NamingException {
		return ((Name) prefix.clone()).addAll(name);
	}

	public NameParser getNameParser(String name) {
		return CompositeName::new;
	}

	public NameParser getNameParser(Name name) {
		return CompositeName::new;
	}

	public void rename(String oldName, String newName) throws NamingException {
		throw new OperationNotSupportedException("rename");
	}

	public void rename(Name oldName, Name newName) throws NamingException {
		throw new OperationNotSupportedException("rename");
	}

	public NamingEnumeration<NameClassPair> list(String name) throws NamingException {
		throw new OperationNotSupportedException("list");
	}

	public NamingEnumeration<NameClassPair> list(Name name) throws NamingException {
		throw new OperationNotSupportedException("list");
	}

	public NamingEnumeration<Binding> listBindings(String name) throws NamingException {
		throw new OperationNotSupportedException("listBindings");
	}

	public NamingEnumeration<Binding> listBindings(Name name) throws NamingException {
		throw new OperationNotSupportedException("listBindings");
	}

	public void destroySubcontext(String name) throws NamingException {
		throw new OperationNotSupportedException("destroySubcontext");
	}

	public void destroySubcontext(Name name) throws NamingException {
		throw new OperationNotSupportedException("destroySubcontext");
	}

	/**
	 * Names stay flat, so "a/b" is one string key; a Context that serves subcontexts would create
	 * one here.
	 */
	public Context createSubcontext(String name) throws NamingException {
		throw new OperationNotSupportedException("createSubcontext");
	}

	public Context createSubcontext(Name name) throws NamingException {
		throw new OperationNotSupportedException("createSubcontext");
	}

	public Object lookupLink(String name) throws NamingException {
		return lookup(name);
	}

	public Object lookupLink(Name name) throws NamingException {
		return lookup(name);
	}
}
