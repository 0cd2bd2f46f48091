package com.prileria.hzc.common.components;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

import com.prileria.hzc.common.dispatch.MessageDispatcher;
import com.prileria.hzc.common.util.AppInfoUtil;
import com.prileria.hzc.common.xml.XmlParser;
import com.prileria.hzc.common.xml.model.AppUpdateInfo;
import com.prileria.hzc.common.xml.model.MenuConfig;

/**
 * Parses the menu config file, binds its categories to the tab's pager and offers an app version
 * other than this one as an update. An open, read or parse failure only prints the stack trace and
 * leaves the pager as it was.
 */
class ConfigLoadTask implements Runnable {
	private final File configFile;
	final LayoutDownloadCallback callback;

	ConfigLoadTask(LayoutDownloadCallback callback,File configFile) {
		this.callback=callback;
		this.configFile=configFile;
	}

	public void run() {
		FileInputStream in = null;
		try {
			in = new FileInputStream(configFile);
			MenuConfig menu = XmlParser.parseAppInfo(in);
			MyPageTabComponent.CategoryPagerAdapter adapter= callback.tab.new CategoryPagerAdapter(callback.tab.getContext(), menu.getCategories());
			// The strip is bound after the pager gets its new adapter, so it works from the
			// categories just parsed.
			callback.tab.viewPager.setAdapter(adapter);
			callback.tab.tabStrip.setViewPager(callback.tab.viewPager);
			AppUpdateInfo infos=menu.getAppInfo();
			// A config without app info skips the version log.
			if(infos!=null){
				Log.i("Version app :", AppInfoUtil.getVersionName(callback.tab.getContext())+";yun version:"+infos.getAppVersion());
				// A version other than the app's is offered as an update
				if (!infos.getAppVersion().equals(AppInfoUtil.getVersionName(callback.tab.getContext())))
					MessageDispatcher.postTask(infos);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}

}
