/*
 * Reads a single entry from a zip archive, extracts archives, and builds them, all with
 * java.util.zip. readZipEntry and unzip consume the caller's stream entry by entry and close it
 * when done, and unzip checks every output path with isInsideDir before writing. zipFileFiltered
 * walks a file or folder through addPathToZip, which hands subfolders to the mutually recursive
 * addDirectoryToZip and addEntryToZip. At each step these skip any path or name whose lowercased
 * form fully matches the optional filter regex.
 */
package com.prileria.hzc.common.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ZipUtils {
	private static final int BUFFER_SIZE = 4096;

	/**
	 * 读取zip压缩文件中指定路径下的一个文件
	 * 
	 * @param pathInZip
	 *            要读取的文件在压缩文件中的路径
	 * @return 一个包含该文件所有内容的字节数组
	 * @throws IOException
	 *             读取时发生错误则抛出该异常
	 */
	public static byte[] readZipEntry(InputStream inputStream, String pathInZip) throws IOException {
		int size;
		byte[] buffer = new byte[BUFFER_SIZE];
		ZipInputStream inputZip = null;
		ByteArrayOutputStream data = null;
		File entry = null;

		// isDirectory checks the local filesystem, not the archive, so the argument is rejected
		// only when such a directory exists on disk.
		entry = new File(pathInZip);
		if (entry.isDirectory()) {
			throw new IllegalArgumentException(
					"input arg is not available file");
		}

		try {
			inputZip = new ZipInputStream(inputStream);
			while (true) {
				ZipEntry zipEntry = inputZip.getNextEntry();
				if (zipEntry == null) {
					// 文件不存在于压缩文件中
					throw new FileNotFoundException(pathInZip);
				}

				// Names are compared as File paths, which drops trailing and repeated separators;
				// the first matching entry is read to its end and returned.
				if (new File(zipEntry.getName()).compareTo(entry) != 0) {
					continue;
				}
				try {
					data = new ByteArrayOutputStream(BUFFER_SIZE);

					while ((size = inputZip.read(buffer, 0, BUFFER_SIZE)) != -1) {
						data.write(buffer, 0, size);
					}
					data.flush();

					return data.toByteArray();
				} finally {
					if (data != null) {
						try {
							data.close();
						} catch (Exception e) {
						}
					}
				}
			}
		} finally {
			try {
				// Closing the ZipInputStream also closes the caller's stream.
				inputZip.close();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 把文件解压到指定目录
	 * 
	 * @param inputStream
	 *            包含zip文件的流
	 * @param outPutDir
	 *            文件输出目录
	 * @throws ZipException
	 *             解压过程出现错误
	 */
	public static void unzip(InputStream inputStream, String outPutDir)
			throws FileNotFoundException, ZipException, IOException {

		ZipInputStream in = null;
		File newFile = null;
		File dirFile = new File(outPutDir);
		if (!dirFile.exists()) {
			dirFile.mkdirs();
		}
		String basePath = dirFile.getCanonicalPath();
		try {
			in = new ZipInputStream(new BufferedInputStream(inputStream));
			int size;
			byte[] buffer = new byte[BUFFER_SIZE];
			while (true) {
				ZipEntry entry = in.getNextEntry();
				if (entry == null) {
					break;// 解压完毕
				}
				String entryName = entry.getName();

				// Entry names are joined by plain concatenation, so outPutDir must end with a
				// separator: with /data/out and entry a.txt the path is /data/outa.txt, which
				// fails the containment check and raises ZipException.
				newFile = new File(outPutDir + entryName);
				if (!isInsideDir(newFile, basePath)) {
					throw new ZipException("entry is outside of the output directory: " + entryName);
				}

				// 已存在且大小相同的文件不再解压
				if (newFile.exists()) {
					// getSize returns -1 when the size is unknown, so an entry is skipped only
					// when its size is known, positive and equal to the existing file's length.
					long fileLen = entry.getSize();
					if (fileLen > 0 && fileLen == newFile.length()) {
						continue;
					}
				}

				// For a directory entry such as a/b/, File drops the trailing slash, so only a is
				// created here, not b; folders appear as the files inside them are written.
				File parentFile = new File(newFile.getParent());
				if (!parentFile.exists()) {
					parentFile.mkdirs();
				}

				if (entry.isDirectory()) {
					continue;// 文件夹条目直接跳过
				}

				FileOutputStream outFile = null;
				BufferedOutputStream out = null;
				try {
					outFile = new FileOutputStream(newFile);
					out = new BufferedOutputStream(outFile, BUFFER_SIZE);
					// ZipInputStream.read returns -1 at the end of the current entry, not the
					// archive, so this loop copies exactly one entry.
					while ((size = in.read(buffer, 0, BUFFER_SIZE)) != -1) {
						out.write(buffer, 0, size);
					}
					out.flush();
				} finally {
					if (out != null) {
						try {
							out.close();
						} catch (Exception e) {
						}
					}
					if (outFile != null) {
						try {
							outFile.close();
						} catch (Exception e) {
						}
					}
				}
			}
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Canonical paths resolve .. segments and symbolic links before the comparison; appending the
	 * separator stops a sibling such as /data/out2 from passing as inside /data/out.
	 */
	private static boolean isInsideDir(File file, String basePath) throws IOException {
		String path = file.getCanonicalPath();
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		return path.equals(basePath) || path.startsWith(prefix);
	}

	public static void zipFile(File folderToZip, File outputZip)
			throws Exception {
		zipFileFiltered(folderToZip, outputZip, null);
	}

	public static void zipFileFiltered(File folderToZip, File outputZip,
			String filterRegex) throws Exception {
		FileOutputStream fileOut = null;
		ZipOutputStream zipOut = null;
		try {
			fileOut = new FileOutputStream(outputZip);
			zipOut = new ZipOutputStream(fileOut);

			// filterRegex is applied with String.matches to lowercased paths and names, so it must
			// match the whole string in lowercase, e.g. .*\.tmp; if the root path itself matches,
			// the archive has no entries.
			addPathToZip(folderToZip.getPath(), zipOut, filterRegex);

			zipOut.flush();
		} finally {
			if (zipOut != null) {
				try {
					zipOut.close();
				} catch (Exception e) {
				}
			}
			if (fileOut != null) {
				try {
					fileOut.close();
				} catch (Exception e) {
				}
			}
		}
	}

	private static void addPathToZip(String filePath,
			ZipOutputStream zipOutputStream, String filterRegex)
			throws Exception {
		int BUFFER = 1024;

		if (filterRegex != null && filePath.toLowerCase().matches(filterRegex))
			return;

		File f = new File(filePath);
		// Files directly inside the root folder become entries named by their bare file name,
		// while each subfolder starts a prefixed walk with an empty prefix; a root that is a plain
		// file becomes one entry named by its file name.
		if (f.isDirectory()) {
			String fileList[] = f.list();
			int fileCount = fileList.length;
			for (int i = 0; i < fileCount; i++) {
				String fName = fileList[i];
				if (filterRegex != null && fName.toLowerCase().matches(filterRegex))
					continue;

				File file = new File(f, fName);
				if (file.isDirectory()) {
					addDirectoryToZip("", filePath + "/" + fName,
							zipOutputStream, filterRegex);
				} else {
					addPathToZip(filePath + "/" + fName,
							zipOutputStream, filterRegex);
				}
			}
		} else {
			byte data[] = new byte[BUFFER];
			FileInputStream fileInputStream = null;
			try {
				fileInputStream = new FileInputStream(filePath);
				ZipEntry zipEntry = new ZipEntry(f.getName());
				zipOutputStream.putNextEntry(zipEntry);
				int count;
				while ((count = fileInputStream.read(data)) > 0) {
					zipOutputStream.write(data, 0, count);
					zipOutputStream.flush();
				}
			} finally {
				try {
					fileInputStream.close();
				} catch (Exception e) {
				}
			}
		}

	}

	private static void addDirectoryToZip(String path, String folderToZip,
			ZipOutputStream zipOutputStream, String filterRegex)
			throws Exception {
		int fileCount;
		
		if (filterRegex != null && folderToZip.toLowerCase().matches(filterRegex))
			return;

		File f = new File(folderToZip);
		// A folder with no children adds no entry, so empty folders are absent from the archive.
		String fileList[] = f.list();
		fileCount = fileList.length;
		for (int i = 0; i < fileCount; i++) {
			String entry = fileList[i];
			if (filterRegex != null && entry.toLowerCase().matches(filterRegex))
				continue;
			// Prefix building, traced for root/sub/e/c: addDirectoryToZip with an empty prefix on
			// root/sub passes the prefix sub, then for subfolder e passes sub/e, so file c is
			// stored as sub/e/c.
			if (path.equals(""))
				addEntryToZip(f.getName(), folderToZip + "/" + entry,
						zipOutputStream, filterRegex);
			else
				addEntryToZip(path + "/" + f.getName(), folderToZip + "/"
						+ entry, zipOutputStream, filterRegex);
		}
	}

	private static void addEntryToZip(String path, String pathFile,
			ZipOutputStream zipOutputStream, String filterRegex)
			throws Exception {
		if (filterRegex != null && pathFile.toLowerCase().matches(filterRegex))
			return;
		
		int count;
		int BUFFER = 1024;

		File f = new File(pathFile);
		if (f.isDirectory()) {
			addDirectoryToZip(path, pathFile, zipOutputStream, filterRegex);
		} else {
			byte data[] = new byte[BUFFER];
			FileInputStream fileInputStream = null;
			try {
				fileInputStream = new FileInputStream(pathFile);

				// The entry name is the accumulated folder prefix plus the file name, joined with
				// forward slashes, the separator zip entry names use.
				ZipEntry zipEntry = new ZipEntry(path + "/" + f.getName());
				zipOutputStream.putNextEntry(zipEntry);
				while ((count = fileInputStream.read(data)) > 0) {
					zipOutputStream.write(data, 0, count);
					zipOutputStream.flush();
				}
			} finally {
				try {
					fileInputStream.close();
				} catch (Exception e) {
				}
			}
		}

	}

}
