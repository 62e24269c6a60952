/*
 * Application class that initialises the app's libraries once per process, publishes the
 * application context, database handle and its own instance through static fields, and starts the
 * push service. It keeps its own stack of activities in insertion order plus a name-to-activity
 * map; addActivity fills both, and exit, Return_to_location and removeactivity use them to finish
 * screens. As a ReactApplication it supplies a React Native host that loads a local JS bundle file
 * when one exists.
 */
package com.fenrimex.cxthb.common;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.multidex.MultiDex;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import belletec.plugins.Plugins;

import cn.sharesdk.framework.ShareSDK;

import com.beefe.picker.PickerViewPackage;
import com.blankj.utilcode.utils.Utils;
import com.fenrimex.cxthb.BuildConfig;
import com.fenrimex.cxthb.R;
import com.fenrimex.cxthb.service.CpicPushService;
import com.example.mysdk.MyPushImp;
import com.example.mysdk.ReturnListener;
import com.example.mysdk.utils.LogUtil;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.shell.MainReactPackage;
import com.facebook.soloader.SoLoader;
import com.lidroid.xutils.DbUtils;
import com.rn.interactive.baidumap.BaiduMapPackage;
import com.rn.interactive.constants.FileConstant;
import com.rn.interactive.start.CommPackage;
import com.socks.library.KLog;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import m.framework.utils.UIHandler;

public class SysAppLication extends Application implements ReactApplication {
	public static boolean SYSO=false;
	public static String TERMINALTYPE = "M";//手机

	/**
	 * activity and reactContext are not assigned in this class; context, mreactcontext and
	 * instance are set in onCreate.
	 */
	public static Activity activity;
	public static ReactContext reactContext;
	public static ReactApplicationContext mreactcontext;
	public static Context context;
	public static final boolean DEBUG = false;
	/**
	 *  用于app是否使用缓存数据
	 */
	public static final boolean HAS_CACHE = true;
	public static final boolean isTimeOut = false;
	public static boolean update = true;
	private static DbUtils mDbUtils;
	private static SysAppLication instance;
	private PushAgent mPushAgent;
	/**
	 * mList keeps insertion order, which Return_to_location walks from newest to oldest; mapList
	 * finds an activity by the name given to addActivity.
	 */
	private List<Activity> mList = new LinkedList<Activity>();
	private Map<String,Activity> mapList = new HashMap<>();
	@Override
	public void onCreate() {
		// Runs before any other setup, so classes from secondary dex files can be loaded by the
		// initialisation below.
		MultiDex.install(this);
		super.onCreate();
		// Set before the libraries start, so getInstance and context already work in code those
		// calls reach.
		instance = this;
		context = getApplicationContext();
		mreactcontext = new ReactApplicationContext(this);
		KLog.init(true);
		ShareSDK.initSDK(this);// 初始化分享api
		UIHandler.prepare();
		initDatabse();
		// SoLoader must be initialised before React Native loads its native libraries.
		SoLoader.init(this, false); //初始化so库
		Plugins.initApplication(this);
		Plugins.initPath(this);
		Plugins.initEnvironment(BuildConfig.FLAVOR);
		Utils.init(this);
		initUMengPush();
		LogUtil.init(getApplicationContext());
		MyPushImp.getInstance(getApplicationContext()).setReturnListener(new ReturnListener() {
			@Override
			public void PushMsg(String msg) {
			    Log.e("json",msg);
			}
		});
		registerActivityLifecycleCallbacks(new ForegroundCallbacks());//添加全局生命周期回调

		//启动推送服务
		Intent startIntent = new Intent(this, CpicPushService.class);
		// The service starts with every process start; UpdateReceiver starts the same service from
		// broadcasts.
		startService(startIntent);
	}

