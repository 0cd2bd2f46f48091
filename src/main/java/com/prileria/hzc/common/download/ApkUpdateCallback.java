/*
 * Handles the HTTP response of an update download. The binary body is treated as a zip archive and
 * unpacked into the cache root. If that yields the expected package file, the system installer is
 * started on it through the stored Context. Network and I/O failures are only logged.
 */
package com.prileria.hzc.common.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.hzc.http.HttpCallback;
import com.hzc.http.HttpException;
import com.prileria.hzc.common.util.ZipUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.zip.ZipException;

/**
 * The Context is kept only so that installApk can start an activity with it.
 */
class ApkUpdateCallback implements HttpCallback {
	private final Context context;
	ApkUpdateCallback(Context context) {
		this.context = context;
	}

	@Override
	public void onIOException(IOException e) {
		Log.i(LeshowResourceLoader.TAG, "updataVersion onIOException " + e.getMessage());
	}

	@Override
	public void onError(HttpException error) {
		Log.i(LeshowResourceLoader.TAG, "updataVersion onError " + (error == null ? null : error.getMessage()));
	}

	@Override
	public void onComplete4binary(ByteArrayOutputStream responseBody) {
		// A missing body is routed to onError(null), which logs null as the message.
		if (responseBody == null) {
			this.onError(null);
		} else {
			// Any package left by an earlier download is removed first, so the exists check after
			// unzipping succeeds only when this archive contained the file.
			File apkfile = new File(LeshowResourceLoader.CACHE_ROOT + File.separator +"leshow360.apk");
			if (apkfile != null && apkfile.exists()) {
				apkfile.delete();
			}
			
			try {
				// The whole response is held in memory and copied by toByteArray before unpacking.
				ZipUtils.unzip(new ByteArrayInputStream(responseBody.toByteArray()), LeshowResourceLoader.CACHE_ROOT + File.separator);
                apkfile = new File(LeshowResourceLoader.CACHE_ROOT + File.separator +"leshow360.apk");
                if(apkfile != null && apkfile.exists()){
                    // 下载完成,安装
                    installApk(apkfile);
                }
                
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (ZipException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onComplete(String message) {
		Log.i(LeshowResourceLoader.TAG, "updataVersion onComplete " + message.length());
	}
	
    // 安装apk文件
    protected void installApk(File file) {
        Intent intent = new Intent();
        // 为Intent设置Action 安装应用程序
        intent.setAction("android.intent.action.VIEW");
        // Pairing a file Uri with the package-archive MIME type lets the system choose the
        // installer that opens it.
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        // 开始安装
        context.startActivity(intent);
    }

}
