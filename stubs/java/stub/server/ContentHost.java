/*
 * Stand-in for the file hosts: serves stubs/content/<host>/<path>. A folder asked for as a file
 * (a brochure, a model zip) is sent as a zip of what it holds.
 */
package stub.server;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

class ContentHost {

	private final File root;

	ContentHost(File root) {
		this.root = root;
	}

	byte[] answer(String host, String path) throws IOException {
		if (path.contains("..")) {
			throw new IllegalArgumentException(path);
		}
		File file = new File(new File(root, host), path);
		if (file.isFile()) {
			FileInputStream in = new FileInputStream(file);
			try {
				return HostDispatcher.read(in);
			} finally {
				in.close();
			}
		}
		if (!file.isDirectory() || path.endsWith("/")) {
			return null;
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(bytes);
		addFolder(zip, file, "");
		zip.close();
		return bytes.toByteArray();
	}

	private void addFolder(ZipOutputStream zip, File folder, String prefix) throws IOException {
		for (File child : folder.listFiles()) {
			if (child.isDirectory()) {
				addFolder(zip, child, prefix + child.getName() + "/");
			} else {
				zip.putNextEntry(new ZipEntry(prefix + child.getName()));
				FileInputStream in = new FileInputStream(child);
				try {
					zip.write(HostDispatcher.read(in));
				} finally {
					in.close();
				}
				zip.closeEntry();
			}
		}
	}
}
