/*
 * Drives the tile home of a returning user, places built-in applets and app widgets by dragging
 * them out of the all-apps drawer, and checks what each shows and what a tap on it starts. Each
 * test's home comes from start and is torn down in finish once background commands stop. drop
 * opens the drawer, clears its first-use guide, picks a tab, pages until the wanted item is on
 * screen and drags it onto the page; placed then waits for the resulting view. Results from
 * outside come from Robolectric shadows, a contacts provider defined here and an in-process HTTP
 * server.
 */
package com.peltazo.widelauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.view.MotionEvent;
import android.view.View;
import androidx.viewpager.widget.ViewPager;
import java.util.function.Predicate;

import app.launcher.editor.TileHomeFragment;
import app.launcher.palette.BasePaletteView;
import app.launcher.shortcut.PageLauncherView;
import app.launcher.shortcut.WidgetLauncherView;
import com.peltazo.widelauncher.popups.SearchLauncherView;
import com.qualavik.appframework.pattern.EventDispatcher;
import popup.DialogPopupView;
import app.widget.CalendarControl;
import app.launcher.LauncherModel;
import app.widget.ContactControl;
import app.widget.SmartAroundWidget;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Location;
import android.location.LocationManager;
import android.provider.ContactsContract;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import com.peltazo.widelauncher.popups.ContactSelectPopup;
import com.peltazo.widelauncher.popups.FilterPopup;
import com.peltazo.widelauncher.popups.ItemMenuPopup2;
import com.peltazo.widelauncher.popups.ItemMenuType;
import app.widget.BrunchWidget;
import app.widget.NaverTrendControl;
import com.peltazo.widelauncher.data.NewsKeyword;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import org.robolectric.RuntimeEnvironment;
import com.peltazo.widelauncher.launcher.object.WidgetPreview;
import com.peltazo.widelauncher.launcher.object.PaletteObject;
import android.os.Parcel;
import app.widget.FortuneWidget;
import app.widget.PhotoStickerView;
import app.widget.PostItWidget;
import app.widget.UrlBookmarkView;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import com.peltazo.widelauncher.launcher.object.Control;
import com.peltazo.widelauncher.popups.PostItViewerPopup;
import com.peltazo.widelauncher.popups.SayingPopupView;
import com.peltazo.widelauncher.popups.UrlInputPopup;
import com.peltazo.widelauncher.popups.IconSelectPopup;
import com.sun.net.httpserver.HttpServer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/** The widgets' and built-in applets' jobs, on the tile home of a returning user. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.StartApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class WidgetsTest {
	/**
	 * The home's controller, kept so that finish can pause, stop and destroy it.
	 */
	ActivityController<MainActivity> home;
	MainActivity activity;
	/**
	 * The tile home, reached through the activity's main UI handler; its page view is where
	 * applets are dropped and looked for.
	 */
	TileHomeFragment tiles;

	/**
	 * Provider of the test weather widget, installed by installWidget and matched in the drawer by
	 * this component.
	 */
	static final ComponentName WEATHER = new ComponentName("com.example.weather", "com.example.weather.WeatherWidget");

	@Before
	public void start() throws Exception {
		home = AppStart.startTileHome();
		activity = home.get();
		// The cast holds only while the home shows the tile layout, and every helper below relies
		// on it through pageView.
		tiles = (TileHomeFragment) activity.mainUiHandler;
	}

	/** The home closes at the test's end, with what it still does in the background, so that no window of it outlives the test. */
	@After
	public void finish() throws Exception {
		AppStart.settle(() -> !AppStart.commandsRunning());
		home.pause().stop().destroy();
	}

	/**
	 * The built-in applet of that type, held in the drawer's applet tab (its pages flipped until the
	 * applet shows) and dropped on the page; its view there.
	 */
	<T extends View> T addApplet(int cType, Class<T> type) throws Exception {
		drop(cType);
		return placed(type);
	}

	/** The same drag, the applet dropped on the page. */
	void drop(int cType) throws Exception {
		// Tab 3 is the drawer's applet tab; an item there is matched by its built-in type through
		// TileHomeTest.applet.
		drop(3, v -> TileHomeTest.applet(v, cType));
	}

	/** The first item of that drawer tab that matches, dragged onto the page. */
	void drop(int tab, Predicate<BasePaletteView> item) throws Exception {
		// Dispatching this event is what brings up the drawer, which the next wait checks for.
		EventDispatcher.getInstance().dispatchEvent(1114, "all_apps");
		// Its first-use guide shows the first time.
		assertTrue("drawer", AppStart.settle(() -> AppStart.findPopup(activity, DialogPopupView.class) != null
				|| TileHomeTest.find(activity.launcherPopupView, SearchLauncherView.class, v -> true) != null));
		// When the guide is present, it is confirmed away before the drawer is used.
		if (AppStart.findPopup(activity, DialogPopupView.class) != null)
			AppStart.confirm(activity);
		SearchLauncherView drawer = TileHomeTest.find(activity.launcherPopupView, SearchLauncherView.class, v -> true);
		// Clicking the tab button shows that tab. The wait then holds until at least one palette
		// item is inside the drawer.
		drawer.tabButtons[tab].performClick();
		assertTrue("drawer tab", AppStart.settle(() -> TileHomeTest.find(drawer, BasePaletteView.class, v -> true) != null));
		ViewPager pages = TileHomeTest.find(drawer, PageLauncherView.class, v -> true).viewPager;
		// An item counts as on screen only when the x of its centre lies strictly between 0 and
		// the drawer's width, so matches on pages scrolled off to either side are skipped.
		Predicate<BasePaletteView> onScreen = v -> item.test(v) && AppStart.centre(v)[0] > 0 && AppStart.centre(v)[0] < drawer.getWidth();
		// Pages are visited from 0 upwards. The loop stops at the first page where a matching item
		// is on screen, or after the adapter's last page; if nothing matches, the assertion below
		// fails.
		for (int i = 0; TileHomeTest.find(drawer, BasePaletteView.class, onScreen) == null && i < pages.getAdapter().getCount(); i++) {
			// The page is switched without a smooth scroll, then the looper is idled so the page's
			// views are laid out before the next search.
			pages.setCurrentItem(i, false);
			AppStart.settle(AppStart::idle);
		}
		BasePaletteView applet = TileHomeTest.find(drawer, BasePaletteView.class, onScreen);
		assertTrue("drawer item", applet != null);
		// A long press starts the drag, and the move of 80 by 80 is what the dragging flag is
		// checked after.
		AppStart.longPress(applet);
		AppStart.touch(applet, MotionEvent.ACTION_MOVE, 80, 80);
		assertTrue("dragging", applet.dragging);
		// dropOn hands the drag to the tile page, and the later ACTION_UP at the same offset ends
		// the gesture.
		AppStart.dropOn(TileHomeTest.pageView(tiles), applet);
		AppStart.touch(applet, MotionEvent.ACTION_UP, 80, 80);
	}

	/** The applet's view of that type on the page, once it shows. */
	<T extends View> T placed(Class<T> type) throws Exception {
		// The message names the class, for example "CalendarControl placed", so a failure tells
		// which applet never showed.
		assertTrue(type.getSimpleName() + " placed", AppStart.settle(() -> onPage(type) != null));
		return onPage(type);
	}

	<T extends View> T onPage(Class<T> type) {
		// Only the page view is searched, so matching views inside the drawer or popups don't
		// count.
		return TileHomeTest.find(TileHomeTest.pageView(tiles), type, v -> true);
	}

	/** A tap (twice: a double tap) on the view, as the window hands it on. */
	static void tap(View view, int times) {
		// Each tap is a down and an up at 0, 0, followed by 50 ms of main-looper time. With times
		// set to 2, the two taps land 50 ms apart.
		for (int i = 0; i < times; i++) {
			AppStart.touch(view, MotionEvent.ACTION_DOWN, 0, 0);
			AppStart.touch(view, MotionEvent.ACTION_UP, 0, 0);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}

	@Test
	public void aCalendarAppletShowsThisMonth() throws Exception {
		CalendarControl calendar = addApplet(530, CalendarControl.class);
		// The calendar is checked only after hasRendered turns true; its image view must then hold
		// a drawable.
		assertTrue("drawn", AppStart.settle(() -> calendar.hasRendered));
		assertTrue(calendar.viewHolder.ivCalendar.getDrawable() != null);
	}

	@Test
	public void aStickyNoteIsWrittenInItsViewerAndShowsTheText() throws Exception {
		PostItWidget note = addApplet(515, PostItWidget.class);
		// One tap opens the note's viewer. The text typed there is expected on the note after back
		// closes the viewer.
		tap(note, 1);
		assertTrue("viewer", AppStart.settle(() -> AppStart.findPopup(activity, PostItViewerPopup.class) != null));
		PostItViewerPopup viewer = AppStart.findPopup(activity, PostItViewerPopup.class);
		viewer.editText.setText("Buy milk");
		activity.onBackPressed();
		assertTrue("closed", AppStart.settle(() -> AppStart.findPopup(activity, PostItViewerPopup.class) == null));
		// The text must show on the page first. placed then fetches the widget again, and its
		// control's param under "tx" must hold the same text.
		assertTrue(AppStart.settle(() -> "Buy milk".equals(onPage(PostItWidget.class).textView.getText().toString())));
		assertEquals("Buy milk", ((Control) placed(PostItWidget.class).getControl()).getParam().getString("tx"));
	}

	@Test
	public void aBookmarkAppletShowsThePagesPreviewAndATapOpensIt() throws Exception {
		// Port 0 lets the system pick a free loopback port, which is read back for the URL; a
		// backlog of 0 takes the system default.
		HttpServer site = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		site.createContext("/", exchange -> {
			// The page has a plain title and also og: tags. The test expects the og:title to be
			// the one shown, and the relative og:image to be resolved against the page's host.
			byte[] page = ("<html><head><title>Plain title</title><meta property='og:title' content='Walnut Recipes'>"
					+ "<meta property='og:description' content='Ten cakes'><meta property='og:image' content='/cake.png'></head></html>").getBytes(StandardCharsets.UTF_8);
			// The body length is sent as the content length, and close ends the exchange, so the
			// client receives a whole response.
			exchange.sendResponseHeaders(200, page.length);
			exchange.getResponseBody().write(page);
			exchange.close();
		});
		site.start();
		try {
			String url = "http://127.0.0.1:" + site.getAddress().getPort() + "/recipes";
			drop(520);
			assertTrue("url input", AppStart.settle(() -> AppStart.findPopup(activity, UrlInputPopup.class) != null));
			UrlInputPopup input = AppStart.findPopup(activity, UrlInputPopup.class);
			input.binding.etUrl.setText(url);
			input.binding.llOKCancel.btnOk.performClick();
			UrlBookmarkView bookmark = placed(UrlBookmarkView.class);
			assertTrue("preview", AppStart.settle(() -> "Walnut Recipes".equals(bookmark.binding.tvSitetag.getText().toString())));
			assertEquals(url.replace("/recipes", "/cake.png"), bookmark.binding.ivSitePreview.getImageUrl());

			tap(bookmark, 1);
			Intent opened = shadowOf(activity).getNextStartedActivity();
			// The tap starts an activity whose "url" extra is the bookmark's full address.
			assertEquals(url, opened.getStringExtra("url"));
		} finally {
			// Stopped in finally, so the port is released even when an assertion fails.
			site.stop(0);
		}
	}

	@Test
	public void theWiseSayingAndFortuneCardsShowTodaysTextWhichATapOpens() throws Exception {
		FortuneWidget saying = addApplet(523, FortuneWidget.class);
		// The saying's text arrives after placement, so the wait accepts any non-empty body.
		assertTrue("saying", AppStart.settle(() -> saying.body.getText().length() > 0));
		tap(saying, 1);
		assertTrue("card open", AppStart.settle(() -> AppStart.findPopup(activity, SayingPopupView.class) != null));
		// The popup opened by the tap must carry the same text the card shows.
		assertEquals(saying.body.getText().toString(), AppStart.findPopup(activity, SayingPopupView.class).saying);
		activity.onBackPressed();
		// The card is waited closed, so the next drag starts from the home alone.
		AppStart.settle(() -> AppStart.findPopup(activity, SayingPopupView.class) == null);
		FortuneWidget fortune = addApplet(524, FortuneWidget.class);
		assertTrue("fortune", AppStart.settle(() -> fortune.body.getText().length() > 0));
	}

	/** The crop shown for a picked photo, confirmed. */
	void crop() throws Exception {
		// The wait covers both the popup and its loaded original bitmap before capture is clicked;
		// the crop counts as done once the popup is gone.
		assertTrue("crop shown", AppStart.settle(() -> AppStart.findPopup(activity, FilterPopup.class) != null
				&& AppStart.findPopup(activity, FilterPopup.class).originalBitmap != null));
		AppStart.findPopup(activity, FilterPopup.class).binding.btnCapture.performClick();
		assertTrue("crop done", AppStart.settle(() -> AppStart.findPopup(activity, FilterPopup.class) == null));
	}

	@Test
	public void aPhotoFrameDoubleTappedTakesAPhotoFromTheGallery() throws Exception {
		// The photo is added to the test media store first, so that the gallery result below can
		// point at its content URI.
		Uri photo = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				TestMediaStore.addPhoto("DCIM/Camera/cat.jpg", 0xFFC08030, System.currentTimeMillis(), 0, 0));
		addApplet(10003, PhotoStickerView.class);
		// The frame takes touches once its picture's place is laid out.
		assertTrue("framed", AppStart.settle(() -> onPage(PhotoStickerView.class).canTouchDown(onPage(PhotoStickerView.class).getWidth() / 2f,
				onPage(PhotoStickerView.class).getHeight() / 2f)));
		// Tapped twice again while the frame, its picture loading, is drawn anew.
		for (int i = 0; i < 5 && shadowOf(activity).peekNextStartedActivityForResult() == null; i++) {
			// Each round is a double tap and one second of looper time. There are at most five
			// rounds, and they stop as soon as an activity for result has been started.
			tap(onPage(PhotoStickerView.class), 2);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		}
		assertTrue("gallery asked", AppStart.settle(() -> shadowOf(activity).peekNextStartedActivityForResult() != null));
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		// receiveResult hands the picked photo's URI back to the activity as the gallery's answer.
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
		crop();
		assertTrue("photo in the frame", AppStart.settle(() -> onPage(PhotoStickerView.class).getContentImageUrl() != null));

		// The item menu's Photo changes it.
		Uri dog = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				TestMediaStore.addPhoto("DCIM/Camera/dog.jpg", 0xFF3080C0, System.currentTimeMillis(), 0, 0));
		// The current URL is kept, so the second pick can be proved to change it.
		String cat = onPage(PhotoStickerView.class).getContentImageUrl();
		// The item menu is raised from the frame's parent with a long press and a release.
		View frame = (View) onPage(PhotoStickerView.class).getParent();
		AppStart.longPress(frame);
		AppStart.touch(frame, MotionEvent.ACTION_UP, 0, 0);
		assertTrue("item menu", AppStart.settle(() -> AppStart.findPopup(activity, ItemMenuPopup2.class) != null));
		View menu = AppStart.findPopup(activity, ItemMenuPopup2.class).contentView;
		// The Photo entry is tapped when the menu has one, otherwise ChangeBG; the next wait
		// expects the gallery to be asked either way.
		AppStart.tap(menu.findViewWithTag(ItemMenuType.Photo) != null ? menu.findViewWithTag(ItemMenuType.Photo) : menu.findViewWithTag(ItemMenuType.ChangeBG));
		assertTrue("gallery asked again", AppStart.settle(() -> shadowOf(activity).peekNextStartedActivityForResult() != null));
		pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(dog));
		crop();
		assertTrue("photo changed", AppStart.settle(() -> !cat.equals(onPage(PhotoStickerView.class).getContentImageUrl())));
	}

	@Test
	public void aStickerTakesTheImagePickedFromTheServersStickers() throws Exception {
		drop(502);
		assertTrue("stickers listed", AppStart.settle(() -> AppStart.findPopup(activity, IconSelectPopup.class) != null
				&& AppStart.findPopup(activity, IconSelectPopup.class).iconList.getChildCount() > 0));
		// This drop first lists icons in a selection popup, and the first icon is clicked once the
		// list has children.
		AppStart.findPopup(activity, IconSelectPopup.class).iconList.getChildAt(0).performClick();
		PhotoStickerView sticker = placed(PhotoStickerView.class);
		// The message shows the actual URL when the check fails.
		assertTrue(sticker.getContentImageUrl(), sticker.getContentImageUrl().endsWith("/resource/icon/icon_01.png"));

		// A double tap takes a photo from the gallery instead, cut out.
		Uri photo = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				TestMediaStore.addPhoto("DCIM/Camera/cat.jpg", 0xFFC08030, System.currentTimeMillis(), 0, 0));
		tap(onPage(PhotoStickerView.class), 2);
		assertTrue("gallery asked", AppStart.settle(() -> shadowOf(activity).peekNextStartedActivityForResult() != null));
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(photo));
		crop();
		// After the gallery pick and the crop, the URL no longer ends with icon_01.png.
		assertTrue("photo as sticker", AppStart.settle(() -> !onPage(PhotoStickerView.class).getContentImageUrl().endsWith("icon_01.png")));
	}

	@Test
	public void theReadingListShowsTheBoardsLinksOfItsThemeAndTheKeywordsTheBoardsHashtags() throws Exception {
		// Ann's account, passed to each api call so the posts are written as her.
		String ann = AppStart.member("ann@example.com", "Ann");
		// Three posts go to the same theme: two tagged #Lisbon, of which only this one has a link,
		// and a #food post with a link.
		AppStart.api("WritePost", ann, "content", "Ten days in Lisbon\nTrams and tiles", "tags", "#travel #Lisbon", "linkUrl[0]", "http://travel.example/lisbon", "target", "THEME", "targetUid", "00");
		AppStart.api("WritePost", ann, "content", "Lisbon by night", "tags", "#Lisbon", "target", "THEME", "targetUid", "00");
		AppStart.api("WritePost", ann, "content", "Soup", "tags", "#food", "linkUrl[0]", "http://food.example/soup", "target", "THEME", "targetUid", "00");

		BrunchWidget reading = addApplet(514, BrunchWidget.class);
		// The card is expected to show the post's first tag over its first content line. The
		// settle result is ignored, so a mismatch is reported by the assertEquals below with both
		// texts.
		AppStart.settle(() -> reading.binding.tvSitetag.getText().toString().equals("#travel\nTen days in Lisbon"));
		assertEquals("#travel\nTen days in Lisbon", reading.binding.tvSitetag.getText().toString());
		tap(reading, 1);
		assertTrue("opened", AppStart.settle(() -> shadowOf(activity).peekNextStartedActivity() != null));
		// The tap opens the post's link, passed as the "url" extra.
		assertEquals("http://travel.example/lisbon", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));

		NaverTrendControl trends = addApplet(516, NaverTrendControl.class);
		assertTrue("keywords", AppStart.settle(() -> TileHomeTest.find(trends, View.class, v -> v.getTag() instanceof NewsKeyword) != null));
		View first = TileHomeTest.find(trends, View.class, v -> v.getTag() instanceof NewsKeyword);
		// Lisbon is tagged in two posts and is expected as the first keyword shown.
		assertEquals("Lisbon", ((NewsKeyword) first.getTag()).getKeyword());
		first.performClick();
		assertTrue("searched", AppStart.settle(() -> shadowOf(activity).peekNextStartedActivity() != null));
		// Clicking a keyword starts a search carrying it as the "keyword" extra.
		assertEquals("Lisbon", shadowOf(activity).getNextStartedActivity().getStringExtra("keyword"));
	}

	/** The phone's contacts: one, Jane with her number. */
	public static class Contacts extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Any query returns this single row, with columns named by the caller's projection.
			// The four values (7, "555-0100", "Jane", null) line up only with a projection of four
			// columns in that order.
			MatrixCursor rows = new MatrixCursor(projection);
			rows.addRow(new Object[] { 7L, "555-0100", "Jane", null });
			return rows;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void aQuickDialAppletCallsThePickedContact() throws Exception {
		// Registers the provider under the contacts authority, so the app's contact queries reach
		// it.
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		drop(500);
		assertTrue("contacts listed", AppStart.settle(() -> AppStart.findPopup(activity, ContactSelectPopup.class) != null
				&& AppStart.findPopup(activity, ContactSelectPopup.class).listView.getChildCount() > 0));
		AppStart.findPopup(activity, ContactSelectPopup.class).listView.getChildAt(0).performClick();
		ContactControl dial = placed(ContactControl.class);
		assertTrue("named", AppStart.settle(() -> "Jane".equals(dial.titleView.getText().toString())));
		tap(dial, 1);
		// The dial is looked for on the application's shadow, not the activity's, so it is
		// expected to be started through the application.
		assertTrue("dialled", AppStart.settle(() -> shadowOf(activity.getApplication()).peekNextStartedActivity() != null));
		Intent call = shadowOf(activity.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		// The number is dialled without its dash: "555-0100" becomes "tel:5550100".
		assertEquals("tel:5550100", call.getDataString());
	}

	@Test
	public void theMiniMapShowsWhereIAmAndATapOpensTheMaps() throws Exception {
		// Both location permissions are granted, the network provider is enabled and a location is
		// simulated, all before the applet is placed.
		shadowOf(activity.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
		LocationManager locations = activity.getSystemService(LocationManager.class);
		shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		here.setLatitude(35.1796);
		here.setLongitude(129.0756);
		here.setTime(System.currentTimeMillis());
		shadowOf(locations).simulateLocation(here);

		SmartAroundWidget map = addApplet(518, SmartAroundWidget.class);
		// The map counts as here once its camera target's latitude is within 1e-4 of 35.1796.
		assertTrue("map here", AppStart.settle(() -> map.map != null && map.map.getGoogleMap() != null
				&& Math.abs(map.map.getGoogleMap().getCameraPosition().target.latitude - 35.1796) < 1e-4));
		// A tap on the map: the film over it takes it.
		TileHomeTest.find(map.map, View.class, v -> v.hasOnClickListeners()).performClick();
		assertTrue("maps opened", AppStart.settle(() -> shadowOf(activity).peekNextStartedActivity() != null));
		Intent maps = shadowOf(activity).getNextStartedActivity();
		// The geo URI prints both coordinates with six decimals, so 35.1796 becomes 35.179600.
		assertEquals("geo:35.179600,129.075600", maps.getDataString());
	}

	@Test
	public void anAppWidgetFromTheDrawerIsBoundConfiguredAndPlaced() throws Exception {
		// A weather app with an app widget, which has a configure activity, is installed.
		installWidget(WEATHER, "Weather", new ComponentName("com.example.weather", "com.example.weather.ConfigureActivity"));
		// Exactly one app widget must be listed, the weather one just installed.
		assertEquals("widget listed", 1, LauncherModel.getInstance().getAppWidgetInfoList().size());
		// Tab 0 is the widget tab; the item dragged is the preview whose provider is WEATHER.
		drop(0, v -> v.getPaletteObject() instanceof WidgetPreview && WEATHER.equals(((WidgetPreview) v.getPaletteObject()).getProviderInfo().provider));
		// The system asks the user to allow the binding, then the widget's own configure screen.
		assertTrue("bind asked", AppStart.settle(() -> shadowOf(activity).peekNextStartedActivityForResult() != null));
		Intent bind = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(AppWidgetManager.ACTION_APPWIDGET_BIND, bind.getAction());
		// The id the launcher allocated travels in the bind intent, and -1 marks it as absent.
		int id = bind.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
		// The shadow binds the id to the provider before the OK result is delivered, so the widget
		// manager already has the binding when the launcher reads the result.
		shadowOf(AppWidgetManager.getInstance(activity)).bindAppWidgetId(id, WEATHER);
		shadowOf(activity).receiveResult(bind, Activity.RESULT_OK, new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
		// Waiting for the configure screen, which the system's widget service starts (Robolectric has none): its answer.
		assertTrue("configure asked", AppStart.settle(() -> LauncherModel.getInstance().pendingWidgetInfoMap.containsKey(id)));
		// The configure answer is delivered straight through onActivityResult with the same id,
		// and after it the widget's host view must appear on the page.
		shadowOf(activity).callOnActivityResult(101, Activity.RESULT_OK, new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
		AppWidgetHostView hosted = placed(AppWidgetHostView.class);
		// The placed host view must carry the id from the bind request.
		assertEquals(id, hosted.getAppWidgetId());
	}

	/** An app (its activity "<label>Activity") with a resizable app widget of that provider and configure activity
	 * (or none), installed as the system announces it; once the app has listed it. */
	void installWidget(ComponentName widget, String label, ComponentName configure) throws Exception {
		AppWidgetProviderInfo provider = new AppWidgetProviderInfo();
		provider.provider = widget;
		provider.configure = configure;
		provider.label = label;
		provider.providerInfo = new ActivityInfo();
		provider.providerInfo.packageName = widget.getPackageName();
		provider.providerInfo.name = widget.getClassName();
		provider.providerInfo.applicationInfo = new ApplicationInfo();
		provider.providerInfo.applicationInfo.packageName = widget.getPackageName();
		// Both minimum sizes are 100, and the widget resizes both ways.
		provider.minWidth = provider.minHeight = 100;
		provider.resizeMode = AppWidgetProviderInfo.RESIZE_BOTH;
		// Registered with the shadow widget manager, so its installed-provider list includes this
		// provider.
		shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication())).addInstalledProvider(provider);
		// The app's launcher activity is named from the label, for example
		// com.example.weather.WeatherActivity.
		AppStart.installApp(activity.getApplication(), new ComponentName(widget.getPackageName(), widget.getPackageName() + "." + label + "Activity"), label);
		// The package-added broadcast tells the launcher the app arrived. The wait then holds
		// until the provider is found by its preview key.
		activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + widget.getPackageName())));
		assertTrue(label + " listed", AppStart.settle(() -> LauncherModel.getInstance().findProviderInfo(WidgetPreview.getKey(provider)) != null));
	}

	@Test
	public void aWidgetInstalledWhileThePagedWidgetPickerIsOpenShowsInItOnce() throws Exception {
		// Installed before the drawer opens, so the picker starts with one widget on one page.
		installWidget(WEATHER, "Weather", null);
		EventDispatcher.getInstance().dispatchEvent(1114, "all_apps");
		assertTrue("drawer", AppStart.settle(() -> AppStart.findPopup(activity, DialogPopupView.class) != null
				|| TileHomeTest.find(activity.launcherPopupView, SearchLauncherView.class, v -> true) != null));
		if (AppStart.findPopup(activity, DialogPopupView.class) != null)
			AppStart.confirm(activity);
		SearchLauncherView drawer = TileHomeTest.find(activity.launcherPopupView, SearchLauncherView.class, v -> true);
		drawer.tabButtons[0].performClick();
		// tabViews[0] is the widget picker, and pages holds its previews split into pages.
		WidgetLauncherView picker = (WidgetLauncherView) drawer.tabViews[0];
		assertEquals(1, picker.pages.size());

		ComponentName clock = new ComponentName("com.example.clock", "com.example.clock.ClockWidget");
		installWidget(clock, "Clock", null);
		// Waits until the clock's preview shows on any page after its install; the result is
		// unchecked, because the assertions follow.
		AppStart.settle(() -> picker.pages.stream().flatMap(page -> page.stream())
				.anyMatch(p -> clock.equals(((WidgetPreview) p).getProviderInfo().provider)));
		// The new preview must join page 0 and no page may be added: one page in the list, two
		// previews on it and one page in the adapter.
		assertEquals("one page", 1, picker.pages.size());
		assertEquals("both widgets on it", 2, picker.pages.get(0).size());
		assertEquals(1, picker.viewPager.getAdapter().getCount());
	}

	@Test
	public void aWidgetPreviewRestoredFromAParcelCopiesAsTheSameWidget() throws Exception {
		// A folder preview is written to a parcel and read back through the base class's creator.
		WidgetPreview folder = WidgetPreview.folderWidgetPreview();
		Parcel parcel = Parcel.obtain();
		folder.writeToParcel(parcel, 0);
		// The read position is rewound to 0 before reading back what was just written.
		parcel.setDataPosition(0);
		PaletteObject restored = PaletteObject.CREATOR.createFromParcel(parcel);
		parcel.recycle();
		// copy(true) of the restored object must keep the original's source id.
		assertEquals(folder.getSrcId(), restored.copy(true).getSrcId());
	}
}
