/*
 * Base Application that subclasses complete with the abstract factories and strings. onCreate runs
 * initFramework, which sets up preferences and AppBase, registers event observers, configures
 * logging and display helpers, registers analytics adapters and starts DataManager. It then
 * installs the named text formatters and finally passes "init" to the ext module handler. The
 * order matters because later steps read what earlier ones set up.
 */
package com.qualavik.appframework.base;

import android.app.Application;
import android.content.Context;

import analytics.AnalyticsAdapter;
import analytics.AnalyticsManager;

import notification.DataManager;
import app.dialog.DialogPopupFactory;
import androidx.multidex.MultiDex;
import app.ui.AppLogger;
import app.ui.DisplayUtils;
import app.ui.SharedPrefs;

import billing.BillingAdapter;

import com.qualavik.appframework.pattern.EventDispatcher;
import com.peltazo.widelauncher.NotificationMessageHandler;

import text.format.CommaNumberFormatter;
import text.format.Formatter;
import text.format.LowerCaseFormatter;
import text.format.ObjectParticleFormatter;
import text.format.SubjectParticleFormatter;
import text.format.TopicParticleFormatter;
import text.format.UpperCaseFormatter;

public abstract class AppBaseApplication extends Application {

	/**
	 * Of these abstract members, only createAnalyticsAdapters is called here, from initFramework.
	 */
	public abstract String getAppName();
	public abstract NotificationMessageHandler getLauncherConfig();
	public abstract AnalyticsAdapter[] createAnalyticsAdapters();
	public abstract BillingAdapter getRemoteService();
	public abstract DialogPopupFactory getRootComponent();
	public abstract String getResourceString(int strId);
	public abstract DefaultProtocolHandler getPlatformFactory();
	
	/**
	 * Empty by default; AppNoopEventObserver calls it when event 10002 is dispatched, as
	 * AppRefreshEventObserver calls onReady on 10003.
	 */
	public void onPreInit() {
	}
	
	public void onReady() {
	}
	
	@Override
	public final void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Runs after super.attachBaseContext so the base context is already set when MultiDex
		// receives this application.
		MultiDex.install(this);
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		initFramework();
	}
	
	public void initFramework() {
		// Preferences are initialised first, because the logger setup below reads the canLog flag
		// through SharedPrefs.
		SharedPrefs.initPref(this);
		AppBase.getInstance().init(this);
		
		EventDispatcher.getInstance().registerObserver(10002, new AppNoopEventObserver(this));
		EventDispatcher.getInstance().registerObserver(10003, new AppRefreshEventObserver(this));
		
		AppLogger.init("WideLauncher", SharedPrefs.getConfigBool(this, "canLog", false));
		DisplayUtils.init(this);
		
		// The returned array must not be null, or the for-each loop throws NullPointerException;
		// every adapter is registered before AnalyticsManager.init runs.
		AnalyticsAdapter[] adapters = createAnalyticsAdapters();
		for (AnalyticsAdapter ada : adapters)
			AnalyticsManager.getInstance().registerAnalyticsAdapter(ada);
		AnalyticsManager.getInstance().init(this);
		
		DataManager.getInstance().init(this);
		
		// These keys are the names DataTextView looks up with Formatter.getFormatter when a
		// placeholder lists formatters, as in "[[name]comma,upper]".
		Formatter.registerFormatter("comma", new CommaNumberFormatter());
		Formatter.registerFormatter("iga", new SubjectParticleFormatter());
		Formatter.registerFormatter("eunnun", new TopicParticleFormatter());
		Formatter.registerFormatter("eulrul", new ObjectParticleFormatter());
		Formatter.registerFormatter("lower", new LowerCaseFormatter());
		Formatter.registerFormatter("upper", new UpperCaseFormatter());
		
		AppBase.getInstance().callExtModuleHandler("init", null);
	}
	
	}
