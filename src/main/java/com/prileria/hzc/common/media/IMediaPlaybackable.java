/*
 * Declares playback of media given as a File, a URI string or an Android Uri, each call reporting
 * to an IProgressMonitor.
 */
package com.prileria.hzc.common.media;

import android.net.Uri;

import java.io.File;

public interface IMediaPlaybackable
{
	
	void play(File file,IProgressMonitor monitor);
	
	void play(String uri,IProgressMonitor monitor);
	
	void play(Uri file,IProgressMonitor monitor);
}
