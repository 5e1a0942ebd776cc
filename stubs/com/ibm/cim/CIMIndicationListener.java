/*
 * Replacement of the CIM client library (com.ibm.cim), which no registry serves. The agent (stubs/essagent)
 * delivers each indication by connecting to this listener's loopback port and writing the indication
 * CIMInstance with Java serialization; it does not speak CIM-XML.
 */
package com.ibm.cim;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Listens on a loopback port, on a thread of its own, and hands each indication received to a
 * CIMListener as a CIMEvent.
 */
public class CIMIndicationListener implements Runnable {

	private final ServerSocket server;

	private final CIMListener listener;

	/**
	 * Binds the port and starts listening.
	 */
	public CIMIndicationListener(int port, CIMListener listener) throws IOException {
		this.server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		this.listener = listener;
		Thread thread = new Thread(this, "CIMIndicationListener-" + port);
		thread.setDaemon(true);
		thread.start();
	}

	/**
	 * Accepts connections until stopped; each carries one indication.
	 */
	public void run() {
		while (!server.isClosed()) {
			try (Socket socket = server.accept(); ObjectInputStream in = new ObjectInputStream(socket.getInputStream())) {
				Object indication = in.readObject();
				if (indication instanceof CIMInstance) {
					listener.indicationOccured(new CIMEvent((CIMInstance) indication));
				}
			} catch (Exception e) {
				// stopped, or one broken delivery: the next one is still taken
			}
		}
	}

	/**
	 * Stops listening and frees the port.
	 */
	public void stop() {
		try {
			server.close();
		} catch (IOException e) {
			// already closed
		}
	}
}
