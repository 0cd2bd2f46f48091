/*
 * A serializable record with an id, five strings, an int count and an Object extra. Most fields
 * are reached through getters and setters, but author, summary, source and extra are also public.
 * extra has a getter but no setter, so callers assign it directly.
 */
package com.prileria.content;

import java.io.Serializable;

/**
 * 一条内容，也用作聊天消息：author 为类型（text、voice、image），extra 为内容的字节，
 * summary 为文字或保存的文件路径，source 为所属的域，url 为发送者，imageUrl 为接收者，
 * count 为状态，title 为 uuid。
 */
public class ContentItem implements Serializable {

	/**
	 * Serialized items stay readable as long as this value is left unchanged.
	 */
	private static final long serialVersionUID = 1L;

	private int id;
	private String title;
	private String url;
	private String imageUrl;
	private int count;
	public String author;
	public String summary;
	public String source;
	/**
	 * Serialization only succeeds if the object held here is itself serializable, e.g. a byte
	 * array; any other kind of object throws NotSerializableException when the item is written.
	 */
	public Object extra;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public Object getExtra() {
		return extra;
	}
}
