/*
 * Stand-in for the cloud storage at http://bcs.duapp.com/<bucket>/<object>: a PUT or POST stores
 * the body under the path, a GET serves it back.
 */
package stub.server;

import java.util.Map;

class CloudStore {

	private final Map<String, byte[]> objects;

	CloudStore(Map<String, byte[]> objects) {
		this.objects = objects;
	}

	byte[] answer(String method, String path, byte[] body) {
		if ("PUT".equals(method) || "POST".equals(method)) {
			objects.put(path, body);
			return new byte[0];
		}
		return objects.get(path);
	}
}
