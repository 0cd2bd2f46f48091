/*
 * Holds the fields of one local video, namely authid, videoText, videoPath, videoImage and
 * createTime, as a bean with an empty constructor and plain accessors. MSVideoObject uses the same
 * field names and adds the server-side details.
 */
package com.quaretia.common.videos.bean;

import java.util.Date;

/**
 * 本地录制的视频（FinalDb 实体，按 id 排序），上传时再填入服务器上的地址。
 */
public class MSNativeVideoObject implements VideoObjectImpl {

	private static final long serialVersionUID = 1L;

	/**
	 * Has a getter but no setter; since equals is not overridden, two objects with the same id are
	 * still different, unlike MSVideoObject.
	 */
	private int id;
	private String authid;
	private String videoText;
	private String videoPath;
	private String videoImage;
	private Date createTime;

	/**
	 * Empty constructor, so the object is created first and then filled through its setters.
	 */
	public MSNativeVideoObject() {
	}

	public int getId() {
		return id;
	}

	public String getAuthid() {
		return authid;
	}

	public void setAuthid(String authid) {
		this.authid = authid;
	}

	public String getVideoText() {
		return videoText;
	}

	public void setVideoText(String videoText) {
		this.videoText = videoText;
	}

	public String getVideoPath() {
		return videoPath;
	}

	public void setVideoPath(String videoPath) {
		this.videoPath = videoPath;
	}

	public String getVideoImage() {
		return videoImage;
	}

	public void setVideoImage(String videoImage) {
		this.videoImage = videoImage;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
}
