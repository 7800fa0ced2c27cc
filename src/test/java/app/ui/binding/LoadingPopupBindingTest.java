/*
 * Inflates LoadingPopupBinding with the application's LayoutInflater under Robolectric, then
 * checks that its progressBar field is the view that ViewIds.progress_bar finds in the inflated
 * root.
 */
package app.ui.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.view.LayoutInflater;

import com.peltazo.widelauncher.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The loading popup's layout inflates under the id that LayoutRes holds and binds its view by ViewIds. */
@RunWith(RobolectricTestRunner.class)
public class LoadingPopupBindingTest {
	@Test
	public void inflatesTheLoadingLayoutAndBindsItsProgressBar() {
		LoadingPopupBinding binding = LoadingPopupBinding.inflate(
				LayoutInflater.from(RuntimeEnvironment.getApplication()));
		assertEquals(ViewIds.progress_bar, binding.progressBar.getId());
		// assertSame, not assertEquals, shows the field holds the very view in the inflated tree,
		// not some other view with that id.
		assertSame(binding.progressBar, binding.getRoot().findViewById(ViewIds.progress_bar));
	}
}
