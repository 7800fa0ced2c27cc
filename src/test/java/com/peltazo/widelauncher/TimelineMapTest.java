/*
 * Seeds five Place items, four within a few thousandths of a degree of each other and one far
 * away. It opens the map from the timeline popup and checks how MapsActivity draws them. The first
 * test expects the four close places to merge into one marker titled "4" beside the lone one, and
 * expects a click on that cluster to show all five at zoom 18. The second test taps the nearby
 * menu item and checks the coordinates in the started intent's data against computeCenter. Markers
 * are read reflectively from the map object.
 */
package com.peltazo.widelauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import app.launcher.AppPrefs;
import app.timeline.TimelineDatabase;
import app.timeline.TimelineItemType;
import app.ui.SharedPrefs;
import com.google.android.gms.maps.model.Marker;
import com.peltazo.widelauncher.popups.TimelinePopup;
import com.peltazo.widelauncher.timeline.maps.MapsActivity;
import com.peltazo.widelauncher.timeline.timeline.TimeLineItemBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** The timeline's places on the map (the maps stand-in): near ones clustered, a cluster opened by its marker. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.StartApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class TimelineMapTest {
	@Test
	public void placesShowClusteredAndAClusterOpensFromItsMarker() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(TimelineOpenTest.LOG_PERMISSIONS);
		for (String place : new String[] { "35.1796|129.0749", "35.1806|129.0749", "35.1796|129.0756", "35.1806|129.0756",
				"37.5665|126.978" })
			TimelineDatabase.addTimelineItem(app, new TimeLineItemBase(TimelineItemType.Place, System.currentTimeMillis(), "", place));
		ActivityController<MainActivity> home = TimelineOpenTest.home();
		AppPrefs.getInstance().setTimelineLogEnabled(true);
		// Both tests store a previous location close to the four near places before the timeline
		// opens.
		SharedPrefs.setConfigString(app, "prev_location_lat", "35.18");
		SharedPrefs.setConfigString(app, "prev_location_lng", "129.07");
		TimelinePopup timeline = TimelineOpenTest.openTimeline(home);

		timeline.binding.btnShowMap.performClick();
		// The map button starts an intent, and the test builds MapsActivity itself from that
		// intent.
		Intent intent = shadowOf(home.get()).getNextStartedActivity();
		MapsActivity map = Robolectric.buildActivity(MapsActivity.class, intent).setup().get();
		assertTrue("places marked", AppStart.settle(() -> map.googleMap != null && markers(map).size() == 2));
		// Marker order is not assumed: whichever of the two carries "4" is the cluster, and the
		// other is the lone place.
		Marker cluster = markers(map).get(0).getTitle().equals("4") ? markers(map).get(0) : markers(map).get(1);
		assertEquals("4", cluster.getTitle());

		// Invokes the cluster manager's click handler directly instead of tapping the map.
		map.clusterManager.onMarkerClick(cluster);
		assertTrue("cluster opened", AppStart.settle(() -> markers(map).size() == 5));
		assertEquals(18f, map.googleMap.getCameraPosition().zoom, 0f);
	}

	@Test
	public void nearbyOpensTheMapsAppAtTheMapsCentre() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(TimelineOpenTest.LOG_PERMISSIONS);
		TimelineDatabase.addTimelineItem(app, new TimeLineItemBase(TimelineItemType.Place, System.currentTimeMillis(), "", "35.1796|129.0749"));
		ActivityController<MainActivity> home = TimelineOpenTest.home();
		AppPrefs.getInstance().setTimelineLogEnabled(true);
		SharedPrefs.setConfigString(app, "prev_location_lat", "35.18");
		SharedPrefs.setConfigString(app, "prev_location_lng", "129.07");
		TimelinePopup timeline = TimelineOpenTest.openTimeline(home);
		timeline.binding.btnShowMap.performClick();
		MapsActivity map = Robolectric.buildActivity(MapsActivity.class, shadowOf(home.get()).getNextStartedActivity()).setup().get();
		assertTrue("place marked", AppStart.settle(() -> map.googleMap != null && !markers(map).isEmpty()));

		AppStart.tap(map.findViewById(ViewIds.googlemapmenu_nearby));
		Intent maps = shadowOf(map).getNextStartedActivity();
		// The scheme-specific part is cut at the first '?' and then split at the comma, so
		// "35.18,129.07?q=x" gives 35.18 and 129.07. The zero tolerance below means the written
		// numbers must parse back to exactly the computed centre.
		String[] at = maps.getData().getSchemeSpecificPart().split("\\?")[0].split(",");
		double[] centre = new double[2];
		map.computeCenter(centre);
		assertEquals(centre[0], Double.parseDouble(at[0]), 0);
		assertEquals(centre[1], Double.parseDouble(at[1]), 0);
	}

	/**
	 * Reads the map object's private "markers" list through reflection, since the assertions count
	 * and inspect what was drawn.
	 */
	private static List<Marker> markers(MapsActivity map) {
		return ReflectionHelpers.getField(map.googleMap, "markers");
	}
}
