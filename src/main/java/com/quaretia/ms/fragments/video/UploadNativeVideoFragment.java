/*
 * Publishes a local video. The user enters a description and the fragment waits for a location
 * fix. It then uploads the video file and its thumbnail to cloud storage under one shared random
 * name and sends the description, the remote URLs and the coordinates to the video API. The
 * MSNativeVideoObject comes from the "videoObject" argument and is changed in place during the
 * upload. Location callbacks are added in onResume and removed in onStop. The upload button is
 * disabled while a request runs and enabled again on either failure, and on success the host
 * activity is finished.
 */
package com.quaretia.ms.fragments.video;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.prileria.hzc.common.dispatch.MessageDispatcher;
import com.prileria.hzc.common.util.DateUtil;
import com.prileria.hzc.common.util.IdUtil;
import com.quaretia.common.cloud.storage.CloudStorage;
import com.quaretia.common.location.LocationHelper;
import com.quaretia.common.safety.QqLoginManager;
import com.quaretia.common.videoapi.VideoApiClient;
import com.quaretia.common.videos.bean.MSNativeVideoObject;
import com.quaretia.ms.R;
import com.quaretia.ms.fragments.base.IBaseFragment;

import net.tsz.afinal.http.AjaxCallBack;

import java.io.File;
import java.io.Serializable;
import java.util.Date;

/**
 * 本地视频上传fragment
 * 
 */
public class UploadNativeVideoFragment extends IBaseFragment implements LocationHelper.LocationCallback{
	private static final String TITLE_NAME = "发布视频";
	
	/**
	 * Set only from the arguments, and both upload steps read it, so a video object must be
	 * supplied before upload is pressed.
	 */
	private MSNativeVideoObject videoObject;
	EditText videoText;
	private ImageView videoImage;
	private TextView videoPath;
	private Bitmap imageBitmap;
	Button videoUploadButton;
	/**
	 * 经度
	 */
	String longitude;
	/**
	 * 维度
	 */
	String latitude;
	
