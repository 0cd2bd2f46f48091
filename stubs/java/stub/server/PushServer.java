/*
 * Stand-in for the push message server (PushService, PushMessageService, SessionManager): TCP on
 * 127.0.0.1 at an ephemeral port, one Java object stream each way per session carrying ContentItem
 * objects. Each item is relayed to the other sessions of its domain (its source); a session's
 * domain is the source of the last item it sent, and a session that has sent none yet gets every
 * domain's items. A "text" item saying "exit" ends its session.
 */
package stub.server;

import com.prileria.content.ContentItem;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

class PushServer implements Runnable {

	final ServerSocket serverSocket;
	final List<PushSession> sessions = new CopyOnWriteArrayList<PushSession>();

	PushServer() throws IOException {
		serverSocket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
		Thread thread = new Thread(this, "PushServer");
		thread.setDaemon(true);
		thread.start();
	}

	@Override
	public void run() {
		try {
			while (true) {
				Socket socket = serverSocket.accept();
				try {
					PushSession session = new PushSession(this, socket);
					sessions.add(session);
					Thread thread = new Thread(session, "PushSession");
					thread.setDaemon(true);
					thread.start();
				} catch (IOException e) {
					socket.close();
				}
			}
		} catch (IOException e) {
			// closed
		}
	}

	void relay(PushSession from, ContentItem item) {
		for (PushSession session : sessions) {
			if (session != from && (session.domain == null || session.domain.equals(item.getSource()))) {
				session.send(item);
			}
		}
	}

	void close() {
		try {
			serverSocket.close();
		} catch (IOException e) {
			// already closed
		}
		for (PushSession session : sessions) {
			session.close();
		}
	}
}
