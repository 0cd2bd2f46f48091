/*
 * Sets up shared services once at application start: the IoC container gets the Application first,
 * IDialog is bound to DialogImpl, the global image loader is configured, and the DhDB database is
 * opened with Const.DATABASE_VERSION.
 */
package net.duohuo.dhroid;

import android.app.Application;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import net.duohuo.dhroid.db.DhDB;
import net.duohuo.dhroid.dialog.DialogImpl;
import net.duohuo.dhroid.dialog.IDialog;
import net.duohuo.dhroid.ioc.Instance;
import net.duohuo.dhroid.ioc.Ioc;
import net.duohuo.dhroid.ioc.IocContainer;

public class Dhroid {
	public static void init(Application app) {
		Ioc.initApplication(app);
		Ioc.bind(DialogImpl.class).to(IDialog.class).scope(Instance.InstanceScope.SCOPE_PROTOTYPE);
		/** 初始化异步图片加载器配置 */
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				app.getApplicationContext())
				.threadPoolSize(3)
				.threadPriority(3)
				.memoryCacheSize(1500000)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator()).build();
		// Three loader threads, a 1,500,000-byte memory cache keeping one size per image URI, and
		// disk files named by the MD5 of the URI; init must run before any image load.
		ImageLoader.getInstance().init(config);
		IocContainer.getShare().get(DhDB.class).init("dhdbname",
				Const.DATABASE_VERSION);
	}
}
