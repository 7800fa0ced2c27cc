/*
 * Covers the in-app browser and the ways content reaches it or the home. WideWebActivity is built
 * with a "url" or "keyword" extra, and its web view's shadow stands for the engine's history and
 * calls. ShareActivity gets SEND intents, and the results are read back as items of the current
 * room through roomItems and photos. A local HTTP server serves the page behind a post's link
 * preview. PlayYoutubeActivity is driven through the player bridge and the event dispatcher, and
 * applets dragged from the drawer onto the tile home lead to the browser and the player. Several
 * tests rely on helpers of AppStart, BoardTest and TileHomeTest.
 */
package com.peltazo.widelauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import androidx.viewpager.widget.ViewPager;
import android.webkit.WebView;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowWebView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.launcher.MyProfile;
import app.launcher.palette.BasePaletteView;
import app.launcher.editor.TileHomeFragment;
import app.link.LinkPreviewCommand;
import app.ui.SharedPrefs;
import app.palette.PaletteWidget2;
import app.widget.SearchBoxControl;
import app.widget.YoutubeTvView;
import com.peltazo.widelauncher.controls.weblink.WebLinkPreviewView;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerBridge;
import com.qualavik.appframework.pattern.EventDispatcher;
import com.qualavik.appframework.pattern.EventObserver;
import com.peltazo.widelauncher.pet.data.RoomItemInfo;
import com.peltazo.widelauncher.popups.SearchKeywordPopup;
import com.peltazo.widelauncher.popups.WebPopupView;
import com.peltazo.widelauncher.popups.YoutubeSearchPopup;
import com.qualavik.appframework.base.ActivityHolder;

