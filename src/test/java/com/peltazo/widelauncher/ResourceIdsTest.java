/*
 * Reads the rows of resources.tsv, each a resource type and a space-separated list of names. For
 * each name it takes the int id from the holder classes mapped to that type and asks Resources
 * which type and entry the id belongs to. It then walks the styleable holders, where each int
 * field named Array_attr is an index into the int[] field named by the prefix, and that slot must
 * resolve to attr/attr. Mismatches are collected rather than thrown, so one run reports all of
 * them.
 */
package com.peltazo.widelauncher;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every string and other resource the code reads (resources.tsv) resolves under the id its holder
 * class keeps, to a resource of that type and name; every attribute of the styleable arrays too.
 */
@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {
	/**
	 * Maps a resource type to the holder classes that may keep its ids; id and layout reuse
	 * LayoutInflationTest's lists, and string has four holders.
	 */
	static final Map<String, String[]> HOLDERS = new HashMap<>();
	static {
		HOLDERS.put("anim", new String[] { "com.peltazo.widelauncher.AnimationResIds" });
		HOLDERS.put("array", new String[] { "com.peltazo.widelauncher.ArrayResIds" });
		HOLDERS.put("bool", new String[] { "com.peltazo.widelauncher.BoolResIds" });
		HOLDERS.put("color", new String[] { "com.peltazo.widelauncher.ColorResIds" });
		HOLDERS.put("dimen", new String[] { "com.peltazo.widelauncher.DimenResIds" });
		HOLDERS.put("drawable", new String[] { "com.peltazo.widelauncher.DrawableIds" });
		HOLDERS.put("id", LayoutInflationTest.ID_HOLDERS);
		HOLDERS.put("integer", new String[] { "com.peltazo.widelauncher.IntegerRes" });
		HOLDERS.put("layout", LayoutInflationTest.LAYOUT_HOLDERS);
		HOLDERS.put("menu", new String[] { "com.peltazo.widelauncher.MenuRes" });
		HOLDERS.put("mipmap", new String[] { "com.peltazo.widelauncher.DrawableRes" });
		HOLDERS.put("string", new String[] { "com.peltazo.widelauncher.StringResourceIds", "billing.StringResources",
				"app.photoselect.StringIds", "app.resources.ResourceIds" });
	}

	@Test
	public void everyStringAndResourceTheCodeReadsResolvesUnderItsHoldersId() throws Exception {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		List<String> failures = new ArrayList<>();
		for (String[] row : LayoutInflationTest.rows("resources.tsv")) {
			for (String name : row[1].split(" ")) {
				// The holder lookup uses the row's type, so a name is only searched among the
				// holders of its own type.
				int id = LayoutInflationTest.holderValue(HOLDERS.get(row[0]), name);
				try {
					// The id must lead back to the same type and name; an id that resolves to
					// another resource is reported under its real name.
					if (!(row[0] + "/" + name).equals(res.getResourceTypeName(id) + "/" + res.getResourceEntryName(id)))
						failures.add(row[0] + "/" + name + " is " + res.getResourceName(id));
					// Reading the string forces it to load, so an id with no value throws
					// NotFoundException here.
					if (row[0].equals("string")) res.getString(id);
				} catch (Resources.NotFoundException e) {
					failures.add(row[0] + "/" + name + ": " + e.getMessage());
				}
			}
		}
		for (String holder : new String[] { "com.peltazo.widelauncher.StyleableRes", "app.resources.StyleableIds" }) {
			Class<?> styleables = Class.forName(holder);
			for (Field field : styleables.getFields()) {
				// For a field Foo_bar, the first underscore splits it into array Foo and attribute
				// bar. Fields with no underscore, the int[] arrays themselves and non-static
				// fields are skipped.
				int split = field.getName().indexOf('_');
				if (split < 0 || field.getType() != int.class || !Modifier.isStatic(field.getModifiers())) continue;
				int[] attrs = (int[]) styleables.getField(field.getName().substring(0, split)).get(null);
				String attr = field.getName().substring(split + 1);
				// The field's value is the index into the array, and the slot holds the
				// attribute's id.
				int id = attrs[field.getInt(null)];
				if (!("attr/" + attr).equals(res.getResourceTypeName(id) + "/" + res.getResourceEntryName(id)))
					failures.add(field.getName() + " is " + res.getResourceName(id));
			}
		}
		// All failures are joined with newlines into the assertion message.
		assertTrue(String.join("\n", failures), failures.isEmpty());
	}
}
