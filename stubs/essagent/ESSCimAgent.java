/*
 * The stand-in ESS CIM agent: it stands in for the CIM agent that serves ESS storage boxes (a host that
 * cannot be had here). It keeps an in-memory model of the boxes in its data file and answers the
 * com.ibm.cim replacement's calls over a plain socket with Java serialization (no CIM-XML); it delivers
 * indications to subscribed handlers the same way.
 */
package essagent;

import com.ibm.cim.CIMException;
import com.ibm.cim.CIMInstance;
import com.ibm.cim.CIMObjectPath;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * The agent: a loopback server socket, one thread per connection, and one thread that delivers the
 * indications in the order the model raised them. Each connection first logs in with the namespace
 * root/ibm and the data file's user and password.
 * <p>
 * Run it with <code>java essagent.ESSCimAgent &lt;port&gt; &lt;data file&gt;</code>; a line
 * <code>offline &lt;box&gt;</code> or <code>online &lt;box&gt;</code> on standard input takes a box out of
 * service or back. In-process: <code>ESSCimAgent.start(port, dataFile)</code> (port 0 picks a free one,
 * see getPort()), <code>setOnline(box, boolean)</code> and <code>stop()</code>.
 */
public final class ESSCimAgent {

	private final ESSModel model;

	private final ESSMethods methods;

	private final ServerSocket server;

	private final Set<Socket> connections = ConcurrentHashMap.newKeySet();

	private final LinkedBlockingQueue<CIMInstance> indications = new LinkedBlockingQueue<CIMInstance>();

	private final Thread delivery = new Thread(this::deliver, "ESSCimAgent-indications");

	private ESSCimAgent(int port, String dataFile) throws IOException {
		model = new ESSModel(dataFile, indications::add);
		methods = new ESSMethods(model);
		server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		delivery.setDaemon(true);
		delivery.start();
		new Thread(this::accept, "ESSCimAgent-" + server.getLocalPort()).start();
	}

	/**
	 * Starts an agent on a loopback port (0 for any free one) with the model of the data file.
	 */
	public static ESSCimAgent start(int port, String dataFile) throws IOException {
		return new ESSCimAgent(port, dataFile);
	}

	/**
	 * Returns the port the agent listens on.
	 */
	public int getPort() {
		return server.getLocalPort();
	}

	/**
	 * Takes a box out of service (false) or back (true). Returns false for a box the agent does not serve.
	 */
	public boolean setOnline(String box, boolean online) {
		synchronized (model) {
			return model.setOnline(box, online);
		}
	}

	/**
	 * Stops listening, closes every connection and stops delivering indications.
	 */
	public void stop() {
		try {
			server.close();
		} catch (IOException e) {
			// already closed
		}
		for (Socket socket : connections) {
			close(socket);
		}
		delivery.interrupt();
	}

	private void accept() {
		while (!server.isClosed()) {
			try {
				Socket socket = server.accept();
				connections.add(socket);
				Thread thread = new Thread(() -> serve(socket), "ESSCimAgent-connection-" + socket.getPort());
				thread.setDaemon(true);
				thread.start();
			} catch (IOException e) {
				// stopped
			}
		}
	}

	/**
	 * Answers one connection's requests until it closes; a failed login closes it.
	 */
	private void serve(Socket socket) {
		try (ObjectOutputStream out = new ObjectOutputStream(socket.getOutputStream())) {
			out.flush();
			ObjectInputStream in = new ObjectInputStream(socket.getInputStream());
			boolean loggedIn = false;
			while (true) {
				Object[] request = (Object[]) in.readObject();
				Object answer;
				try {
					if (!loggedIn) {
						loggedIn = login(request);
						answer = null;
					} else {
						answer = answer(request);
					}
				} catch (CIMException e) {
					answer = e;
				} catch (RuntimeException e) {
					answer = new CIMException("CIM_ERR_FAILED", e.toString());
				}
				out.writeObject(answer);
				out.reset();
				out.flush();
				if (!loggedIn) {
					break;
				}
			}
		} catch (IOException | ClassNotFoundException | ClassCastException e) {
			// the client closed the connection, or sent no request
		} finally {
			close(socket);
		}
	}