/**
 * The in-app browser and what other apps share into the launcher: the browser started with its
 * extras, the share activity with the system's SEND intent; the home's search box and YouTube TV
 * applets that lead to the browser and the player.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.StartApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class WebTest {
	static WideWebActivity browser(String extra, String value) {
		// setup() runs the activity through create, start and resume, so the first load has
		// already happened when this returns.
		return Robolectric.buildActivity(WideWebActivity.class, new Intent().putExtra(extra, value)).setup().get();
	}

	/** The values of key of the current room's items, for the items that hold it. */
	static List<String> roomItems(String key) {
		// Items that do not hold the key are skipped, so the list holds only values that exist.
		List<String> values = new ArrayList<>();
		for (RoomItemInfo item : MyProfile.getRooms().getCurrentRoomInfo().getItemInfos())
			if (item.getStringItemData(key) != null)
				values.add(item.getStringItemData(key));
		return values;
	}

	@Test
	public void openALinkWithBackForwardAndRefresh() throws Exception {
		WideWebActivity activity = browser("url", "https://example.org/a");
		ShadowWebView web = shadowOf(activity.webView);
		assertEquals("https://example.org/a", web.getLastLoadedUrl());
		// The page loaded and a link followed on it (the engine's history), then back, forward and refresh from the bar.
		web.pushEntryToHistory("https://example.org/a");
		web.pushEntryToHistory("https://example.org/b");
		activity.findViewById(ViewIds.btn_back).performClick();
		assertEquals("https://example.org/a", activity.webView.getUrl());
		activity.findViewById(ViewIds.btn_forward).performClick();
		assertEquals("https://example.org/b", activity.webView.getUrl());
		activity.findViewById(ViewIds.btn_reload).performClick();
		// Reload does not change the URL, so the shadow's call count is what shows the tap worked.
		assertEquals(1, web.getReloadInvocations());
		// Back on the device walks the history before it leaves.
		activity.onBackPressed();
		assertEquals("https://example.org/a", activity.webView.getUrl());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aPageOpensAWindowThatClosesItself() throws Exception {
		WideWebActivity activity = browser("url", "https://example.org/a");
		// The engine's calls for the page's window.open and, later, window.close.
		WebView.WebViewTransport transport = activity.webView.new WebViewTransport();
		Message message = Message.obtain(new Handler(Looper.getMainLooper()), 0, transport);
		// Returning true accepts the new window; the popup is expected to be added to the
		// activity's popup list.
		assertTrue(shadowOf(activity.webView).getWebChromeClient().onCreateWindow(activity.webView, false, true, message));
		List<?> popups = ((ActivityHolder) activity.getPopupController()).popups;
		// Waits until a WebPopupView is the last popup, then checks that its web view was handed
		// back through the transport.
		AppStart.settle(() -> popups.get(popups.size() - 1) instanceof WebPopupView);
		WebPopupView window = (WebPopupView) popups.get(popups.size() - 1);
		assertSame(window.webView, transport.getWebView());
		// The engine's window.close call for that page, after which the popup must leave the list.
		shadowOf(window.webView).getWebChromeClient().onCloseWindow(window.webView);
		AppStart.settle(() -> !popups.contains(window));
		assertFalse(popups.contains(window));
	}

	@Test
	public void searchAKeywordAcrossThePresetSites() throws Exception {
		WideWebActivity activity = browser("keyword", "cozy room");
		// The keyword's space becomes "+" in the search query.
		assertEquals("https://www.google.com/search?q=cozy+room", shadowOf(activity.webView).getLastLoadedUrl());
		// The site bar holds one label a site; a tap searches the keyword there.
		LinearLayout sites = activity.findViewById(ViewIds.ll_searchsite);
		assertEquals(4, sites.getChildCount());
		// Child 3 is the fourth site; its tag URL drops the space, so "cozy room" becomes
		// "cozyroom".
		sites.getChildAt(3).performClick();
		assertEquals("https://www.instagram.com/explore/tags/cozyroom", shadowOf(activity.webView).getLastLoadedUrl());
	}

	@Test
	public void bookmarkAndShareTheCurrentPage() throws Exception {
		// The home must be running for the bookmark to be placed in the current room.
		AppStart.startHome();
		WideWebActivity activity = browser("url", "https://example.org/recipe");
		activity.findViewById(ViewIds.btn_bookmark).performClick();
		// A bookmark is a room item whose "ul" value is the page's URL.
		assertTrue("bookmark on the home", AppStart.settle(() -> roomItems("ul").contains("https://example.org/recipe")));
		activity.findViewById(ViewIds.btn_share).performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The share goes through the system chooser, and the URL travels as EXTRA_TEXT of the
		// wrapped intent.
		assertEquals("https://example.org/recipe", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void previewOfAPostsLink() throws Exception {
		// The page has both <title> and og:title, so the title check below shows og:title is
		// preferred; the image is a relative path.
		byte[] page = ("<html><head><title>Tea</title><meta property=\"og:title\" content=\"Green tea at home\">"
				+ "<meta name=\"description\" content=\"Three cups\"><meta property=\"og:image\" content=\"/cup.png\"></head></html>")
				.getBytes(StandardCharsets.UTF_8);
		// Port 0 on the loopback address lets the system pick a free port, which the link URL
		// reads back.
		HttpServer site = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		site.createContext("/", exchange -> {
			exchange.getResponseHeaders().set("Content-Type", "text/html");
			exchange.sendResponseHeaders(200, page.length);
			exchange.getResponseBody().write(page);
			exchange.close();
		});
		site.start();
		try {
			String url = "http://127.0.0.1:" + site.getAddress().getPort() + "/tea";
			// Posts to the board through the test's api helper, with the served URL as the post's
			// first link.
			AppStart.api("WritePost", AppStart.member("tea-link", "Tea"), "content", "Tea corner", "target", "THEME", "targetUid", "00", "linkUrl[0]", url);
			WebLinkPreviewView preview = BoardTest.openBoardAt(AppStart.startHome(), "Tea corner").webLinkPreview;
			assertTrue("the page's title", AppStart.settle(() -> "Green tea at home".equals(preview.binding.tvTitle.getText().toString())));
			assertEquals("Three cups", preview.binding.tvDesc.getText().toString());
			assertEquals(url.replace("/tea", "/cup.png"), LinkPreviewCommand.getLinkCache().get(url).imageUrl);
		} finally {
			// Stopped in finally, so the port is freed even when an assertion fails.
			site.stop(0);
		}
	}

	@Test
	public void shareTextALinkAndAnImageIntoTheLauncher() throws Exception {
		MainActivity home = AppStart.startHome();
		Intent text = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Buy milk");
		// Plain text with no link is handed off and the share activity finishes at once.
		assertTrue(Robolectric.buildActivity(ShareActivity.class, text).setup().get().isFinishing());
		Intent link = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Look: https://example.org/tea");
		Robolectric.buildActivity(ShareActivity.class, link).setup();
		// The text becomes a post-it ("tx"), and the link is cut out of "Look: ..." and becomes a
		// bookmark ("ul").
		assertTrue("post-it and bookmark on the home", AppStart.settle(() -> roomItems("tx").contains("Buy milk")
				&& roomItems("ul").contains("https://example.org/tea")));
		// An image is copied into the app's own photos and framed on the home.
		File shared = new File(home.getCacheDir(), "shared.png");
		Files.write(shared.toPath(), new byte[] { 1, 2, 3 });
		Intent image = new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(shared));
		Robolectric.buildActivity(ShareActivity.class, image).setup();
		assertTrue("photo on the home", AppStart.settle(() -> photos().size() == 1));
		File copy = new File(photos().get(0));
		// The framed file must be a different file from the shared one but hold the same three
		// bytes.
		assertTrue(copy + "", !copy.equals(shared) && Arrays.equals(new byte[] { 1, 2, 3 }, Files.readAllBytes(copy.toPath())));
	}

	@Test
	public void playAYoutubeVideoAndTheNextOne() throws Exception {
		// The intent that a tap on the home's YouTube TV control sends.
		Intent play = new Intent().putExtra("source", "LeGZ2MnxtWc\\list").putExtra("objId", 7L);
		PlayYoutubeActivity activity = Robolectric.buildActivity(PlayYoutubeActivity.class, play).setup().get();
		// The player loads once the system reports the network.
		for (ConnectivityManager.NetworkCallback callback : shadowOf(activity.getSystemService(ConnectivityManager.class)).getNetworkCallbacks())
			callback.onAvailable(ShadowNetwork.newInstance(1));
		AppStart.settle(() -> BoardTest.find(activity.binding.vPlayer, WebView.class, v -> true) != null);
		WebView player = BoardTest.find(activity.binding.vPlayer, WebView.class, v -> true);
		// The player page's script calls the bridge as the IFrame player reports.
		YouTubePlayerBridge page = (YouTubePlayerBridge) shadowOf(player).getJavascriptInterface("YouTubePlayerBridge");
		List<Object> shown = new ArrayList<>();
		// Collects the data of every event 1065, which is expected to be the objId 7 given to the
		// activity.
		EventObserver control = (id, data) -> shown.add(data);
		EventDispatcher.getInstance().registerObserver(1065, control);
		try {
			// The bridge calls arrive in the order the player page makes them: API ready, then
			// player ready, then the video's id.
			page.sendYouTubeIFrameAPIReady();
			page.sendReady();
			AppStart.settle(() -> String.valueOf(shadowOf(player).getLastLoadedUrl()).startsWith("javascript:loadVideo"));
			assertEquals("javascript:loadVideo('LeGZ2MnxtWc',0.0)", shadowOf(player).getLastLoadedUrl());
			page.sendVideoId("LeGZ2MnxtWc");
			AppStart.settle(() -> !shown.isEmpty());
			assertEquals("the control hears its video plays", List.of(7L), shown);
			// The control queues its next video; it plays when this one ends.
			EventDispatcher.getInstance().dispatchEvent(1066, "dQw4w9WgXcQ");
			page.sendStateChange("ENDED");
			assertTrue("next", AppStart.settle(() -> shadowOf(player).getLastLoadedUrl().startsWith("javascript:loadVideo('dQw4w9WgXcQ'")));
		} finally {
			// Unregistered in finally because the dispatcher is a singleton that would keep this
			// observer for later tests.
			EventDispatcher.getInstance().unregisterObserver(1065, control);
		}
	}

	@Test
	public void shareIntoTheLauncherWhenItIsNotRunning() throws Exception {
		ActivityController<MainActivity> first = AppStart.firstRun();
		// The home is destroyed, so the share has no running launcher to hand its text to.
		first.pause().stop().destroy();

		Intent text = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Call Mum");
		ShareActivity share = Robolectric.buildActivity(ShareActivity.class, text).setup().get();
		// The share activity first starts MainActivity with a launch intent.
		Intent launcher = shadowOf(share).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
		MainActivity home = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
		// The new home hands the share back to ShareActivity, which this time places the post-it.
		assertTrue("handed back", AppStart.settle(() -> shadowOf(home).peekNextStartedActivity() != null));
		Intent again = shadowOf(home).getNextStartedActivity();
		assertEquals(ShareActivity.class.getName(), again.getComponent().getClassName());
		Robolectric.buildActivity(ShareActivity.class, again).setup();
		assertTrue("post-it on the home", AppStart.settle(() -> roomItems("tx").contains("Call Mum")));
	}

	@Test
	public void theSearchBoxAppletSearchesAKeywordInTheBrowser() throws Exception {
		MainActivity activity = AppStart.startTileHome().get();
		TileHomeFragment tiles = (TileHomeFragment) activity.mainUiHandler;
		// Drags applet type 519 from the drawer to the top left of the current page.
		TileHomeTest.dragFromDrawer(activity, 3, v -> TileHomeTest.applet(v, 519), TileHomeTest.pageView(tiles), 0, 0);
		assertTrue("search box placed", AppStart.settle(() -> TileHomeTest.find(TileHomeTest.pageView(tiles), SearchBoxControl.class, v -> true) != null));
		SearchBoxControl box = TileHomeTest.find(TileHomeTest.pageView(tiles), SearchBoxControl.class, v -> true);
		box.searchBox.performClick();
		assertTrue("keyword popup", AppStart.settle(() -> AppStart.findPopup(activity, SearchKeywordPopup.class) != null));
		SearchKeywordPopup popup = AppStart.findPopup(activity, SearchKeywordPopup.class);
		popup.keywordEdit.setText("cozy room");
		popup.searchButton.performClick();
		Intent search = shadowOf(activity).getNextStartedActivity();
		assertEquals(WideWebActivity.class.getName(), search.getComponent().getClassName());
		assertEquals("cozy room", search.getStringExtra("keyword"));
		// The keyword heads the box's recent keywords, kept for the next start.
		assertEquals("cozy room", box.keywords.get(0));
		// Keywords are stored comma-separated with spaces as "+", newest first.
		assertTrue(SharedPrefs.getStrValue(activity, "search_keywords", "").startsWith("cozy+room,"));
	}

	@Test
	public void aSearchFromTheSearchBoxInAPaletteKeepsTheOtherRecentKeywords() throws Exception {
		MainActivity activity = AppStart.startTileHome().get();
		TileHomeFragment tiles = (TileHomeFragment) activity.mainUiHandler;
		PaletteWidget2 palette = TileHomeTest.placePalette(activity, tiles);
		// The same applet as above, dropped into a palette instead of on the page.
		TileHomeTest.dragFromDrawer(activity, 3, v -> TileHomeTest.applet(v, 519), palette.paletteView, 0, 0);
		assertTrue("search box in the palette", AppStart.settle(() -> TileHomeTest.find(palette.paletteView, SearchBoxControl.class, v -> true) != null));
		SearchBoxControl box = TileHomeTest.find(palette.paletteView, SearchBoxControl.class, v -> true);
		box.searchBox.performClick();
		assertTrue("keyword popup", AppStart.settle(() -> AppStart.findPopup(activity, SearchKeywordPopup.class) != null));
		SearchKeywordPopup popup = AppStart.findPopup(activity, SearchKeywordPopup.class);
		popup.keywordEdit.setText("cozy room");
		popup.searchButton.performClick();
		// The box in a palette shows one keyword, but the recent keywords it keeps are all of them.
		assertEquals("cozy+room,weather,news,music", SharedPrefs.getStrValue(activity, "search_keywords", ""));
	}

	@Test
	public void theYoutubeTvAppletFindsAVideoForItsKeywordAndPlaysIt() throws Exception {
		MainActivity activity = AppStart.startTileHome().get();
		TileHomeFragment tiles = (TileHomeFragment) activity.mainUiHandler;
		// Type 512 is chosen through appletOnItsPage, which first turns the drawer's pager to the
		// page that shows it.
		TileHomeTest.dragFromDrawer(activity, 3, v -> appletOnItsPage(v, 512), TileHomeTest.pageView(tiles), 0, 0);
		// A new YouTube TV asks for its keyword first; YouTube's search and watch pages are the backend replacement's.
		assertTrue("keyword popup", AppStart.settle(() -> AppStart.findPopup(activity, YoutubeSearchPopup.class) != null));
		YoutubeSearchPopup popup = AppStart.findPopup(activity, YoutubeSearchPopup.class);
		popup.keywordEdit.setText("cats");
		popup.okButton.performClick();
		// Waits for the applet to take the video found for "cats", read from its control params.
		assertTrue("a video found", AppStart.settle(() -> TileHomeTest.find(TileHomeTest.pageView(tiles), YoutubeTvView.class,
				v -> "ytCatsHome1".equals(v.getControlParam().getString("vi"))) != null));
		YoutubeTvView tv = TileHomeTest.find(TileHomeTest.pageView(tiles), YoutubeTvView.class, v -> true);
		// The title is the keyword with "#" in front.
		assertEquals("#cats", tv.titleView.getText().toString());
		assertEquals(AppStart.backend.getUrl() + "/youtube/ytCatsHome1.png", tv.getControlParam().getString("im"));

		// A down and up at the same point make a tap, which starts the player.
		AppStart.touch(tv, MotionEvent.ACTION_DOWN, 0, 0);
		AppStart.touch(tv, MotionEvent.ACTION_UP, 0, 0);
		assertTrue("player started", AppStart.settle(() -> shadowOf(activity).peekNextStartedActivity() != null));
		Intent play = shadowOf(activity).getNextStartedActivity();
		assertEquals(PlayYoutubeActivity.class.getName(), play.getComponent().getClassName());
		assertEquals("ytCatsHome1", play.getStringExtra("source"));
		// The player gets the video id and the applet's object id, the same extras the player test
		// uses.
		assertEquals(tv.getControl().getObjId(), play.getLongExtra("objId", 0));
	}

	@Test
	public void theKpopTvAppletShowsAVideoOfTheServersList() throws Exception {
		ActivityController<MainActivity> home = AppStart.startTileHome();
		MainActivity activity = home.get();
		TileHomeFragment tiles = (TileHomeFragment) activity.mainUiHandler;
		TileHomeTest.dragFromDrawer(activity, 3, v -> appletOnItsPage(v, 513), TileHomeTest.pageView(tiles), 0, 0);
		// It asks for no keyword: it picks one of rawData's kpopYoutubeIds and shows its picture.
		assertTrue("a video shown", AppStart.settle(() -> TileHomeTest.find(TileHomeTest.pageView(tiles), YoutubeTvView.class,
				v -> v.getControlParam().getString("im") != null) != null));
		YoutubeTvView tv = TileHomeTest.find(TileHomeTest.pageView(tiles), YoutubeTvView.class, v -> true);
		String video = tv.getControlParam().getString("vi");
		// Either id from the server's list may be picked, so both are accepted.
		assertTrue(video, List.of("ytKpopDance", "ytIdolStage").contains(video));
		assertEquals(AppStart.backend.getUrl() + "/youtube/" + video + ".png", tv.getControlParam().getString("im"));
		assertEquals(null, AppStart.findPopup(activity, YoutubeSearchPopup.class));

		AppStart.touch(tv, MotionEvent.ACTION_DOWN, 0, 0);
		AppStart.touch(tv, MotionEvent.ACTION_UP, 0, 0);
		assertTrue("player started", AppStart.settle(() -> shadowOf(activity).peekNextStartedActivity() != null));
		assertEquals(video, shadowOf(activity).getNextStartedActivity().getStringExtra("source"));
		// The home closes, so that no window of it is measured in the next test.
		AppStart.settle(() -> !AppStart.commandsRunning());
		home.pause().stop().destroy();
	}

	/** Whether v is the applet's preview in the drawer's applet tab; if so, the tab's pager turned to the page that shows it. */
	static boolean appletOnItsPage(BasePaletteView v, int cType) {
		if (!TileHomeTest.applet(v, cType))
			return false;
		View page = v;
		// v must sit inside a ViewPager, because the climb has no other stop; page ends as the
		// pager's direct child.
		while (!(page.getParent() instanceof ViewPager))
			page = (View) page.getParent();
		ViewPager pager = (ViewPager) page.getParent();
		// Turns the pager page by page until v has a visible rect, stopping at the last page; with
		// no page found, the method still returns true.
		for (int i = 0; i < pager.getAdapter().getCount() && !v.getGlobalVisibleRect(new Rect()); i++)
			pager.setCurrentItem(i, false);
		return true;
	}

	/** The shared photos that the current room's items frame. */
	static List<String> photos() {
		List<String> paths = new ArrayList<>();
		// Only items with an image source under "curl" are photos; their URLs are file paths, as
		// the share test reads them with File.
		for (RoomItemInfo item : MyProfile.getRooms().getCurrentRoomInfo().getItemInfos())
			if (item.getImageSrcItemData("curl") != null)
				paths.add(item.getImageSrcItemData("curl").getUrl());
		return paths;
	}
}
