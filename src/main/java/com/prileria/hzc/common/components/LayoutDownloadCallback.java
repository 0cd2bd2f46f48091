/*
 * Handles the binary download of a layout archive for MyPageTabComponent. It unzips the archive
 * into ResourceLoader.CACHE_ROOT and, if leshow_uidefines.xml is then present, posts a
 * ConfigLoadTask to the tab with that file. An existing config is renamed to a .old file before
 * the unzip, then deleted or restored depending on the outcome. IO errors, HTTP errors and text
 * completions are only logged.
 */
package com.prileria.hzc.common.components;

import android.util.Log;

import com.hzc.http.HttpCallback;
import com.hzc.http.HttpException;
import com.prileria.hzc.common.download.ResourceLoader;
import com.prileria.hzc.common.util.ZipUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.zip.ZipException;

class LayoutDownloadCallback implements HttpCallback {
	final MyPageTabComponent tab;
	
	LayoutDownloadCallback(MyPageTabComponent tab) {
		this.tab = tab;
	}
	
	@Override
	public void onIOException(IOException e) {
		Log.i(MyPageTabComponent.TAG, "onIOException");
	}

	@Override
	public void onError(HttpException response) {
		Log.i(MyPageTabComponent.TAG, "onError");
	}

	@Override
	public void onComplete4binary(ByteArrayOutputStream byteArrayOutputStream) {
		// A null stream skips all of this, so the cached config stays untouched.
		if (byteArrayOutputStream != null) {
			File configFile = new File(new StringBuilder(
					String.valueOf(ResourceLoader.CACHE_ROOT))
					.append("/leshow_uidefines.xml").toString());

			// The backup sits beside the config with ".old" appended to the full path.
			File oldConfigFile = new File(configFile.getPath() + ".old");
			boolean unzipped = false;
			if ((configFile != null) && (configFile.exists())) {
				// The old config is moved aside before unzipping, so a same-sized new one is not
				// skipped; it is put back below unless the archive unzips with a new one.
				configFile.renameTo(oldConfigFile);
			}

			try {
				// Unpack the downloaded archive into the cache root
				ZipUtils
						.unzip(
								new ByteArrayInputStream(byteArrayOutputStream
										.toByteArray()),
								new StringBuilder(String
										.valueOf(ResourceLoader.CACHE_ROOT))
										.append(File.separator).toString());
				// Set only if unzip returned without throwing. The finally block also checks that
				// the config exists, because a good archive may not contain it.
				unzipped = true;

				// Same file as configFile, with the path built using File.separator.
				File unzippedConfigFile = new File(
						ResourceLoader.CACHE_ROOT
								+ File.separator
								+ "leshow_uidefines.xml");

				if ((unzippedConfigFile != null) && (unzippedConfigFile.exists())) {
					// Posted to the tab so the config load runs on the view's queue, not on the
					// download callback thread.
					this.tab.post(new ConfigLoadTask(this, unzippedConfigFile));
				}

				Log.i(MyPageTabComponent.TAG,
						"onComplete4binary ZipAPIHelper.Unzip success");
			} catch (FileNotFoundException e) {
				Log.i(MyPageTabComponent.TAG,
						"onComplete4binary FileNotFoundException :"
								+ e.getMessage());
				e.printStackTrace();
			} catch (ZipException e) {
				Log.i(MyPageTabComponent.TAG,
						"onComplete4binary ZipException :" + e.getMessage());
				e.printStackTrace();
			} catch (IOException e) {
				Log.i(MyPageTabComponent.TAG,
						"onComplete4binary IOException :" + e.getMessage());
				e.printStackTrace();
			} finally {
				// A failed or empty unzip puts the old config back.
				if (unzipped && configFile.exists()) {
					// Both checks passed, so the config came from the new archive and the backup
					// is dropped.
					oldConfigFile.delete();
				} else {
					// If no old config was moved aside, this rename has no source file and changes
					// nothing.
					oldConfigFile.renameTo(configFile);
				}
			}
		}
	}

	@Override
	public void onComplete(String response) {
		Log.i(MyPageTabComponent.TAG, "onComplete");
	}

}