	private boolean login(Object[] request) throws CIMException {
		if (request.length != 4 || !"login".equals(request[0])) {
			throw new CIMException("CIM_ERR_ACCESS_DENIED", "log in first");
		}
		if (!ESSModel.NS.equals(request[1])) {
			throw new CIMException("CIM_ERR_INVALID_NAMESPACE", String.valueOf(request[1]));
		}
		if (!model.user.equals(request[2]) || !model.password.equals(request[3])) {
			throw new CIMException("CIM_ERR_ACCESS_DENIED", "wrong user or password");
		}
		return true;
	}

	/**
	 * Answers one request of CIMClient: {operation name, arguments...}.
	 */
	private Object answer(Object[] request) throws CIMException {
		synchronized (model) {
			switch ((String) request[0]) {
			case "enumerateInstances":
				return model.instances(((CIMObjectPath) request[1]).getObjectName());
			case "execQuery":
				return model.query((String) request[2]);
			case "getInstance":
				return model.getInstance((CIMObjectPath) request[1]);
			case "references":
				return model.references((CIMObjectPath) request[1], (String) request[2], (String) request[3]);
			case "invokeMethod":
				Vector out = new Vector();
				int rc = methods.invoke((CIMObjectPath) request[1], (String) request[2], (Vector) request[3], out);
				return new Object[] { rc, out };
			case "createInstance":
				return model.create((CIMInstance) request[2]);
			case "deleteInstance":
				model.delete((CIMObjectPath) request[1]);
				return null;
			default:
				throw new CIMException("CIM_ERR_NOT_SUPPORTED", String.valueOf(request[0]));
			}
		}
	}

	/**
	 * Delivers each indication to every subscribed handler's Destination "host:port": it connects and
	 * writes the serialized indication CIMInstance. A handler that cannot be reached misses it.
	 */
	private void deliver() {
		try {
			while (true) {
				CIMInstance indication = indications.take();
				List<String> destinations;
				synchronized (model) {
					destinations = model.destinations();
				}
				for (String destination : destinations) {
					send(destination, indication);
				}
			}
		} catch (InterruptedException e) {
			// stopped
		}
	}

	private static void send(String destination, CIMInstance indication) {
		try {
			int colon = destination.lastIndexOf(':');
			int port = Integer.parseInt(destination.substring(colon + 1));
			for (InetAddress address : InetAddress.getAllByName(destination.substring(0, colon))) {
				try (Socket socket = new Socket()) {
					socket.connect(new InetSocketAddress(address, port), 2000);
					ObjectOutputStream out = new ObjectOutputStream(socket.getOutputStream());
					out.writeObject(indication);
					out.flush();
					return;
				} catch (IOException e) {
					// try the host's next address
				}
			}
		} catch (IOException | RuntimeException e) {
			// not a host:port
		}
		System.err.println("ESSCimAgent: could not deliver an indication to " + destination);
	}

	private static void close(Socket socket) {
		try {
			socket.close();
		} catch (IOException e) {
			// already closed
		}
	}

	/**
	 * Starts the agent: arguments port and data file. Reads "offline &lt;box&gt;" and "online &lt;box&gt;"
	 * lines from standard input.
	 */
	public static void main(String[] args) throws IOException {
		if (args.length != 2) {
			System.err.println("usage: java essagent.ESSCimAgent <port> <data file>");
			System.exit(2);
		}
		ESSCimAgent agent = start(Integer.parseInt(args[0]), args[1]);
		System.out.println("ESSCimAgent listening on localhost:" + agent.getPort() + " with " + args[1]);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null) {
			String[] words = line.trim().split("\\s+");
			if (words.length == 2 && (words[0].equals("offline") || words[0].equals("online"))) {
				boolean known = agent.setOnline(words[1], words[0].equals("online"));
				System.out.println(known ? words[1] + " is " + words[0] : "unknown box " + words[1]);
			} else if (!line.isBlank()) {
				System.out.println("offline <box> | online <box>");
			}
		}
	}
}
