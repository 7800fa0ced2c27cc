/*
 * Checks that a DataTextView finds its value by name through the shared DataProviderRegistry and
 * formats it through a registered formatter. It must update on every change and stop observing
 * once it leaves the screen.
 */
package com.qualavik.appframework.controls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import observable.IntData;
import provider.DataProvider;
import provider.DataProviderRegistry;
import text.format.CommaNumberFormatter;
import text.format.Formatter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A data-bound text finds its value by name among the registered providers and follows it, the
 * way the home screen shows the cookie count (MainActivity's @Data myCookies).
 */
@RunWith(RobolectricTestRunner.class)
public class DataTextViewBindingTest {
	final DataProvider provider = new DataProvider();

	@After
	public void unregister() {
		// The registry is shared, so the provider is removed after each test and no later test
		// sees its data.
		DataProviderRegistry.getInstance().removeDataProvider(provider);
	}

	@Test
	public void showsTheRegisteredValueAndFollowsItsChanges() {
		// The name "comma" ties the formatter to the format string below. "[[myCookies]comma]
		// cookies" with 1234 gives "1,234 cookies".
		Formatter.registerFormatter("comma", new CommaNumberFormatter());
		IntData myCookies = new IntData(1234);
		provider.addData("myCookies", myCookies);
		DataProviderRegistry.getInstance().addDataProvider(provider);

		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		DataTextView view = new DataTextView(activity);
		view.setFormatString("[[myCookies]comma] cookies");
		activity.setContentView(view);
		assertEquals("1,234 cookies", view.getText().toString());

		// The text is checked right after the change, with no looper step in between, so the
		// update must happen at once.
		myCookies.setValue(20000);
		assertEquals("20,000 cookies", view.getText().toString());

		// A view taken off the screen stops listening.
		activity.setContentView(new DataTextView(activity));
		assertTrue(myCookies.observers.isEmpty());
	}
}
