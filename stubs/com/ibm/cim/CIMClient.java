/*
 * Replacement of the CIM client library (com.ibm.cim), which no registry serves. The client carries its
 * calls to the stand-in ESS CIM agent (stubs/essagent) over a plain socket with Java serialization: each
 * request is an Object[] {operation name, arguments...}, each answer the result or a CIMException. It does
 * not speak CIM-XML.
 */
package com.ibm.cim;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;
import java.util.Enumeration;
import java.util.Vector;

/**
 * One connection to a CIM agent, in one namespace, as one user. Calls are answered one at a time.
 */
public class CIMClient {

	private final Socket socket;

	private final ObjectOutputStream out;

	private final ObjectInputStream in;

	/**
	 * Connects to the agent at host:port and logs in.
	 *
	 * @throws CIMException if the agent cannot be reached or refuses the namespace, user or password.
	 */
	public CIMClient(String host, int port, String namespace, String user, String password) throws CIMException {
		try {
			socket = new Socket(host, port);
			out = new ObjectOutputStream(socket.getOutputStream());
			out.flush();
			in = new ObjectInputStream(socket.getInputStream());
		} catch (IOException e) {
			throw new CIMException("CIM_ERR_FAILED", "cannot reach the CIM agent at " + host + ":" + port + ": " + e);
		}
		try {
			call("login", CIMObjectPath.normalize(namespace), user, password);
		} catch (CIMException e) {
			close();
			throw e;
		}
	}

	/**
	 * Closes the connection.
	 */
	public void close() {
		try {
			socket.close();
		} catch (IOException e) {
			// already closed
		}
	}

	/**
	 * Returns the instances (CIMInstance) of the class of classPath.
	 */
	public Enumeration enumerateInstances(CIMObjectPath classPath, boolean deep, boolean localOnly) throws CIMException {
		return ((Vector) call("enumerateInstances", classPath, deep, localOnly)).elements();
	}

	/**
	 * Returns the instances (CIMInstance) a query selects; ql names the query language.
	 */
	public Enumeration execQuery(CIMObjectPath path, String query, int ql) throws CIMException {
		return ((Vector) call("execQuery", path, query, ql)).elements();
	}

	/**
	 * Returns the instance at path.
	 *
	 * @throws CIMException CIM_ERR_NOT_FOUND if there is none.
	 */
	public CIMInstance getInstance(CIMObjectPath path, boolean localOnly) throws CIMException {
		return (CIMInstance) call("getInstance", path, localOnly);
	}

	/**
	 * Returns the association instances (CIMInstance) of class resultClass that refer to path in the
	 * given role.
	 */
	public Enumeration references(CIMObjectPath path, String resultClass, String role, boolean includeQualifiers,
		boolean includeClassOrigin, String[] propertyList) throws CIMException {
		return ((Vector) call("references", path, resultClass, role, includeQualifiers, includeClassOrigin,
			propertyList)).elements();
	}

	/**
	 * Invokes an extrinsic method on the service at servicePath.
	 *
	 * @param inParams the input parameters, as CIMProperty elements.
	 * @param outParams receives the output parameters, as CIMProperty elements.
	 * @return the method's return value.
	 */
	@SuppressWarnings("unchecked")
	public int invokeMethod(CIMObjectPath servicePath, String methodName, Vector inParams, Vector outParams)
		throws CIMException {
		Object[] answer = (Object[]) call("invokeMethod", servicePath, methodName, inParams);
		outParams.addAll((Vector) answer[1]);
		return ((Integer) answer[0]).intValue();
	}

	/**
	 * Creates an instance and returns its path.
	 */
	public CIMObjectPath createInstance(CIMObjectPath path, CIMInstance instance) throws CIMException {
		return (CIMObjectPath) call("createInstance", path, instance);
	}

	/**
	 * Deletes the instance at path.
	 */
	public void deleteInstance(CIMObjectPath path) throws CIMException {
		call("deleteInstance", path);
	}

	/**
	 * Sends one request and reads its answer.
	 */
	private synchronized Object call(Object... request) throws CIMException {
		Object answer;
		try {
			out.writeObject(request);
			out.reset();
			out.flush();
			answer = in.readObject();
		} catch (IOException | ClassNotFoundException e) {
			close();
			throw new CIMException("CIM_ERR_FAILED", "connection to the CIM agent lost: " + e);
		}
		if (answer instanceof CIMException) {
			throw (CIMException) answer;
		}
		return answer;
	}
}
