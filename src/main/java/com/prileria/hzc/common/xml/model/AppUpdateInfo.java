/*
 * Holds one app update entry as six plain strings, which are reachable both as public fields and
 * through getters and setters. It is serializable so that it can travel inside a MenuConfig as its
 * appInfo. Nothing is parsed or validated, so version and cache flags stay as raw text.
 */
package com.prileria.hzc.common.xml.model;

import java.io.Serializable;

public class AppUpdateInfo implements Serializable
{
	private static final long serialVersionUID = -8134068163264429730L;

	public String appType;
	public String appVersion;
	public String appNewContent;
	public String appDownUrl;
	public String appStrUpdate;
	public String cleanCache;

	public String getAppType() {
		return appType;
	}

	public void setAppType(String appType) {
		this.appType = appType;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public String getAppNewContent() {
		return appNewContent;
	}

	public void setAppNewContent(String appNewContent) {
		this.appNewContent = appNewContent;
	}

	public String getAppDownUrl() {
		return appDownUrl;
	}

	public void setAppDownUrl(String appDownUrl) {
		this.appDownUrl = appDownUrl;
	}

	public String getAppStrUpdate() {
		return appStrUpdate;
	}

	public void setAppStrUpdate(String appStrUpdate) {
		this.appStrUpdate = appStrUpdate;
	}

	public String getCleanCache() {
		return cleanCache;
	}

	public void setCleanCache(String cleanCache) {
		this.cleanCache = cleanCache;
	}

	@Override
	public String toString() {
		// Builds semicolon-separated key:value pairs in a fixed order, for example
		// apptype:a;appversion:2;...;cleancache:1. Null fields print as null, and the last pair
		// has no trailing semicolon.
		StringBuilder builder=new StringBuilder();
		builder.append("apptype:"+appType+";");
		builder.append("appversion:"+appVersion+";");
		builder.append("appnewcontent:"+appNewContent+";");
		builder.append("appdownurl:"+appDownUrl+";");
		builder.append("appstrupdate:"+appStrUpdate+";");
		builder.append("cleancache:"+cleanCache);
		return builder.toString();
	}
	
	
}