	public static UploadNativeVideoFragment newInstance(Bundle bundle) {
		UploadNativeVideoFragment fragment = new UploadNativeVideoFragment();
		fragment.setArguments(bundle);
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle arg = getArguments();
		if (arg != null) {
			// Any other type or no argument leaves videoObject null, and the thumbnail and path
			// are then left empty.
			Serializable serializable = arg.getSerializable("videoObject");
			if (serializable != null && serializable instanceof MSNativeVideoObject) {
				MSNativeVideoObject videoObject = (MSNativeVideoObject) serializable;
				if (videoObject != null) {
					this.videoObject = videoObject;
				}
			}
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MessageDispatcher.sendTitle(TITLE_NAME);
		//开启定位
		LocationHelper.getInstance(getActivity()).addCallback(this);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		//停止定位
		LocationHelper.getInstance(getActivity()).removeCallback(this);
	}
	@Override
	public void onReceiveLocation(BDLocation location, double latitude,
			double longitude) {
		// Each fix overwrites the last one as strings, and upload stays blocked until both strings
		// are non-empty.
		this.longitude = String.valueOf(longitude);
		this.latitude = String.valueOf(latitude);
	}

	@Override
	protected View onInitView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.upload_native_videos_layout,container, false);
		initViews(view);
		return view;
	}
	
	private void initViews(View view) {
		videoText = (EditText)view.findViewById(R.id.video_text);
		videoImage = (ImageView)view.findViewById(R.id.video_image);
		videoPath = (TextView)view.findViewById(R.id.upload_video_path);
		//上传按钮
		videoUploadButton = (Button)view.findViewById(R.id.upload_video_but);
		// The description is checked before the location, and the button is disabled before the
		// upload starts, so a second tap cannot start a second upload.
		videoUploadButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(videoText.getText().toString())) {
					MessageDispatcher.sendToast("亲,请输入视频描述");	
					return;
				}
				if (TextUtils.isEmpty(longitude) || TextUtils.isEmpty(latitude)) {
					MessageDispatcher.sendToast("请稍后，正在定位...");	
					return;
				}
				setUploadButtonStyle(true);
				uploadVideo();
			}
		});
		// The preview needs a thumbnail path; without one, neither the image nor the video path is
		// shown.
		if (videoObject != null && videoObject.getVideoImage() != null) {
			initVideoImage(videoObject.getVideoImage());
			videoPath.setText(videoObject.getVideoPath());
		}
	}
	
	/**
	 * The change is posted to MessageDispatcher's handler, not applied directly. true shows the
	 * busy text and a grey background and turns clicks off, and false puts back the normal text,
	 * background and clickability.
	 */
	final void setUploadButtonStyle(final boolean flag) {
		MessageDispatcher.getHandler().post(new Runnable() {
			@Override
			public void run() {
				if (flag) {
					videoUploadButton.setText("请稍后，正在上传...");
					videoUploadButton.setBackgroundColor(Color.parseColor("#ffababab"));;
				} else {
					videoUploadButton.setText("发布视频");
					videoUploadButton.setBackgroundResource(R.drawable.common_default_video_upload_button_selector_background);
				}
				videoUploadButton.setClickable(!flag);
			}
		
		});
	}
	
	final void uploadVideo() {
		//显示上传进度对话框
		MessageDispatcher.sendLoadingDialog(true, "正在上传...", true, new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				
			}
		});
		//开始上传
		String strRandom = DateUtil.formatDate(new Date()) + IdUtil.randomId(16);
		final String videoName = "video" + strRandom + ".mp4";
		final String imageName = "image" + strRandom + ".jpg";
		// Both files go up in one call to two buckets, and each name gets a leading slash as its
		// object key.
		CloudStorage.getInstance().upload("microshow-videos", "/" + videoName, new File(videoObject.getVideoPath()), 
				"microshow-videos-images", "/" + imageName, new File(videoObject.getVideoImage()), new CloudStorage.UploadCallback() {

					@Override
					public void onSuccess() {
						// The public URLs are built from the bucket and the object name, and the
						// loading dialog stays up until the API call answers.
						uploadVideoInfoToMYSQL("http://bcs.duapp.com/microshow-videos/" + videoName,
								"http://bcs.duapp.com/microshow-videos-images/" + imageName);
					}

					@Override
					public void onFail(Exception e) {
						// The storage stage reports error code 001 and the API stage reports 002,
						// so the message shows which step failed.
						setUploadButtonStyle(false);
						MessageDispatcher.sendLoadingDialog(false, null, true, null);
						MessageDispatcher.sendMessageText("上传失败,错误码001");
					}

			});
	}
	
	/**
	 * This replaces the object's local path and image with the remote URLs before sending it, and
	 * puts the local ones back when the server fails, so a retry uploads the files again.
	 */
	final void uploadVideoInfoToMYSQL(String videoPath, String videoImage) {
		final String localPath = videoObject.getVideoPath();
		final String localImage = videoObject.getVideoImage();
		// The description is read when the files finish uploading, not when the button was
		// pressed.
		videoObject.setVideoText(videoText.getText().toString());
		videoObject.setVideoPath(videoPath);
		videoObject.setVideoImage(videoImage);
		// The author id is the open id of the current QQ login.
		videoObject.setAuthid(QqLoginManager.getInstance(getActivity()).getOpenId());
		VideoApiClient.getInstance(getActivity()).addVideo(videoObject,longitude,latitude,new AjaxCallBack<String>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String errorMsg) {
				super.onFailure(t, errorNo, errorMsg);
				videoObject.setVideoPath(localPath);
				videoObject.setVideoImage(localImage);
				setUploadButtonStyle(false);
				MessageDispatcher.sendLoadingDialog(false, null, true, null);
				MessageDispatcher.sendMessageText("上传失败,错误码002");
			}

			@Override
			public void onLoading(long count, long current) {
				super.onLoading(count, current);
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				MessageDispatcher.sendLoadingDialog(false, null, true, null);
				//返回上一页
				if (getActivity() != null) {
					getActivity().finish();
				}
				// The success message is sent from a separate thread after a 1200 ms sleep, so it
				// goes out after finish() has been called.
				new Thread(new Runnable() {

					@Override
					public void run() {
						try {
							Thread.sleep(1200);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						MessageDispatcher.sendMessageText("视频上传成功，我们会尽快对您的视频进行审核，请耐心等待...");
					}
				}).start();
			}
		});
		
	}
	
	/**
	 * If the thumbnail file is missing, the ImageView is left unchanged; otherwise decodeFile
	 * loads the full image into imageBitmap.
	 */
	private void initVideoImage(String path) {
		File imageFile = new File(path);
		if(imageFile.exists()) {
			imageBitmap = BitmapFactory.decodeFile(path);
			videoImage.setImageBitmap(imageBitmap);
		}
	}
	
	@Override
	protected void onAsyncLoadData() {
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
