/*
 * Holds process-wide app state behind a lazily created singleton: the application, language,
 * country, udid, ad id and handlers obtained from the application. init must run before the URL,
 * popup and handler getters, because those read app. init also starts the udid and ad id lookups,
 * whose listeners later write udid and adId back here and dispatch events. The photo URL helpers
 * take ProtocolHandler.formatPhotoUrl's result and rewrite path segments in it.
 */
package com.qualavik.appframework.base;

import android.content.Context;

import com.qualavik.appframework.pattern.EventDispatcher;

import inapp.InAppAdapter;
import commands.AdIdCommand;
import commands.UdidCommand;
import app.http.ProtocolHandler;
import notification.MessageHandler;
import popup.PopupFactory;
import app.resources.ResourceIds;
import app.ui.SharedPrefs;

import java.util.Locale;
import java.util.Random;

public final class AppBase
{
	public Random random;
	public PopupFactory commonPopupHandler;
	public ProtocolHandler protocolHandler;
	public String udid;
	public AppBaseApplication app;
	public String packageName;
	public String langType;
	public String country;
	public String adId;
	public static AppBase instance;
	public MessageHandler fcmMessageHandler;

	/**
	 * The method is synchronized, so concurrent first calls create a single instance. Its Random
	 * is seeded from the clock only once.
	 */
	public static synchronized AppBase getInstance() {
		if (instance == null) {
			AppBase appBase = new AppBase();

			appBase.random = new Random();
			appBase.random.setSeed(System.currentTimeMillis());
			instance = appBase;
		}
		return instance;
	}

	public void callExtModuleHandler(String fromModule, Object additional) {
		// No extension module handling.
	}

	public void init(AppBaseApplication app) {
		this.app = app;
		packageName = app.getPackageName();
		// The stored code is read before anything is written. When it differs from lang_code,
		// app.onPreInit runs and the new code is saved. A first run only saves the code and never
		// calls onPreInit.
		String curLangType = SharedPrefs.getConfigString(this.app, "langType", null);
		String langType = getString(ResourceIds.lang_code);
		this.langType = langType;
		if (curLangType == null) {
			SharedPrefs.setConfigString(this.app, "langType", langType);
		}
		country = Locale.getDefault().getCountry().toUpperCase();
		if (curLangType != null && !curLangType.equals(langType)) {
			app.onPreInit();
			SharedPrefs.setConfigString(this.app, "langType", langType);
		}
		// With no stored udid, UdidCommandListener dispatches event 10000 once the command
		// finishes. Otherwise event 10000 is dispatched here at once, so listeners get it either
		// way.
		this.udid = this.app.getSharedPreferences("openudid_prefs", 0).getString("openudid", null);
		if (this.udid == null) {
			UdidCommand udidCommand = new UdidCommand(5000L);
			udidCommand.setOnCommandResult(new UdidCommandListener(this));
			udidCommand.execute();
		} else {
			EventDispatcher.getInstance().dispatchEvent(10000, this.udid);
		}
		// The ad id lookup always runs, and adId stays null until AdIdCommandListener receives
		// info.
		AdIdCommand adIdCommand = new AdIdCommand();
		adIdCommand.setOnCommandResult(new AdIdCommandListener(this));
		adIdCommand.execute();
		fcmMessageHandler = app.getLauncherConfig();
	}

	public String getAPIUrl(String requestPath) {
		return getProtocolHandler().formatAPIUrl(requestPath);
	}

	public String getResUrl(String path) {
		return getProtocolHandler().formatResUrl(path);
	}

	public String getWepPageUrl(String path) {
		return getProtocolHandler().formatWebPageUrl(path);
	}

	public String getPhotoUrl(String photoPath) {
		return getProtocolHandler().formatPhotoUrl(photoPath);
	}

	public String getThumbnailPhotoUrl(String photoPath) {
		photoPath = getProtocolHandler().formatPhotoUrl(photoPath);
		if (photoPath == null) {
			return null;
		}
		// For example, a url with upload/img/a.jpg comes back with upload/thumb/a.jpg. A url
		// without that segment comes back unchanged.
		return photoPath.replace("upload/img/", "upload/thumb/");
	}

	public String getLargeThumbnailPhotoUrl(String photoPath) {
		photoPath = getProtocolHandler().formatPhotoUrl(photoPath);
		if (photoPath == null) {
			return null;
		}
		return photoPath.replace("upload/img/", "upload/medium/");
	}

	public String getLargePhotoUrl(String photoPath) {
		photoPath = getProtocolHandler().formatPhotoUrl(photoPath);
		// Every .jpg occurrence is rewritten, so a.jpg becomes a_l.jpg. An empty or null formatted
		// path gives null.
		if (photoPath == null || photoPath.length() == 0) {
			return null;
		}
		return photoPath.replace(".jpg", "_l.jpg");
	}

	public String getLangType() {
		return langType;
	}

	public String getCountry() {
		return country;
	}

	public ProtocolHandler getProtocolHandler() {
		// The handler is taken from the application on first use and cached. This is not
		// synchronized and needs init to have set app.
		ProtocolHandler handler = this.protocolHandler;
		if (handler == null) {
			handler = app.getPlatformFactory();
			this.protocolHandler = handler;
		}
		return handler;
	}

	public PopupFactory getCommonPopupHandler() {
		PopupFactory commonPopupFactory = commonPopupHandler;
		if (commonPopupFactory == null) {
			commonPopupFactory = app.getRootComponent();
			commonPopupHandler = commonPopupFactory;
		}
		return commonPopupFactory;
	}

	public String getMemeberUid() {
		return app.getAppName();
	}

	public String getPackageName() {
		return packageName;
	}

	public int getRandomInt(int upperLimit) {
		// A limit of 1 or less gives 0, which avoids nextInt's exception for bounds of 0 or below.
		// Otherwise the result runs from 0 to upperLimit minus 1, so 6 gives 0 to 5.
		return upperLimit <= 1 ? 0 : random.nextInt(upperLimit);
	}

	public String getUdId() {
		return udid;
	}

	public String getAdId() {
		return adId;
	}

	public void setAdId(String adId) {
		this.adId = adId;
	}

	public Context getContext() {
		return app;
	}

	public String getString(int resId) {
		return app.getString(resId);
	}

	public String getAppResString(int resId) {
		return app.getResourceString(resId);
	}

	public void logout() {
		// Event 10002 is dispatched before the preferences are cleared, and event 10003 after.
		EventDispatcher.getInstance().dispatchEvent(10002, null);
		SharedPrefs.clearAll(AppBase.getInstance().getContext());
		EventDispatcher.getInstance().dispatchEvent(10003, null);
	}

	public MessageHandler getFCMMessageHandler() {
		return fcmMessageHandler;
	}

	public InAppAdapter getInAppAdapter() {
		return app.getRemoteService();
	}
}
