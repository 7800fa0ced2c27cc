/*
 * Reads layouts.tsv, where each row gives a layout, a binding class or "-", the view classes it
 * needs or "-", and id=class pairs or "-". For each row it inflates the layout, checks every
 * listed view's id and type, checks that every RecyclerView has a layout manager unless it is
 * exempted, and then calls the binding's static bind. Names are resolved by reflection through
 * holder classes, so the table and the holders must use the same field names. Rows whose view
 * classes can't load are only printed as pending. Every other problem goes into one list, so a
 * single run reports all failures.
 */
package com.peltazo.widelauncher;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Every layout the code reaches (layouts.tsv) inflates under the id its holder keeps, with each view
 * that its binding class or its caller looks up, of the type they cast it to; the binding class, where
 * it is built, binds it; each list has its layout manager. A layout that names a view class not yet in
 * the compile set is pending.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutInflationTest {
	/**
	 * holderValue searches these in order, and the first holder with a matching public static
	 * field wins, so a name kept by two holders resolves to the earlier one.
	 */
	static final String[] LAYOUT_HOLDERS = { "com.peltazo.widelauncher.LayoutRes", "app.photoselect.LayoutIds" };
	static final String[] ID_HOLDERS = { "com.peltazo.widelauncher.ViewIds", "app.photoselect.ViewIds",
			"com.qualavik.appframework.base.ViewIds" };

	/** Lists whose code sets their layout manager, and lists no code fills (no adapter). */
	static final java.util.Set<String> LISTS_SET_BY_CODE = new java.util.HashSet<>(java.util.Arrays.asList(
			"activity_new_my_room_edit/item_list_view", "popup_color_picker/color_list", "popup_palette_color_picker/color_list",
			"popup_text_applet_color_picker/color_list", "popup_icon_pack/icon_list_view", "popup_select_icon_image/list_view",
			"popup_select_sticker_image/list_view", "popup_crop_photo/list_view"));

	@Test
	public void everyLayoutTheCodeReachesInflatesWithTheViewsItsCodeLooksUp() throws Exception {
		// A layout with a <fragment> needs a FragmentActivity, which needs androidx.lifecycle on the class path.
		Activity activity;
		// Stays true unless FragmentActivity fails to link. When it is false, allLoadable reports
		// Fragment subclasses as not loadable, so layouts that embed them become pending instead
		// of failing to inflate.
		boolean fragments = true;
		try {
			activity = Robolectric.buildActivity(FragmentActivity.class).create().get();
		} catch (LinkageError e) {
			activity = Robolectric.buildActivity(Activity.class).create().get();
			fragments = false;
		}
		// The theme is set before the inflater is taken, so theme attributes that the layouts
		// refer to can resolve.
		activity.setTheme(R.style.AppTheme);
		LayoutInflater inflater = activity.getLayoutInflater();
		List<String> failures = new ArrayList<>();
		List<String> pending = new ArrayList<>();
		// Column 0 is the layout name, 1 the binding class's simple name, 2 the comma-separated
		// view classes the layout needs, and 3 the space-separated id=class pairs; "-" marks an
		// empty column.
		for (String[] row : rows("layouts.tsv")) {
			String layout = row[0];
			if (!row[2].equals("-") && !allLoadable(row[2].split(","), fragments)) {
				pending.add(layout);
				continue;
			}
			View root;
			try {
				// Passing a throwaway FrameLayout as parent with attachToRoot false lets the XML's
				// layout params apply without adding the root anywhere; any RuntimeException is
				// recorded and the row is skipped.
				root = inflater.inflate(holderValue(LAYOUT_HOLDERS, layout), new FrameLayout(activity), false);
			} catch (RuntimeException e) {
				failures.add(layout + ": " + e);
				continue;
			}
			if (!row[3].equals("-")) {
				for (String view : row[3].split(" ")) {
					// For a pair such as "list_view=android.widget.ListView", the id is the text
					// before the first '=' and the class name is everything after it.
					String id = view.substring(0, view.indexOf('='));
					Class<?> type = Class.forName(view.substring(id.length() + 1));
					int idValue = holderValue(ID_HOLDERS, id);
					// A looked-up id may belong to the root itself, so the root is compared before
					// its children are searched.
					View found = root.getId() == idValue ? root : root.findViewById(idValue);
					// A null result means the id is missing, and a wrong class means a caller's
					// cast would fail; both are recorded with what was actually found.
					if (found == null || !type.isInstance(found))
						failures.add(layout + ": " + id + " is " + found + ", not a " + type.getSimpleName());
				}
			}
			for (androidx.recyclerview.widget.RecyclerView list : AppStart.findViews(root, androidx.recyclerview.widget.RecyclerView.class)) {
				// Names take the form "layout/entryName" to match LISTS_SET_BY_CODE. A list
				// without an id gets "(no id)" and so can never be exempted.
				String name = layout + "/" + (list.getId() == View.NO_ID ? "(no id)" : activity.getResources().getResourceEntryName(list.getId()));
				if (list.getLayoutManager() == null && !LISTS_SET_BY_CODE.contains(name))
					failures.add(name + " lists nothing: it has no layout manager");
			}
			// The binding runs only when its class loads. Only exceptions thrown inside bind are
			// unwrapped and collected; a missing bind method or any other reflection error
			// propagates and fails the test at once.
			if (!row[1].equals("-") && loadable("app.ui.binding." + row[1])) {
				try {
					Class.forName("app.ui.binding." + row[1]).getMethod("bind", View.class).invoke(null, root);
				} catch (InvocationTargetException e) {
					failures.add(layout + ": " + row[1] + ".bind: " + e.getCause());
				}
			}
		}
		// Pending layouts are reported but never asserted on.
		System.out.println("Layouts pending on view classes not yet built: " + pending);
		// Failures are joined one per line so the assertion message lists them all.
		assertTrue(String.join("\n", failures), failures.isEmpty());
	}

	/** Reads a tab-separated file of this package's test resources, comment lines left out. */
	static List<String[]> rows(String name) throws Exception {
		List<String[]> rows = new ArrayList<>();
		// The name is resolved relative to this class's package among the test resources.
		try (BufferedReader in = new BufferedReader(new InputStreamReader(
				LayoutInflationTest.class.getResourceAsStream(name), StandardCharsets.UTF_8))) {
			for (String line; (line = in.readLine()) != null; ) {
				// Lines starting with '#' and empty lines are skipped; every other line is split
				// on tabs.
				if (!line.startsWith("#") && !line.isEmpty()) rows.add(line.split("\t"));
			}
		}
		return rows;
	}

	/** The value of the field that the first of these holder classes to have it keeps for name. */
	static int holderValue(String[] holders, String name) throws Exception {
		for (String holder : holders) {
			try {
				// getInt(null) reads a static field; only NoSuchFieldException moves the search on
				// to the next holder.
				return Class.forName(holder).getField(name).getInt(null);
			} catch (NoSuchFieldException e) {
				// the next holder
			}
		}
		// An AssertionError fails the whole test at once instead of being added to the collected
		// failures.
		throw new AssertionError("no holder keeps " + name);
	}

	static boolean allLoadable(String[] classNames, boolean fragments) throws ClassNotFoundException {
		for (String name : classNames) {
			if (!loadable(name)) return false;
			// Class.forName here also initializes the class; this only runs after loadable has
			// succeeded for the same name.
			if (!fragments && androidx.fragment.app.Fragment.class.isAssignableFrom(Class.forName(name))) return false;
		}
		return true;
	}

	static boolean loadable(String className) {
		try {
			// Passing false loads the class without running its static initializers. LinkageError
			// is also caught, so a class whose dependencies are missing counts as not loadable.
			Class.forName(className, false, LayoutInflationTest.class.getClassLoader());
			return true;
		} catch (ClassNotFoundException | LinkageError e) {
			return false;
		}
	}
}
