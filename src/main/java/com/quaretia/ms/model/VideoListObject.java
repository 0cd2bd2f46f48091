/*
 * Holder for the video list that VideoListResponse parses. The list is kept as given, not copied.
 */
package com.quaretia.ms.model;

import com.quaretia.common.videos.bean.MSVideoObject;

import java.util.List;

/**
 * A list of videos as the video API answers it.
 */
public class VideoListObject {
	private final List<MSVideoObject> videos;

	public VideoListObject(List<MSVideoObject> videos) {
		this.videos = videos;
	}

	public List<MSVideoObject> getVideos() {
		return videos;
	}
}