	/**
	 * Opens database "car" at version 4; mDbUtils, and so getDbUtilsInstance, stays null until
	 * onCreate has run.
	 */
	private void initDatabse() {
		DbUtils.DaoConfig config = new DbUtils.DaoConfig(this.getApplicationContext());
		config.setDbName("car");
		config.setDbVersion(4);
		mDbUtils = DbUtils.create(config);
	}
	public void initUMengPush() {
		mPushAgent = PushAgent.getInstance(this);
		//开启推送
		mPushAgent.enable();

		// Debug mode is switched on regardless of the DEBUG flag.
		mPushAgent.setDebugMode(true);
		/**
		 * 该Handler是在BroadcastReceiver中被调用，故
		 * 如果需启动Activity，需添加Intent.FLAG_ACTIVITY_NEW_TASK
		 * 如果需对通知栏/通知中心进行操作，需在主线程中进行
		 * */
		UmengMessageHandler messageHandler = new UmengMessageHandler() {
			/**
			 * 自定义消息的回调方法
			 * */
			@Override
			public void dealWithCustomMessage(final Context context, final UMessage msg) {
				// new Handler() binds to the looper of the thread that calls
				// dealWithCustomMessage, so that thread needs a looper.
				new Handler().post(new Runnable() {

					@Override
					public void run() {
						// 对自定义消息的处理方式，点击或者忽略
						boolean isClickOrDismissed = true;
						// With the flag fixed at true, every custom message is tracked as a click
						// before its custom payload is shown as a toast.
						if(isClickOrDismissed) {
							//自定义消息的点击统计
							UTrack.getInstance(getApplicationContext()).trackMsgClick(msg);
						} else {
							//自定义消息的忽略统计
							UTrack.getInstance(getApplicationContext()).trackMsgDismissed(msg);
						}
						Toast.makeText(context, msg.custom, Toast.LENGTH_LONG).show();

					}
				});
			}
			/**
			 * 自定义通知栏样式的回调方法
			 * */
			@Override
			public Notification getNotification(Context context, UMessage msg) {
				// builder_id 1 gets the notification_view layout; any other id uses the library's
				// default notification.
				switch (msg.builder_id) {
					case 1:
						NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
						RemoteViews myNotificationView = new RemoteViews(context.getPackageName(),
								R.layout.notification_view);
						myNotificationView.setTextViewText(R.id.notification_title, msg.title);
						myNotificationView.setTextViewText(R.id.notification_text, msg.text);
						myNotificationView.setImageViewBitmap(R.id.notification_large_icon,
								getLargeIcon(context, msg));
						myNotificationView.setImageViewResource(R.id.notification_small_icon,
								getSmallIconId(context, msg));
						// The same small icon goes into the custom view and the builder, and
						// auto-cancel removes the notification once it is tapped.
						builder.setContent(myNotificationView)
								.setSmallIcon(getSmallIconId(context, msg))
								.setTicker(msg.ticker)
								.setAutoCancel(true);

						return builder.build();
					default:
						//默认为0，若填写的builder_id并不存在，也使用默认。
						return super.getNotification(context, msg);
				}
			}
		};
		mPushAgent.setMessageHandler(messageHandler);

		/**
		 * 该Handler是在BroadcastReceiver中被调用，故
		 * 如果需启动Activity，需添加Intent.FLAG_ACTIVITY_NEW_TASK
		 * */
		UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler(){
			@Override
			public void dealWithCustomAction(Context context, UMessage msg) {
				// Tapping a notification with a custom action only shows its custom payload as a
				// toast.
				Toast.makeText(context, msg.custom, Toast.LENGTH_LONG).show();
			}
		};
		//使用自定义的NotificationHandler
		mPushAgent.setNotificationClickHandler(notificationClickHandler);
	}
	public static DbUtils getDbUtilsInstance() {
		return mDbUtils;
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		KLog.e();
	}

	public static synchronized SysAppLication getInstance() {
		return instance;
	}

	/**
	 * A name registered twice maps to the newer activity, while both stay in mList.
	 */
	public void addActivity(Activity activity,String Activityname) {
		mList.add(activity);
		mapList.put(Activityname,activity);
	}

	public void exit() {
		try {
			// System.exit in the finally block ends the process even when finishing an activity
			// throws.
			for (Activity activity : mList) {
				if (activity != null)
					activity.finish();
			}
		} catch (Exception e) {
			KLog.e(e.getMessage());
		} finally {
			System.exit(0);
		}
		mList.clear();
	}

	/**
	 * Walks mList from newest down to index 1, finishing and removing each activity above the
	 * named one; with [A,B,C,D] and B named, D then C are finished. Going downward means removals
	 * never shift unvisited indices; index 0 is never finished, and an unknown or unlisted name
	 * does nothing.
	 */
	public void Return_to_location(String nameActivity){
		Activity spActivity = mapList.get(nameActivity);
		if (mList.contains(spActivity)) {
			for (int i = mList.size()-1; i >0; i--){
				Activity ac=mList.get(i);
				if (ac==spActivity){
					return;
				}
				mList.remove(ac);
				ac.finish();
			}
		}
	}

	public void removeactivity(String nameActivity){
		// The name must have been registered with addActivity, or spActivity is null and finish
		// throws NullPointerException; the map entry is kept afterwards.
		Activity spActivity = mapList.get(nameActivity);
		spActivity.finish();
		if (mList.contains(spActivity)) {
			mList.remove(spActivity);
		}
	}


	/**
	 * mCommPackage is static, so it is already initialised when getPackages reads it, though it is
	 * declared below this instance field.
	 */
	private final ReactNativeHost mReactNativeHost =
			new ReactNativeHost(this) {
				@Override
				@Nullable
				protected String getJSBundleFile() {
					// A bundle at the local path wins; otherwise the host's default bundle lookup
					// is used.
					File file = new File(FileConstant.JS_BUNDLE_LOCAL_PATH);
					String s;
					if (file != null && file.exists()) {
						Log.e("hehe","我来了");
						s = FileConstant.JS_BUNDLE_LOCAL_PATH;
					} else {
						s = super.getJSBundleFile();
					}
					return s;
				}
				@Override
				public boolean getUseDeveloperSupport() {
					// DEBUG is the constant false, so developer support is always off.
					return DEBUG;
				}

				@Override
				protected List<ReactPackage> getPackages() {
					return Arrays.<ReactPackage>asList(
							new MainReactPackage(),
							mCommPackage,
							new PickerViewPackage(),
							new BaiduMapPackage(getApplicationContext())
					);
				}
			};
	private static final CommPackage mCommPackage = new CommPackage();
	@Override
	public ReactNativeHost getReactNativeHost() {
		return mReactNativeHost;
	}
	/**
	 * Returns the same CommPackage instance that getPackages registers with the React host.
	 */
	public static CommPackage getReactPackage() {
		return mCommPackage;
	}
}
