/*
 * The Runnable for the download thread. It streams the APK from service.apkUrl into the fixed APK
 * path in 1 KB chunks, publishing progress to the service's handler and listener. The loop ends
 * either when a read returns nothing, which posts message 0 to start the install, or when the
 * cancel flag is seen between chunks. Any URL or I/O error goes to fail, and the finally block
 * closes both streams and the connection on every path.
 */
package com.quaretia.ms.download;

import android.os.Message;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 执行下载的任务
 */
class DownloadTask implements Runnable {
	
	final DownloadService service;
	
	DownloadTask(DownloadService service) {
		this.service = service;
	}

	@Override
	public void run() {
		HttpURLConnection conn = null;
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			URL url = new URL(service.apkUrl);
			conn = (HttpURLConnection) url.openConnection();
			conn.connect();
			// The Content-Length from the response header is the denominator of the percentage.
			int length = conn.getContentLength();
			is = conn.getInputStream();

			File file = new File(DownloadService.DOWNLOAD_DIR);
			if (!file.exists()) {
				file.mkdirs();
			}
			File apkFile = new File(DownloadService.APK_PATH);
			if(apkFile.exists()) {
				apkFile.delete();
			}
			fos = new FileOutputStream(apkFile);
			int count = 0;
			byte buf[] = new byte[1024];
			do {
				int read = is.read(buf);
				count += read;
				// For example, with length 250000 and count 125000 the float ratio is 0.5, which
				// gives 50.
				service.progress = (int) (((float) count / length) * 100);
				// 更新进度
				Message message = service.handler.obtainMessage();
				message.what = 1;
				message.arg1 = service.progress;
				// The listener is called here on the download thread, not the main thread, with
				// the same value that goes to the handler.
				if (service.progress >= (service.lastReportedProgress + 1)) {
					service.handler.sendMessage(message);
					service.lastReportedProgress = service.progress;
					if (service.progressListener != null) {
						service.progressListener.onProgress(service.progress);
					}
				}
				
				// 下载完成
				if (read <= 0) {
					// Message 0 starts the install on the main thread. Setting cancelled makes
					// NotificationUpdateActivity stop the service when the activity is destroyed.
					service.handler.sendEmptyMessage(0);
					service.cancelled = true;
					break;
				}
				
				fos.write(buf, 0, read);
			} while (!service.cancelled);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			fail();
		} catch (IOException e) {
			e.printStackTrace();
			fail();
		} finally {
			close(fos);
			close(is);
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Ends a failed download the way a cancel does: the flag and the notification are cleared and
	 * the screen closes, which then stops the service. The partial file is deleted.
	 */
	private void fail() {
		new File(DownloadService.APK_PATH).delete();
		service.cancelled = true;
		service.handler.sendEmptyMessage(2);
		if (service.progressListener != null) {
			service.progressListener.onProgress("finish");
		}
	}

	/**
	 * A close error is printed rather than thrown, so one failed close doesn't skip the other
	 * close or the disconnect.
	 */
	private static void close(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

}
