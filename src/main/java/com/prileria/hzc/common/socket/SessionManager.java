/*
 * create stores the instance that getInstance and close use. The caller must run that instance on
 * its own thread, since run blocks for the whole connection. run connects, writes what send
 * queued, then reads items until the stream fails or close shuts the socket. send and the
 * hand-over both hold the object's lock, so queued items go out before new ones.
 */
package com.prileria.hzc.common.socket;

import android.util.Log;

import com.prileria.content.ContentItem;
import com.prileria.hzc.common.download.ChatMessageManager;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/**
 * 与消息服务器的长连接，在自己的线程中运行：消息为序列化的 ContentItem，双向各一个对象流。
 * 收到的消息先保存，再按类型交给监听器；连接前发送的消息在连上后发出。
 */
public class SessionManager implements Runnable {

	static final String TAG = SessionManager.class.getSimpleName();

	private static SessionManager instance;

	private final String host;
	private final int port;
	private SessionListener listener;
	private Socket socket;
	private ObjectOutputStream out;
	private volatile boolean connected;
	private volatile boolean closed;
	private final List<ContentItem> pending = new ArrayList<ContentItem>();

	private SessionManager(String host, int port, SessionListener listener) {
		this.host = host;
		this.port = port;
		this.listener = listener;
	}

	public static SessionManager create(String host, int port, SessionListener listener) {
		instance = new SessionManager(host, port, listener);
		return instance;
	}

	public static SessionManager getInstance() {
		return instance;
	}

	@Override
	public void run() {
		try {
			socket = new Socket(host, port);
			// The output header is flushed before the input stream is built, because
			// ObjectInputStream's constructor blocks until it reads the peer's header. The other
			// order could leave both ends waiting.
			ObjectOutputStream output = new ObjectOutputStream(socket.getOutputStream());
			output.flush();
			ObjectInputStream in = new ObjectInputStream(socket.getInputStream());
			synchronized (this) {
				// close may have run while the socket was connecting; in that case the new socket
				// is closed here and nothing is sent.
				if (closed) {
					socket.close();
					return;
				}
				out = output;
				connected = true;
				for (ContentItem item : pending) {
					write(item);
				}
				pending.clear();
			}
			while (true) {
				ContentItem item = (ContentItem) in.readObject();
				try {
					saveMessage(item);
				} catch (IllegalArgumentException e) {
					// the message store is not set up yet
					listener.onFailure(e);
				}
				byte[] buffer = (byte[]) item.getExtra();
				// The author field picks the kind, and the extra payload is raw bytes. Text is
				// decoded as UTF-8; items with other authors are stored but not dispatched.
				if ("text".equals(item.getAuthor())) {
					listener.onTextSuccess(item, item.getSource(), new String(buffer, "UTF-8"));
				} else if ("voice".equals(item.getAuthor())) {
					listener.onVoiceSuccess(item, item.getSource(), buffer);
				} else if ("image".equals(item.getAuthor())) {
					listener.onImageSuccess(item, item.getSource(), buffer);
				}
			}
		} catch (Exception e) {
			Log.i(TAG, "session ended: " + e);
			// A deliberate close sets closed first, so the exception its socket close causes in
			// readObject is not reported.
			if (!closed) {
				listener.onFailure(e);
			}
		} finally {
			connected = false;
		}
	}

	public boolean isConnected() {
		return connected;
	}

	public Socket getSocket() {
		return socket;
	}

	/** Sends the item, or keeps it until the connection is made. */
	public synchronized void send(ContentItem item) {
		if (out == null) {
			pending.add(item);
		} else {
			write(item);
		}
	}

	private void write(ContentItem item) {
		try {
			out.writeObject(item);
			// reset drops the stream's record of written objects. A later send of the same,
			// changed item is then written in full rather than as a back-reference.
			out.reset();
			out.flush();
			listener.onSuccess(item, 0);
		} catch (IOException e) {
			listener.onFailure(e);
		}
	}

	public static void close() {
		if (instance != null) {
			// closed is set before the socket is closed so run treats the ending as deliberate.
			// instance then becomes null for later getInstance calls.
			instance.closed = true;
			try {
				if (instance.socket != null) {
					instance.socket.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			instance = null;
		}
	}

	public void registerListener(SessionListener listener) {
		this.listener = listener;
	}

	/** Keeps the message in the chat store. */
	public void saveMessage(ContentItem item) {
		ChatMessageManager.getInstance().saveMessage(item);
	}
}
