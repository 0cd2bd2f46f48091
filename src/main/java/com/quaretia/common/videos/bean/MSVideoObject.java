/*
 * Bean for one server-side video with its author details and counters, filled field by field
 * through setters. Identity is the id alone: equals and hashCode ignore every other field. Two
 * objects for the same video therefore match in sets and as map keys even when their text or
 * counts differ.
 */
package com.quaretia.common.videos.bean;

import java.util.Date;

/**
 * 视频服务器上的一个视频（VideoListXmlHandler 由视频列表 XML 填入）。
 * 同一 id 即同一视频，列表的视图缓存以它为键。
 */
public class MSVideoObject implements VideoObjectImpl {

	private static final long serialVersionUID = 1L;

	private int id;
	private String authid;
	private String videoText;
	private String videoPath;
	private String videoImage;
	private Date createTime;
	private int auditState;
	private int playCount;
	private double distanceKM;
	private String nickname;
	private String headpic;
	private int isPlay;

	public MSVideoObject() {
	}

	public int getId() {
		return id;
	}

	/**
	 * Changing id while the object sits in a HashSet or serves as a HashMap key breaks lookups,
	 * because the hash is the id.
	 */
	public void setId(int id) {
		this.id = id;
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

	public int getAuditState() {
		return auditState;
	}

	public void setAuditState(int auditState) {
		this.auditState = auditState;
	}

	public int getPlayCount() {
		return playCount;
	}

	public void setPlayCount(int playCount) {
		this.playCount = playCount;
	}

	public double getDistanceKM() {
		return distanceKM;
	}

	public void setDistanceKM(double distanceKM) {
		this.distanceKM = distanceKM;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getHeadpic() {
		return headpic;
	}

	public void setHeadpic(String headpic) {
		this.headpic = headpic;
	}

	public void setIsPlay(int isPlay) {
		this.isPlay = isPlay;
	}

	@Override
	public boolean equals(Object o) {
		// instanceof rejects null, and rejects an MSNativeVideoObject even with the same id, but
		// accepts subclasses.
		return o instanceof MSVideoObject && ((MSVideoObject) o).id == id;
	}

	@Override
	public int hashCode() {
		// Equal ids give equal hashes, matching equals; id 42 hashes to 42.
		return id;
	}
}
