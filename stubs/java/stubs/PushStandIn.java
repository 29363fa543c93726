// Stand-in for the maker's push server, which cannot be had: a plain TCP server for the app's push client (com.sr.androidpn.SRService).
package stubs;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Protocol: a client connects and sends one line, its push id; the server then writes one line of
 * JSON per notice, {"id","title","content","sendDate","outLine"}, all strings, UTF-8.
 * Clients are kept by push id; a newer connection with the same id replaces the older one.
 */
public class PushStandIn {

	private ServerSocket server;
	private final Map<String, Socket> clients = new LinkedHashMap<String, Socket>();

	/**
	 * Listens on the loopback address; port 0 takes a free port. Returns the port.
	 */
	public int start(int port) throws IOException {
		server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		Thread acceptor = new Thread("push-stand-in") {
			@Override
			public void run() {
				while (!server.isClosed()) {
					try {
						final Socket s = server.accept();
						Thread reader = new Thread("push-client") {
							@Override
							public void run() {
								serve(s);
							}
						};
						reader.setDaemon(true);
						reader.start();
					} catch (IOException e) {
						// closed by stop()
					}
				}
			}
		};
		acceptor.setDaemon(true);
		acceptor.start();
		return server.getLocalPort();
	}

	private void serve(Socket s) {
		String pushId = null;
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
			pushId = in.readLine();
			if (pushId == null) {
				s.close();
				return;
			}
			synchronized (this) {
				Socket old = clients.put(pushId, s);
				if (old != null) {
					old.close();
				}
				notifyAll();
			}
			// The client sends nothing more; reading only notices when it goes away.
			while (in.readLine() != null) {
			}
		} catch (IOException e) {
			// connection lost
		}
		synchronized (this) {
			if (pushId != null && clients.get(pushId) == s) {
				clients.remove(pushId);
			}
		}
		try {
			s.close();
		} catch (IOException e) {
		}
	}

	/**
	 * Sends one notice to the client with this push id, or to every client when pushId is null.
	 * Returns how many clients it reached.
	 */
	public synchronized int send(String pushId, String id, String title, String content, String sendDate, String outLine) {
		Map<String, String> notice = new LinkedHashMap<String, String>();
		notice.put("id", id);
		notice.put("title", title);
		notice.put("content", content);
		notice.put("sendDate", sendDate);
		notice.put("outLine", outLine);
		byte[] line;
		try {
			line = (new Gson().toJson(notice) + "\n").getBytes("UTF-8");
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		List<Socket> targets = new ArrayList<Socket>();
		if (pushId == null) {
			targets.addAll(clients.values());
		} else if (clients.containsKey(pushId)) {
			targets.add(clients.get(pushId));
		}
		int reached = 0;
		for (Socket s : targets) {
			try {
				OutputStream out = s.getOutputStream();
				out.write(line);
				out.flush();
				reached++;
			} catch (IOException e) {
				// the reader thread drops it
			}
		}
		return reached;
	}

	/**
	 * Waits up to millis for a client with this push id to connect; true if it is connected.
	 */
	public synchronized boolean waitForClient(String pushId, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (!clients.containsKey(pushId) && System.currentTimeMillis() < end) {
			wait(Math.max(1, end - System.currentTimeMillis()));
		}
		return clients.containsKey(pushId);
	}

	/**
	 * Closes the listening socket and every client connection.
	 */
	public synchronized void stop() throws IOException {
		server.close();
		for (Socket s : clients.values()) {
			s.close();
		}
		clients.clear();
	}

	/**
	 * java stubs.PushStandIn [port]: listens (default 5222) and prints the port. Each line on
	 * standard input is a JSON notice, {"pushId"?, "id", "title", "content", "sendDate",
	 * "outLine"}, sent to that push id, or to every client without one.
	 */
	public static void main(String[] args) throws IOException {
		PushStandIn standIn = new PushStandIn();
		int port = standIn.start(args.length > 0 ? Integer.parseInt(args[0]) : 5222);
		System.out.println("push stand-in listening on 127.0.0.1:" + port);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		String line;
		while ((line = in.readLine()) != null) {
			if (line.trim().length() == 0) {
				continue;
			}
			Map<String, String> n = new Gson().fromJson(line, new TypeToken<Map<String, String>>() {
			}.getType());
			int reached = standIn.send(n.get("pushId"), n.get("id"), n.get("title"), n.get("content"), n.get("sendDate"), n.get("outLine"));
			System.out.println("sent to " + reached + " client(s)");
		}
		standIn.stop();
	}
}
