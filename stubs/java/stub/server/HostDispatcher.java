/*
 * Hands each request to the stand-in of its host: the absolute URI's host as a proxy gets it,
 * else the Host header.
 */
package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;

class HostDispatcher implements HttpHandler {

	private final VideoApi videoApi;
	private final CloudStore cloudStore;
	private final ContentHost contentHost;

	HostDispatcher(VideoApi videoApi, CloudStore cloudStore, ContentHost contentHost) {
		this.videoApi = videoApi;
		this.cloudStore = cloudStore;
		this.contentHost = contentHost;
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		try {
			String host = exchange.getRequestURI().getHost();
			if (host == null) {
				host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceFirst(":.*", "");
			}
			byte[] request = read(exchange.getRequestBody());
			String path = exchange.getRequestURI().getPath();
			byte[] answer;
			String type = URLConnection.guessContentTypeFromName(path);
			if ("mobile-api.example".equals(host)) {
				type = "text/xml; charset=UTF-8";
				answer = videoApi.answer(exchange.getRequestURI().getRawQuery(), new String(request, "UTF-8"));
			} else if ("bcs.duapp.com".equals(host)) {
				answer = cloudStore.answer(exchange.getRequestMethod(), path, request);
			} else {
				answer = contentHost.answer(host, path);
			}
			if (answer == null) {
				exchange.sendResponseHeaders(404, -1);
			} else {
				exchange.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
				exchange.sendResponseHeaders(200, answer.length == 0 ? -1 : answer.length);
				if (answer.length > 0) {
					OutputStream out = exchange.getResponseBody();
					out.write(answer);
					out.close();
				}
			}
		} catch (IllegalArgumentException e) {
			exchange.sendResponseHeaders(400, -1);
		} finally {
			exchange.close();
		}
	}

	static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) != -1;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}
}
