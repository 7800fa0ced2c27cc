/*
 * Checks that a badge-count broadcast from another app sets and then clears the count on that
 * app's home icon. icon walks the view tree from the decor view for the first matching
 * ShortCutView, and badge reads that icon's count text, or null when it has no count view. Each
 * wait looks the icon up again rather than reusing the view found first, so the check follows
 * whatever icon the home shows at that moment.
 */
package com.peltazo.widelauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import app.launcher.shortcut2.ShortCutView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Badges on the home's app icons. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.StartApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class BadgeTest {
	/** The home's icon of that app. */
	static ShortCutView icon(View view, String packageName) {
		// Only icons with a palette object count, and the package is matched with a trailing
		// underscore: for com.example.mail the prefix is com.example.mail_, which a source id
		// under com.example.mailer does not start with.
		if (view instanceof ShortCutView && ((ShortCutView) view).paletteObject != null
				&& String.valueOf(((ShortCutView) view).getShortCut().getSrcId()).startsWith(packageName + "_"))
			return (ShortCutView) view;
		// Children are searched depth first in order, so the first match in that order wins; a
		// leaf that fails to match yields null.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				ShortCutView found = icon(((ViewGroup) view).getChildAt(i), packageName);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	static String badge(ShortCutView icon) {
		return icon.newCountView == null ? null : icon.newCountView.getText().toString();
	}

	@Test
	public void anotherAppsBadgeBroadcastShowsItsCountOnItsIcon() throws Exception {
		MainActivity activity = AppStart.firstRun().get();
		View decor = activity.getWindow().getDecorView();
		ShortCutView mail = icon(decor, "com.example.mail");
		assertNotNull("mail icon on the home", mail);

		// One receiver takes it, the one the app registers at run time: a badge is handled once.
		Intent badge = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
		assertEquals(1, shadowOf(activity.getApplication()).getReceiversForIntent(badge).size());
		// A count of 3 for the mail package; the wait below expects the icon's count text to read
		// 3.
		activity.sendBroadcast(badge.putExtra("badge_count_package_name", "com.example.mail").putExtra("badge_count", 3));
		assertTrue(AppStart.settle(() -> "3".equals(badge(icon(decor, "com.example.mail")))));

		// A count of 0 clears the badge: the icon then has no count view, so badge returns null.
		activity.sendBroadcast(new Intent("android.intent.action.BADGE_COUNT_UPDATE")
				.putExtra("badge_count_package_name", "com.example.mail").putExtra("badge_count", 0));
		assertTrue(AppStart.settle(() -> badge(icon(decor, "com.example.mail")) == null));
	}
}
