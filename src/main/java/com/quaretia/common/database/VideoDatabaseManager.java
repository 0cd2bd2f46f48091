/*
 * Keeps one lazily created instance wrapping a FinalDb database, through which video records are
 * saved and native video records are listed and deleted.
 */
package com.quaretia.common.database;

import android.content.Context;

import com.quaretia.common.videos.bean.MSNativeVideoObject;
import com.quaretia.common.videos.bean.VideoObjectImpl;

import java.util.List;

import net.tsz.afinal.FinalDb;

public class VideoDatabaseManager {
	private static VideoDatabaseManager instance = null;
	private FinalDb finalDb = null;

	private VideoDatabaseManager(Context mContext) {
		finalDb = FinalDb.create(mContext);

	}

	/**
	 * Only the first caller's Context builds the database; later Contexts are ignored until
	 * release clears the instance.
	 */
	public static VideoDatabaseManager getInstance(Context mContext) {
		if (null == instance) {
			instance = new VideoDatabaseManager(mContext);
		}
		return instance;

	}

	public void saveVideo(VideoObjectImpl video) {
		finalDb.save(video);
	}
	
	public void saveNativeVideo(MSNativeVideoObject video) {
		finalDb.save(video);
	}
	
	/**
	 * 一次性获取所有数据
	 */
	public List<MSNativeVideoObject> getAllNativeVideos() {
		// Descending id order puts the highest id first.
		return finalDb.findAllByOrder(MSNativeVideoObject.class, "id desc");
	}

	public void deleteNativeVideo(MSNativeVideoObject video) {
		// Only the id is used, so whatever row holds that id is removed.
		finalDb.deleteById(MSNativeVideoObject.class, video.getId());
	}

	/**
	 * 释放
	 */
	public void release() {
		// Clearing both fields lets the next getInstance call build a fresh FinalDb.
		if (null != instance) {
			finalDb = null;
			instance = null;
		}
	}

}
