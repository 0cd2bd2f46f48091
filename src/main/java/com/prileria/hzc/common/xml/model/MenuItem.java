/*
 * One entry in a MenuCategory, made of an action string, display fields (title, subtitle, image
 * URL, tag and badge) and an ordered list of MenuSection objects. Every field is public and
 * mutable. getSections returns the live list, so edits made through it change the item itself.
 */
package com.prileria.hzc.common.xml.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MenuItem implements Serializable {

	private static final long serialVersionUID = -669573852219780270L;

	public String action;
	public String title;
	public String imageUrl;
	public String tag;
	public String subtitle;
	public String badge;

	/**
	 * Starts empty rather than null, so addSection works on a fresh item. setSections can later
	 * replace it with any list, including null.
	 */
	public List<MenuSection> sections = new ArrayList<MenuSection>();

	public void addSection(MenuSection section) {
		sections.add(section);
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getBadge() {
		return badge;
	}

	public void setBadge(String badge) {
		this.badge = badge;
	}

	public List<MenuSection> getSections() {
		return sections;
	}

	public void setSections(List<MenuSection> sections) {
		this.sections = sections;
	}

}
