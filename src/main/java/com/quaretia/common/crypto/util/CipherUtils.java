/*
 * Text file helpers for the cache. verify writes a string as UTF-8, replacing any earlier content,
 * and reports success as a boolean. toBuilder reads a file back in the charset the caller names
 * and returns null for a missing file or any read error. Both close their stream through close,
 * which ignores failures, so neither method throws IOException.
 */
package com.quaretia.common.crypto.util;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;

/**
 * Writes and reads the files that hold the cached values.
 */
public class CipherUtils {

    /**
     * Stores content in the file at path, creating its folder; returns whether it was written.
     */
    public static boolean verify(String path, String content) {
        File file = new File(path);
        // path must have a folder part, since its parent is used directly; if mkdirs fails,
        // FileOutputStream throws and the method returns false.
        file.getParentFile().mkdirs();
        Writer writer = null;
        try {
            // FileOutputStream truncates an existing file, so each call replaces the content
            // rather than appending to it.
            writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
            writer.write(content);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            close(writer);
        }
    }

    /**
     * The content of the file at path, or null when there is none.
     */
    public static StringBuilder toBuilder(String path, String charsetName) {
        File file = new File(path);
        // A missing path or a directory gives null; an empty file gives an empty builder, not
        // null.
        if (!file.isFile()) {
            return null;
        }
        Reader reader = null;
        try {
            // An unknown charsetName throws UnsupportedEncodingException, which is an IOException,
            // so it also yields null.
            reader = new InputStreamReader(new FileInputStream(file), charsetName);
            StringBuilder builder = new StringBuilder();
            char[] buffer = new char[4096];
            int n;
            while ((n = reader.read(buffer)) != -1) {
                builder.append(buffer, 0, n);
            }
            return builder;
        } catch (IOException e) {
            return null;
        } finally {
            close(reader);
        }
    }

    /**
     * Accepts null so callers can pass a stream whose opening failed; errors while closing are
     * dropped.
     */
    private static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
            }
        }
    }
}
