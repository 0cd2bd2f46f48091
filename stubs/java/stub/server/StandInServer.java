/*
 * Stand-in for the servers that the app names in constants, run on this machine (stubs/).
 * One HTTP server on 127.0.0.1 at an ephemeral port; the JVM's http.proxyHost/http.proxyPort are
 * pointed at it, so a request for http://files.example/... arrives here as an absolute URI and is
 * answered by its host: mobile-api.example is the video API (VideoApi), bcs.duapp.com the
 * cloud storage (CloudStore), any other host the files of stubs/content/<host>
 * (ContentHost).
 * The push message server (PushServer) starts with it, and the settings push.host and
 * push.port, which PushService and PushMessageService read, are pointed at it.
 */
package stub.server;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StandInServer {

	static final File CONTENT = new File("stubs/content");

	private static StandInServer running;

	private final HttpServer server;
	private final ExecutorService executor = Executors.newCachedThreadPool();
	private final PushServer push = new PushServer();
	/** Videos of the video API, in the order added, each by its XML field names. */
	public final List<Map<String, String>> videos = Collections.synchronizedList(new ArrayList<Map<String, String>>());
	/** Objects of the cloud storage by "/bucket/object". */
	public final Map<String, byte[]> objects = new ConcurrentHashMap<String, byte[]>();

	private StandInServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HostDispatcher(new VideoApi(videos), new CloudStore(objects), new ContentHost(CONTENT)));
		server.setExecutor(executor);
		server.start();
	}

	/** Starts the stand-ins and points the app's hosts at them. */
	public static synchronized StandInServer start() throws IOException {
		stop();
		running = new StandInServer();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(running.server.getAddress().getPort()));
		System.setProperty("push.host", "127.0.0.1");
		System.setProperty("push.port", String.valueOf(running.push.serverSocket.getLocalPort()));
		return running;
	}

	/** Stops the stand-ins and clears the settings. */
	public static synchronized void stop() {
		if (running != null) {
			running.server.stop(0);
			running.executor.shutdownNow();
			running.push.close();
			running = null;
		}
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		System.clearProperty("push.host");
		System.clearProperty("push.port");
	}
}
