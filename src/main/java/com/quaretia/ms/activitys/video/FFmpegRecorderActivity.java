/*
 * Records a video with a cover image using the platform Camera and MediaRecorder. The surface
 * callback opens and releases the camera. The record button's first click names the two files and
 * takes the cover shot, whose callback saves it and starts MediaRecorder. The second click stops
 * recording, stores the entry through VideoDatabaseManager and leaves. The camera is handed to
 * MediaRecorder by unlock and taken back by lock in releaseRecorder.
 */
package com.quaretia.ms.activitys.video;

import android.app.Activity;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Button;

import com.prileria.hzc.common.download.ResourceLoader;
import com.prileria.hzc.common.util.DateUtil;
import com.quaretia.common.database.VideoDatabaseManager;
import com.quaretia.common.videos.bean.MSNativeVideoObject;
import com.quaretia.ms.R;
import com.quaretia.ms.util.ActivityLauncher;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

/**
 * 录制视频：相机预览，点击开始录制（先拍一张照片作封面），再次点击停止，视频保存为本地视频并打开本地视频列表
 */
public class FFmpegRecorderActivity extends Activity {
	static final String TAG = FFmpegRecorderActivity.class.getSimpleName();
	/** 录制的视频和封面所在的目录 */
	public static final String RECORDER_DIR = ResourceLoader.CACHE_ROOT + "/recorder/";

	SurfaceHolder surfaceHolder;
	Camera camera;
	private MediaRecorder mediaRecorder;
	Button recordButton;
	/**
	 * True only between a successful mediaRecorder.start() and either stopRecording or
	 * releaseCamera. RecordClickListener reads it to choose between stop and start.
	 */
	boolean recording;
	String videoPath;
	String imagePath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recorder);
		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.recorder_surface);
		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.addCallback(new RecorderSurfaceCallback(this));
		recordButton = (Button) findViewById(R.id.recorder_video);
		recordButton.setOnClickListener(new RecordClickListener(this));
		findViewById(R.id.recorder_cancel).setOnClickListener(new RecorderCancelClickListener(this));
	}

	/**
	 * Opens the camera and shows its preview on the surface.
	 */
	final void openCamera() {
		try {
			camera = Camera.open();
			camera.setPreviewDisplay(surfaceHolder);
			camera.startPreview();
		} catch (Exception e) {
			// Camera.open() returns null when there is no back-facing camera; the
			// NullPointerException that follows is caught here. camera then stays null, and
			// startRecording ignores clicks.
			Log.e(TAG, "openCamera", e);
			releaseCamera();
		}
	}

	/**
	 * A recording still running is dropped: only the record button's stop keeps it.
	 */
	final void releaseCamera() {
		if (recording) {
			recording = false;
			// The recorder is released while camera is still set, because releaseRecorder calls
			// camera.lock().
			releaseRecorder();
		}
		if (camera != null) {
			camera.release();
			camera = null;
		}
	}

	/**
	 * Names the files, then takes the cover; recording starts once the cover is saved.
	 */
	final void startRecording() {
		if (camera == null) {
			return;
		}
		new File(RECORDER_DIR).mkdirs();
		String name = DateUtil.formatDate(new Date());
		videoPath = RECORDER_DIR + "video" + name + ".mp4";
		imagePath = RECORDER_DIR + "image" + name + ".jpg";
		// Recording does not start here. CoverPictureCallback calls saveCover and then
		// startRecorder once the JPEG arrives.
		camera.takePicture(null, null, new CoverPictureCallback(this));
	}

	final void saveCover(byte[] data) throws IOException {
		FileOutputStream out = new FileOutputStream(imagePath);
		try {
			out.write(data);
		} finally {
			out.close();
		}
	}

	final void startRecorder() {
		try {
			// takePicture stopped the preview, so it is restarted before the camera is unlocked
			// for MediaRecorder.
			camera.startPreview();
			camera.unlock();
			mediaRecorder = new MediaRecorder();
			mediaRecorder.setCamera(camera);
			// MediaRecorder needs its setters in this order: sources, then output format, then
			// encoders and output file, then prepare and start.
			mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
			mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
			mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
			mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
			mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
			mediaRecorder.setOutputFile(videoPath);
			mediaRecorder.setPreviewDisplay(surfaceHolder.getSurface());
			mediaRecorder.prepare();
			mediaRecorder.start();
			recording = true;
			recordButton.setText(R.string.recorder_stop);
		} catch (Exception e) {
			Log.e(TAG, "startRecorder", e);
			// On failure, recording stays false and the button keeps its start text.
			// releaseRecorder relocks the camera only if the MediaRecorder object was already
			// created.
			releaseRecorder();
		}
	}

	private void releaseRecorder() {
		if (mediaRecorder != null) {
			mediaRecorder.release();
			mediaRecorder = null;
			camera.lock();
		}
	}

	/**
	 * Stops, saves the video with its cover as a local video and opens the local video list.
	 */
	final void stopRecording() {
		recording = false;
		recordButton.setText(R.string.recorder_start);
		try {
			// MediaRecorder.stop throws a RuntimeException when no valid data was recorded. The
			// finally block still releases the recorder, but the exception skips the save below.
			mediaRecorder.stop();
		} finally {
			releaseRecorder();
		}
		MSNativeVideoObject video = new MSNativeVideoObject();
		// The video's text is set to its file path.
		video.setVideoText(videoPath);
		video.setVideoPath(videoPath);
		video.setVideoImage(imagePath);
		video.setCreateTime(new Date());
		VideoDatabaseManager.getInstance(this).saveNativeVideo(video);
		ActivityLauncher.startMainActivity(this);
		finish();
	}
}
