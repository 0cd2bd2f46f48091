/*
 * A one-shot thread that calls the owning service's startDownload, away from the thread that
 * called DownloadBinder.startDownload.
 */
package com.quaretia.ms.download;

class UpdateThread extends Thread {
	
	final DownloadService.DownloadBinder binder;

	UpdateThread(DownloadService.DownloadBinder binder) {
		super();
		this.binder = binder;
	}

	@Override
	public void run() {
		binder.getService().startDownload();
	}
	
}
