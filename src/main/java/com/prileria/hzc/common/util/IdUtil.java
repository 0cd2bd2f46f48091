/*
 * The directory roots are read once, when the class loads, and all three root names hold the same
 * path.
 */
package com.prileria.hzc.common.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

import android.os.Environment;

/**
 * Storage roots of the app and random ids for files and messages.
 */
public class IdUtil {

	static final String CHARS = "abcdefghijklmnopqrstuvwxyz0123456789";
	static final Random RANDOM = new Random();

	public static final String ROOT_DIR = Environment.getExternalStorageDirectory().getAbsolutePath();
	public static final String ROOT_PATH = ROOT_DIR;
	public static final String rootDir = ROOT_PATH;

	/** Deletes a file or a directory with all it holds; a missing path is left alone. */
	public static void deleteDirectory(String path) throws IOException {
		File file = new File(path);
		if (!file.exists()) {
			return;
		}
		// Children are deleted first because File.delete fails on a non-empty directory. For a
		// plain file, listFiles returns null and the file is deleted directly. The first failure
		// throws and leaves the rest in place.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteDirectory(child.getAbsolutePath());
			}
		}
		if (!file.delete()) {
			throw new IOException("Cannot delete " + path);
		}
	}

	/** A random string of lower-case letters and digits. */
	public static String randomId(int length) {
		StringBuilder id = new StringBuilder(length);
		for (int i = 0; i < length; i++) {
			// There are 36 symbols, so 16 characters give 36^16 possible ids.
			id.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
		}
		return id.toString();
	}

	/** A random number of the given count of digits. */
	public static int generateId(int length) {
		// The first digit is 1–9, so length 4 gives 1000–9999. Length 1 or less gives one digit,
		// and above 9 digits the int can overflow and wrap.
		int id = 1 + RANDOM.nextInt(9);
		for (int i = 1; i < length; i++) {
			id = id * 10 + RANDOM.nextInt(10);
		}
		return id;
	}

	/** Saves data under ROOT_PATH/.leshow/&lt;kind&gt;/ and returns the file's path, or null when it fails. */
	public static String saveFile(byte[] data, String kind) {
		File dir = new File(ROOT_PATH + "/.leshow/" + kind);
		dir.mkdirs();
		File file = new File(dir, randomId(16));
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			out.write(data);
			// The path is returned after finally closes the stream; a failing close is only
			// printed.
			return file.getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
