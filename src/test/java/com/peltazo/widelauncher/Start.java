/*
 * Launches the app from its HOME intent, waits until its first screen shows content or a popup,
 * and draws that screen into target/start.png. Native graphics mode makes the saved picture hold
 * real pixels.
 */
package com.peltazo.widelauncher;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The README's start command (mvn -o test -Dtest=Start): the backend replacement, then the app from
 * its HOME launch intent until the first screen settles, drawn into target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = AppStart.StartApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class Start {
	@Test
	public void startsTheAppAndSavesItsFirstScreen() throws Exception {
		MainActivity activity = AppStart.launchHome().get();
		// The screen counts as settled once the content view is set up or any popup shows,
		// whichever comes first.
		assertTrue("first screen", AppStart.settle(() -> activity.contentViewInitialized || activity.getPopupController().hasPopupView()));
		File file = new File("target/start.png");
		AppStart.saveScreenshot(activity, file);
		assertTrue(file.length() > 0);
	}
}
