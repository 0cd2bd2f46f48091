/* One connected session of the push stand-in: reads its items and hands them to the server. */
package stub.server;

import com.prileria.content.ContentItem;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;
import java.util.Arrays;

class PushSession implements Runnable {

	private final PushServer server;
	private final Socket socket;
	private final ObjectOutputStream out;
	volatile String domain;

	PushSession(PushServer server, Socket socket) throws IOException {
		this.server = server;
		this.socket = socket;
		// the stream header is sent on the first flush, once the session is listed
		out = new ObjectOutputStream(socket.getOutputStream());
	}

	@Override
	public void run() {
		try {
			synchronized (this) {
				out.flush();
			}
			ObjectInputStream in = new ObjectInputStream(socket.getInputStream());
			while (true) {
				ContentItem item = (ContentItem) in.readObject();
				if ("text".equals(item.getAuthor()) && Arrays.equals("exit".getBytes("UTF-8"), (byte[]) item.getExtra())) {
					break;
				}
				if (item.getSource() != null) {
					domain = item.getSource();
				}
				server.relay(this, item);
			}
		} catch (Exception e) {
			// the session ended
		}
		close();
	}

	synchronized void send(ContentItem item) {
		try {
			out.writeObject(item);
			out.reset();
			out.flush();
		} catch (IOException e) {
			close();
		}
	}

	void close() {
		server.sessions.remove(this);
		try {
			socket.close();
		} catch (IOException e) {
			// already closed
		}
	}
}
