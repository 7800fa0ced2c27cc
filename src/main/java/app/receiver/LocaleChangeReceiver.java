/*
 * Watches locale broadcasts and acts only on a real change, compared against the static
 * currentLocale; a change triggers an app-list reload and a locale event through the dispatcher.
 */
package app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Locale;

import app.launcher.task.AppListCommandType;
import app.launcher.task.AppListUpdateListener;
import app.launcher.task.LoadAppListCommand;

import com.qualavik.appframework.pattern.EventDispatcher;
import app.launcher.LauncherHelper;

/**
 * When the system language changes, reloads the app list (its names change with it) and tells
 * the app (event 1107: the internal widgets are rebuilt in the new language). currentLocale is
 * the locale the app last took in.
 */
public class LocaleChangeReceiver extends BroadcastReceiver {
	/**
	 * Null until updateCurrentLocale first runs; equals against null is false, so in that case the
	 * first broadcast always proceeds.
	 */
	public static Locale currentLocale;

	public static void updateCurrentLocale() {
		currentLocale = Locale.getDefault();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Locale.getDefault().equals(currentLocale)) return;
		// Updated before the reload and the dispatch, so the event carries the new locale and a
		// repeated broadcast with the same locale is ignored.
		updateCurrentLocale();
		LoadAppListCommand command = new LoadAppListCommand(AppListCommandType.LocaleChange);
		command.setOnCommandResult(new AppListUpdateListener());
		command.execute();
		EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_LOCALE_CHANGED, currentLocale);
	}
}
