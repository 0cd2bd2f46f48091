/*
 * Lets the user pick a video from the device's media store, check a caption and the file size,
 * then upload the video with a thumbnail and submit the returned URLs. onActivityResult turns the
 * picked content URI into a file path kept in videoPath and shows the video's thumbnail. The
 * publish menu click requires both a caption and videoPath and rejects files over the 30M limit
 * before calling upload(). upload() drives one shared dialog through the compress, progress,
 * submit and result messages. isUploadSuccess, set only by a successful submit, decides whether
 * the dialog's confirm button closes the screen or cancels the upload.
 */
package com.quaretia.ms.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaretia.ms.R;
import com.quaretia.ms.upload.UploadManager;
import com.quaretia.ms.net.NetworkCallback;
import com.quaretia.ms.net.VideoApi;
import com.quaretia.ms.util.FileSizeUtils;
import com.quaretia.ms.util.VideoUtils;

import net.duohuo.dhroid.ioc.annotation.InjectView;

/**
 *  上传视频
 */
public class UploadVideoActivity extends BaseActivity implements DefaultMessageDialog.DialogClickListener{
	
	/**
	 * File path read from the media store's data column. It stays null until a video is picked,
	 * and the publish check rejects that.
	 */
	String videoPath;
	/**
	 * The same dialog instance is reused for every upload stage, so each callback only replaces
	 * its text.
	 */
	DefaultMessageDialog defaultMessageDialog;
	
	/**
	 * Set only when submitVideo succeeds; onConfirm reads it to choose between finishing and
	 * cancelling.
	 */
	boolean isUploadSuccess = false;
	

	@InjectView(id = R.id.editText ,inView="rootView")
	EditText editText;
	
	@InjectView(layout = R.layout.activity_uploadvideo)
	private View rootView;
	
	@InjectView(click = "toClick", id = R.id.image, inView = "rootView")
	private ImageView image;
	
	@InjectView(click = "toClick", id = R.id.image_video, inView = "rootView")
	private ImageView image_video;
	
	@InjectView(id = R.id.image_video_hint, inView = "rootView")
	private TextView image_video_hint;
	
	
	private String imagePath;
	
	/**
	 * Bound to both image views through injection, but only image_video opens the gallery picker.
	 * It uses RESULT_LOAD_VIDEO so that onActivityResult stores the chosen file as videoPath.
	 */
	public void toClick(View view) {
		switch (view.getId()) {
		case R.id.image_video:
			 Intent video = new Intent(Intent.ACTION_PICK,  MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
			 startActivityForResult(video, RESULT_LOAD_VIDEO);
			break;
		default:
			break;
		}
	}
	/**
	 * Request codes that onActivityResult uses to tell an image pick from a video pick.
	 */
	private static int RESULT_LOAD_IMAGE = 1;
	private static int RESULT_LOAD_VIDEO = 2;
	
	@Override
	protected View onCreateView() {
		return rootView;
	}

	@Override
	protected void onInit() {
		setTitle("发布视频");
		setMenuClick(false,"发布", new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// TextUtils.isEmpty only rejects zero-length text, so a caption of spaces passes
				// this check.
				if(TextUtils.isEmpty(editText.getText().toString()) || TextUtils.isEmpty(videoPath)){
					DefaultMessageDialog.getInstance(UploadVideoActivity.this).showDialog("请完善信息", null, true, true, true, false, "", "关闭");
					return;
				}
				
				//控制视频小于30M
				if(FileSizeUtils.getFileSize(videoPath, 3) > 30){
					DefaultMessageDialog.getInstance(UploadVideoActivity.this).showDialog("请上传小于30M的视频", null, true, true, true, false, "", "关闭");
					return;
				}
				
				upload();
			}
		});
	}
	
	/**
	 * The dialog is shown with this activity as its listener, so pressing confirm at any stage
	 * goes to onConfirm.
	 */
	final void upload(){
		defaultMessageDialog = DefaultMessageDialog.getInstance(this);
		defaultMessageDialog.showDialog("请稍后, 正在压缩...", this, false,false, true, false, "", "关闭");

		// The thumbnail is taken from the local file and encoded here, then uploaded together with
		// the video.
		UploadManager.getInstance(getApplicationContext()).uploadVideo(videoPath, VideoUtils.encodeBitmap(VideoUtils.getVideoThumbnail(videoPath)), new UploadManager.UploadCallback() {
            @Override
            public void onSuccess(String videoUrl, String thumbnail) {
            	
            	defaultMessageDialog.updateContent("请稍后, 正在提交...");
            	
            	 // Second stage: the caption is read again at this point, so edits made during the
            	 // upload are what gets submitted.
            	 VideoApi.submitVideo(UploadVideoActivity.this, editText.getText().toString(), videoUrl, thumbnail, new NetworkCallback() {
					
					@Override
					public <T> void onNetWorkSuccess(T obj) {
						isUploadSuccess = true;
						defaultMessageDialog.updateContent("恭喜你, 上传成功! 请等待审核!");
					}
					
					@Override
					public void onNetWorkError() {
						defaultMessageDialog.updateContent("上传失败");
					}
				});
            }
            
            @Override
            public void onProgress(String key, long current, long total) {
            	// For example, key "video", current 512 and total 2048 give 100*512/2048 = 25,
            	// which shows as "video25%".
            	defaultMessageDialog.updateContent(key + (int)(100.f*current/total) + "%");
            }

			@Override
            public void onFailure() {
				defaultMessageDialog.updateContent("上传失败");
			}
        });
	}

	@Override
	public void cancel() {
		
	}

	@Override
	public void onConfirm() {

		// After success this closes the screen. Before success (still compressing, uploading, or
		// failed) it shows a failure dialog and cancels the upload in progress.
		if(isUploadSuccess){
			finish();
		}else{
			DefaultMessageDialog.getInstance(UploadVideoActivity.this).showDialog("上传失败", null, false, false, true, false, "", "关闭");
			UploadManager.getInstance(getApplicationContext()).cancelUpload();
		}
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Ignores cancelled picks and results without an Intent.
		if ((requestCode == RESULT_LOAD_IMAGE
				|| requestCode == RESULT_LOAD_VIDEO)
				&& resultCode == RESULT_OK && null != data) {
			Uri selectedImage = data.getData();
			// Looks up the picked row's file path column and reads it from the first row.
			String[] filePathColumn = { MediaStore.Images.Media.DATA };
			Cursor cursor = getContentResolver().query(selectedImage,
					filePathColumn, null, null, null);
			cursor.moveToFirst();
			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			String picturePath = cursor.getString(columnIndex);
			cursor.close();
			if(requestCode == RESULT_LOAD_IMAGE){
				imagePath = picturePath;
				image.setImageBitmap(BitmapFactory.decodeFile(picturePath));
			}else{
				// For a video, the path is stored for upload, shown in the hint text, and its
				// thumbnail is shown in the otherwise hidden image view.
				videoPath = picturePath;
				image_video_hint.setText("你选择了视频：" + videoPath);
				image_video_hint.setTextColor(Color.parseColor("#00BFFF"));
				image.setVisibility(View.VISIBLE);
				image.setImageBitmap(VideoUtils.getVideoThumbnail(videoPath));
				
			}
		}
	}
}
