package com.quaretia.ms.download;

import android.os.Message;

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
		try {
			URL url = new URL(service.apkUrl);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.connect();
			int length = conn.getContentLength();
			InputStream is = conn.getInputStream();

			File file = new File(DownloadService.DOWNLOAD_DIR);
			if (!file.exists()) {
				file.mkdirs();
			}
			String apkFile = DownloadService.APK_PATH;
			File apkPath = new File(apkFile);
			if(apkPath.exists()) {
				apkPath.delete();
			}
			FileOutputStream fos = new FileOutputStream(apkPath);
			int count = 0;
			byte buf[] = new byte[1024];
			do {
				int read = is.read(buf);
				count += read;
				// Example: 512000 of 1024000 bytes gives 50.
				service.progress = (int) (((float) count / length) * 100);
				// 更新进度
				Message message = service.handler.obtainMessage();
				message.what = 1;
				message.arg1 = service.progress;
				// Reporting only on a rise of one point limits a 1 MB file read in 1 KB chunks to
				// about 100 messages instead of 1000.
				if (service.progress >= (service.lastReportedProgress + 1)) {
					service.handler.sendMessage(message);
					service.lastReportedProgress = service.progress;
					if (service.progressListener != null) {
						service.progressListener.onProgress(service.progress);
					}
				}
				
				// 下载完成
				if (read <= 0) {
					service.handler.sendEmptyMessage(0);
					service.cancelled = true;
					break;
				}
				
				fos.write(buf, 0, read);
			} while (!service.cancelled);
			fos.close();
			is.close();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
