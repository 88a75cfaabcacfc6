/*
 * Sets up the app as it starts, in a fixed order inside onCreate. It configures the shared
 * framework settings and list footer spinners, binds each service interface to an implementation
 * in the framework's service manager, prepares the shared image loader, and turns on analytics
 * crash capture and push debug output. Other screens later look up those registered services by
 * interface, as HandlerIntentActivity does to open messages, authors or comments.
 */
package com.quararex.starapp.app.rsxapp;

import android.common.framework.ACBaseApplication;
import android.common.framework.widget.ACScrollMoreGridView;
import android.common.framework.widget.ACScrollMoreListView;
import android.graphics.BitmapFactory;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.quararex.starapp.app.rsxapp.rsxcommon.service.AccountService;
import com.quararex.starapp.app.rsxapp.rsxcommon.service.ChatService;
import com.quararex.starapp.app.rsxapp.rsxcommon.service.CommentService;
import com.quararex.starapp.app.rsxapp.rsxcommon.service.DiscoverService;
import com.quararex.starapp.app.rsxapp.rsxcommon.service.H5Service;
import com.quararex.starapp.app.rsxapp.rsxcommon.service.MessageService;
import com.quararex.starapp.app.rsxapp.rsxcommon.service.ReadGuideService;
import com.tencent.android.tpush.XGPushConfig;
import com.umeng.analytics.MobclickAgent;

public class RSAApplication extends ACBaseApplication {

	@Override
	public void onCreate() {
		// super.onCreate runs first so the base application is initialised before anything is
		// configured or registered through it.
		super.onCreate();
		initProgressDrawables();
		//初始化各种服务
		registerServices();
		// 初始化ImageLoader配置信息
		initImageLoader();
		
		//友盟配置与推送调试
		MobclickAgent.setCatchUncaughtExceptions(true);
		// Umeng's own debug logging stays off, while the next line turns on push debug output for
		// this application context.
		MobclickAgent.setDebugMode(false);
		XGPushConfig.enableDebug(this, true);
	}
	
	/**
	 * The builder result is passed to ImageLoader.getInstance() once, during application start-up.
	 */
	private void initImageLoader() {

		// Uses two loader threads and a memory cache of 4194304 bytes (4 × 1024 × 1024) held
		// through weak references. Only one size of each image is cached, disk files get
		// MD5-derived names, and LIFO queueing loads the most recently requested image first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
		.threadPoolSize(2)
		.threadPriority(3)
		.memoryCacheSize(4194304)
		.memoryCache(new WeakMemoryCache())
		.denyCacheImageMultipleSizesInMemory()
		.diskCacheFileNameGenerator(new Md5FileNameGenerator())
		.tasksProcessingOrder(QueueProcessingType.LIFO)
		.writeDebugLogs()
		.build();
		// Runs from Application.onCreate so the loader is initialised before any screen asks it to
		// display an image.
		ImageLoader.getInstance().init(config);
	}

	/**
	 * Besides the footer spinners, this sets the framework's global debug flag and base URL before
	 * any screen runs. CreateAlbumActivity reads that base URL back through FrameworkConfig when
	 * it publishes.
	 */
	private void initProgressDrawables() {
		android.common.framework.config.FrameworkConfig.getInstance().setDebugMode(false);
		android.common.framework.config.FrameworkConfig.getInstance().setBaseUrl(com.quararex.starapp.app.rsxapp.rsxcommon.AppDataManager.API_BASE);
		BitmapFactory.Options options = new BitmapFactory.Options();
		// With inJustDecodeBounds only the image's width and height are read into options, and no
		// bitmap is allocated; that is why the decode call's return value is ignored.
		options.inJustDecodeBounds=true;
		BitmapFactory.decodeResource(getResources(), R.drawable.progress_drawable, options);
		float scale = getResources().getDisplayMetrics().density;
		ACScrollMoreListView.setFooterProgressDrawable(R.drawable.x_progress_drawable);
		// Each footer dimension is progress_drawable's measured size times the screen density,
		// truncated to int; for example, 24×24 at density 1.5 gives 36×36. List and grid footers
		// get the same size and the same x_progress_drawable.
		ACScrollMoreListView.setFooterSize((int)(scale*options.outWidth), (int)(scale*options.outHeight));
		
		ACScrollMoreGridView.setFooterProgressDrawable(R.drawable.x_progress_drawable);
		ACScrollMoreGridView.setFooterSize((int)(scale*options.outWidth), (int)(scale*options.outHeight));
	}
	
	/**
	 * Each call binds one service interface to a fresh implementation instance, ten in all.
	 * Screens fetch these with getServiceManager().getService(Interface.class) instead of
	 * constructing them; being protected, the method can be overridden to change the bindings.
	 */
	protected void registerServices() {
		//注册account服务
		getServiceManager().register(android.common.framework.service.ServiceEntry.of(AccountService.class,
				new com.quararex.starapp.app.rsxapp.usersys.service.impl.UserSession()));
		// HandlerIntentActivity fetches this MessageService for ACTION_USER_SERVICE and calls
		// openMessages on it.
		getServiceManager().register(android.common.framework.service.ServiceEntry.of(MessageService.class,
				new com.quararex.starapp.app.rsxapp.usersys.service.impl.MessageServiceImpl()));
		//注册H5服务
		getServiceManager().register(android.common.framework.service.ServiceEntry.of(H5Service.class,
				new com.quararex.starapp.app.rsxapp.h5sys.core.service.impl.H5ServiceImpl()));
		//注册精彩评论
		getServiceManager().register(android.common.framework.service.ServiceEntry.of(CommentService.class,
				new com.quararex.starapp.app.rsxapp.readsys.service.impl.CommentServiceImpl()));
		//注册精彩导读
		getServiceManager().register(android.common.framework.service.ServiceEntry.of(ReadGuideService.class,
				new com.quararex.starapp.app.rsxapp.readsys.service.impl.ReadGuideServiceImpl()));
		//注册发现服务
		getServiceManager().register(android.common.framework.service.ServiceEntry.of(DiscoverService.class,
				new com.quararex.starapp.app.rsxapp.discover.impl.DiscoverServiceImpl()));
		//注册图片社服务
		getServiceManager().register(android.common.framework.service.ServiceEntry.of(ChatService.class,
				new com.quararex.starapp.app.rsxapp.picsys.service.impl.ChatServiceImpl()));
		// The read, content and write services are registered the same way as those above, using
		// fully qualified names instead of imports.
		getServiceManager().register(android.common.framework.service.ServiceEntry.of(com.quararex.starapp.app.rsxapp.rsxcommon.service.ReadService.class, new com.quararex.starapp.app.rsxapp.readsys.service.impl.ReadServiceImpl()));
		getServiceManager().register(android.common.framework.service.ServiceEntry.of(com.quararex.starapp.app.rsxapp.rsxcommon.service.ContentService.class, new com.quararex.starapp.app.rsxapp.readsys.service.impl.ContentServiceImpl()));
		getServiceManager().register(android.common.framework.service.ServiceEntry.of(com.quararex.starapp.app.rsxapp.rsxcommon.service.WriteService.class,
				new com.quararex.starapp.app.rsxapp.writesys.service.impl.WriteServiceImpl()));
	}
}
