/*
 * Runs the community board's flows from the home's main menu against the backend held by AppStart.
 * Posts, comments and shared rooms are mostly seeded through AppStart.api as another member before
 * the home starts. The app is then driven through its popups, and results are checked both on
 * screen and by reading back through the API. Views are reached by walking the view tree from a
 * root with find and a Match predicate; openBoardAt and card build on it to reach a post's card,
 * and confirm answers the newest dialog. Each step waits on AppStart.settle for the popup or list
 * state it needs before touching it.
 */
package com.peltazo.widelauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;

import app.launcher.MyProfile;

import com.peltazo.widelauncher.cafe.ArticleCardView;
import com.peltazo.widelauncher.cafe.ArticleComment;
import com.peltazo.widelauncher.cafe.ArticleData;
import com.peltazo.widelauncher.controls.QuickMenuView;
import com.peltazo.widelauncher.popups.ArticleCommentPopup;
import com.peltazo.widelauncher.pet.data.UserRoomInfo;
import com.peltazo.widelauncher.popups.DownloadScreenPopup;
import com.peltazo.widelauncher.popups.HelpDeskListPopup;
import com.peltazo.widelauncher.popups.HelpQnaPopupView;
import com.peltazo.widelauncher.popups.PermissionPopup;
import com.peltazo.widelauncher.popups.PhotoListPopupView;
import com.peltazo.widelauncher.popups.PostPhotoPopup;
import com.peltazo.widelauncher.popups.WriteArticlePopup;
import com.qualavik.appframework.pattern.EventDispatcher;
import com.qualavik.multiphotoselector.PhotoSelectorActivity;
import com.peltazo.widelauncher.popups.RoomScreenView;
import com.peltazo.widelauncher.popups.SettingPopup;
import com.peltazo.widelauncher.popups.SharePopupView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPopupMenu;

import panel.PanelView;
import popup.DialogPopupView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.zip.GZIPOutputStream;

/**
 * The community board's jobs from the home's main menu, against the backend replacement.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.StartApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class BoardTest {
	/** Opens the main menu from its home button and taps the menu item of the action. */
	static void openFromMainMenu(MainActivity activity, String action) throws InterruptedException {
		// The menu item is searched for only after the menu popup has appeared; if no
		// QuickMenuView carries the action, find returns null and the click throws.
		activity.viewBinding.btnMainMenu.performClick();
		assertTrue("main menu", AppStart.settle(() -> AppStart.findPopup(activity, RoomScreenView.class) != null));
		QuickMenuView item = find(AppStart.findPopup(activity, RoomScreenView.class), QuickMenuView.class, v -> action.equals(v.action));
		item.container.performClick();
	}

	/**
	 * A one-method predicate typed on the view class, so find can hand it an already cast view.
	 */
	interface Match<T> {
		boolean test(T view);
	}

	/** The first view of the type under root that matches. */
	static <T extends View> T find(View root, Class<T> type, Match<T> match) {
		// The root itself is tested first, so a matching root wins over its children; isInstance
		// guards the casts.
		if (type.isInstance(root) && match.test(type.cast(root)))
			return type.cast(root);
		if (root instanceof ViewGroup) {
			// Children are walked depth first in order, so the first match in that order is
			// returned.
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T found = find(((ViewGroup) root).getChildAt(i), type, match);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	/** The posts that a board list shows, as their contents. */
	static List<String> contents(HelpDeskListPopup board) {
		List<String> contents = new ArrayList<>();
		// Every list item is cast to ArticleData, so the list must hold only posts.
		for (Object item : board.listView.getListItems())
			contents.add(((ArticleData) item).getContent());
		return contents;
	}

	@Test
	public void browseTheThemeBoardAndAUsersPosts() throws Exception {
		// One member writes two theme posts, one with a tag; that member's own list later shows
		// both.
		String ann = AppStart.member("ann-browse", "Ann");
		AppStart.api("WritePost", ann, "content", "Blue sky #Sky", "tags", "#Sky", "target", "THEME", "targetUid", "00");
		AppStart.api("WritePost", ann, "content", "Green room", "target", "THEME", "targetUid", "00");
		MainActivity activity = AppStart.startHome();

		openFromMainMenu(activity, "themes");
		// The wait is on a post's content, not on the popup alone, because the list fills after
		// the popup shows.
		assertTrue("board", AppStart.settle(() -> AppStart.findPopup(activity, HelpDeskListPopup.class) != null
				&& contents(AppStart.findPopup(activity, HelpDeskListPopup.class)).contains("Green room")));
		HelpDeskListPopup board = AppStart.findPopup(activity, HelpDeskListPopup.class);
		assertTrue(contents(board).contains("Blue sky #Sky"));

		// The author's nickname on a card opens that member's posts.
		board.listView.getRawListView().measure(0, 0);
		// After the measure above, the list's rows exist as views, so find can reach the card.
		ArticleCardView card = find(board.listView, ArticleCardView.class, c -> "Green room".equals(c.getArticleData().getContent()));
		// A text view shorter than one line would hide the post, so at least one line height is
		// required.
		assertTrue("the post's text has room", card.contentText.getHeight() >= card.contentText.getLineHeight());
		card.nicknameText.performClick();
		// The member's list is a new popup, told apart from the board by identity, and it must
		// hold both of that member's posts.
		assertTrue("user's posts", AppStart.settle(() -> AppStart.findPopup(activity, HelpDeskListPopup.class) != board
				&& AppStart.findPopup(activity, HelpDeskListPopup.class).listView.getListItems().size() == 2));
		HelpDeskListPopup posts = AppStart.findPopup(activity, HelpDeskListPopup.class);
		// Newest first: the post written second is listed first.
		assertEquals(List.of("Green room", "Blue sky #Sky"), contents(posts));
		// The title is the author's nickname with the post count in brackets.
		assertEquals("Ann(2)", posts.tvTitle.getText().toString());
	}

	@Test
	public void readNoticesAndTheirBadge() throws Exception {
		// The property names the member created next as one of the backend's admins, and the
		// notice is written as that member.
		System.setProperty("backend.admins", "admin-notice@example.com");
		String admin = AppStart.member("admin-notice@example.com", "Admin");
		AppStart.api("WritePost", admin, "content", "Version 4.2.5 is out", "target", "NOTICE", "targetUid", "99");
		MainActivity activity = AppStart.startHome();
		AppStart.signIn(activity, "reader@example.com");
		// The first main menu shows its guide once; the badge shows from then on.
		activity.viewBinding.btnMainMenu.performClick();
		AppStart.settle(() -> AppStart.findPopup(activity, RoomScreenView.class) != null);
		// Closing and waiting for the first menu to go makes the second click open a new menu, not
		// find the one that showed the guide.
		AppStart.findPopup(activity, RoomScreenView.class).closePopupView();
		AppStart.settle(() -> AppStart.findPopup(activity, RoomScreenView.class) == null);
		activity.viewBinding.btnMainMenu.performClick();
		AppStart.settle(() -> AppStart.findPopup(activity, RoomScreenView.class) != null);
		RoomScreenView menu = AppStart.findPopup(activity, RoomScreenView.class);
		assertEquals("new notice", View.VISIBLE, menu.newNoticeView.getVisibility());

		// Opening the notices marks them read, so the same menu's badge goes from VISIBLE to GONE.
		find(menu, QuickMenuView.class, v -> "notice".equals(v.action)).container.performClick();
		assertTrue("notices", AppStart.settle(() -> AppStart.findPopup(activity, HelpDeskListPopup.class) != null
				&& AppStart.findPopup(activity, HelpDeskListPopup.class).listView.getListItems().size() > 0));
		assertEquals(List.of("Version 4.2.5 is out"), contents(AppStart.findPopup(activity, HelpDeskListPopup.class)));
		assertEquals("read", View.GONE, menu.newNoticeView.getVisibility());
	}

	/** The board from the main menu once it shows the post with this content; that post's card. */
	static ArticleCardView openBoardAt(MainActivity activity, String content) throws InterruptedException {
		openFromMainMenu(activity, "themes");
		// The wait ends only when the board shows a card with this content; the card is then
		// looked up again to be returned.
		assertTrue("board", AppStart.settle(() -> AppStart.findPopup(activity, HelpDeskListPopup.class) != null
				&& card(AppStart.findPopup(activity, HelpDeskListPopup.class), content) != null));
		return card(AppStart.findPopup(activity, HelpDeskListPopup.class), content);
	}

	static ArticleCardView card(View list, String content) {
		// Cards whose data is still null are skipped rather than dereferenced.
		return find(list, ArticleCardView.class, c -> c.getArticleData() != null && content.equals(c.getArticleData().getContent()));
	}

	/** Presses OK on the newest dialog. */
	static void confirm(MainActivity activity) throws InterruptedException {
		// If no dialog appears, findPopup returns null and the positive action throws.
		AppStart.settle(() -> AppStart.findPopup(activity, DialogPopupView.class) != null);
		AppStart.findPopup(activity, DialogPopupView.class).performPositiveAction(true);
	}

	@Test
	public void openAPostAndWriteAndDeleteAComment() throws Exception {
		String ann = AppStart.member("ann-comment", "Ann");
		// The post uid from WritePost's body is kept so the comments can be read back through the
		// API.
		String postUid = AppStart.api("WritePost", ann, "content", "Cozy corner", "target", "THEME", "targetUid", "00")
				.getJSONObject("body").getString("postUid");
		// The seeded comment is by the author, not the reader who signs in, so it shows without a
		// delete button.
		AppStart.api("WriteComment", ann, "postUid", postUid, "content", "Thanks for looking");
		MainActivity activity = AppStart.startHome();
		AppStart.signIn(activity, "commenter@example.com");

		// The detail must open with just the seeded comment before one is written.
		openBoardAt(activity, "Cozy corner").commentButton.performClick();
		assertTrue("comments", AppStart.settle(() -> AppStart.findPopup(activity, ArticleCommentPopup.class) != null
				&& AppStart.findPopup(activity, ArticleCommentPopup.class).adapter.getCount() == 1));
		ArticleCommentPopup post = AppStart.findPopup(activity, ArticleCommentPopup.class);
		assertEquals("Thanks for looking", post.adapter.getItem(0).getContent());

		post.commentInput.setText("Lovely colours");
		post.sendButton.performClick();
		assertTrue("written", AppStart.settle(() -> post.adapter.getCount() == 2));
		// GetCommentList is called with no member; the newest comment comes first, so the one just
		// written is at index 0.
		JSONArray comments = AppStart.api("GetCommentList", null, "postUid", postUid).getJSONObject("body").getJSONArray("comments");
		assertEquals("Lovely colours", comments.getJSONObject(0).getString("content"));
		// The title counts both comments.
		assertEquals("2 comments", post.tvTitle.getText().toString());

		// Only my own comment has its delete button.
		Match<View> deleteShown = v -> v.getId() == ViewIds.btn_delete_comment && v.getVisibility() == View.VISIBLE;
		// The wait lets the list draw its rows; the only visible delete button should be on the
		// reader's comment, and its tag is the comment it removes.
		AppStart.settle(() -> find(post.listView, View.class, deleteShown) != null);
		View delete = find(post.listView, View.class, deleteShown);
		assertEquals("Lovely colours", ((ArticleComment) delete.getTag()).getContent());
		delete.performClick();
		// Deleting asks first, and confirm answers OK.
		confirm(activity);
		assertTrue("deleted", AppStart.settle(() -> post.adapter.getCount() == 1));
		// The server must also be down to the single seeded comment.
		assertEquals(1, AppStart.api("GetCommentList", null, "postUid", postUid).getJSONObject("body").getJSONArray("comments").length());
	}

	@Test
	public void likeAPost() throws Exception {
		String ann = AppStart.member("ann-like", "Ann");
		String postUid = AppStart.api("WritePost", ann, "content", "Sunny window", "target", "THEME", "targetUid", "00")
				.getJSONObject("body").getString("postUid");
		MainActivity activity = AppStart.startHome();
		AppStart.signIn(activity, "liker@example.com");

		// Liking must update both the card's data, checked by isLiked, and the server's likeCnt.
		openBoardAt(activity, "Sunny window").likeButton.performClick();
		HelpDeskListPopup board = AppStart.findPopup(activity, HelpDeskListPopup.class);
		assertTrue("liked", AppStart.settle(() -> card(board, "Sunny window").getArticleData().isLiked()));
		// target POST with a post uid reads just that post.
		assertEquals(1, AppStart.api("GetPostList", null, "target", "POST", "targetUid", postUid).getJSONObject("body")
				.getJSONArray("postList").getJSONObject(0).getInt("likeCnt"));
		// The list read again from the server shows my like: counted, and not to be pressed again.
		board.sortViews[0].performClick();
		// loadCommand is null once the reload has finished; the card is looked up again since the
		// list was rebuilt.
		assertTrue("reloaded", AppStart.settle(() -> board.listView.loadCommand == null && card(board, "Sunny window") != null));
		ArticleCardView card = card(board, "Sunny window");
		// A liked post's button shows the server's count and is selected and disabled, so a second
		// like cannot be sent.
		assertEquals("1", card.likeButton.getText().toString());
		assertTrue(card.likeButton.isSelected());
		assertTrue(!card.likeButton.isEnabled());
	}

	/** Two small pictures in the app's files, as the photo picker hands them back. */
	static Uri[] pictures(MainActivity activity) throws Exception {
		Uri[] uris = new Uri[2];
		for (int i = 0; i < uris.length; i++) {
			File file = new File(activity.getFilesDir(), "picked" + i + ".png");
			try (FileOutputStream out = new FileOutputStream(file)) {
				// Each picture is a blank 64 by 48 ARGB bitmap written as PNG at quality 100 to
				// picked0.png and picked1.png in the app's files dir.
				Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			// File uris are what the test hands back under the picker's PSA_Result extra.
			uris[i] = Uri.fromFile(file);
		}
		return uris;
	}

	@Test
	public void writeAPostWithPhotosALinkPaperAndStickerThenEditIt() throws Exception {
		MainActivity activity = AppStart.startHome();
		AppStart.signIn(activity, "writer@example.com");
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		openFromMainMenu(activity, "help");
		assertTrue("help", AppStart.settle(() -> AppStart.findPopup(activity, HelpQnaPopupView.class) != null));
		HelpQnaPopupView help = AppStart.findPopup(activity, HelpQnaPopupView.class);
		// The Q&A tab is switched to before btn_shout, which then opens the write screen.
		help.qnaToggleButton.performClick();
		help.findViewById(ViewIds.btn_shout).performClick();
		assertTrue("write screen", AppStart.settle(() -> AppStart.findPopup(activity, WriteArticlePopup.class) != null));
		WriteArticlePopup write = AppStart.findPopup(activity, WriteArticlePopup.class);

		// The text ends in a space, and the link is appended after it; the content read back has
		// neither.
		write.contentEdit.setText("How do I pin a widget? #widget ");
		// A link typed into the text becomes the post's web link.
		write.contentEdit.getText().append("https://example.com/guide");
		write.photoButton.performClick();
		// The photo button starts the picker for a result; the test checks it is the photo
		// selector, then returns both pictures as the result.
		ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(PhotoSelectorActivity.class.getName(), picker.intent.getComponent().getClassName());
		shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("PSA_Result", pictures(activity)));
		assertTrue("photos", AppStart.settle(() -> write.getCurrentPhotoCount() == 2));
		// Each button opens a panel whose grid pick taps: paper at position 3 and sticker at
		// position 2, stored by the server as the strings 3 and 2.
		write.findViewById(ViewIds.btn_paper).performClick();
		pick(write, 3);
		write.findViewById(ViewIds.btn_sticker).performClick();
		pick(write, 2);
		write.sendButton.performClick();
		assertTrue("sent", AppStart.settle(() -> AppStart.findPopup(activity, WriteArticlePopup.class) == null));

		// target MY with the member uid lists that member's posts, newest first, so index 0 is the
		// one just sent.
		JSONObject post = AppStart.api("GetPostList", null, "target", "MY", "targetUid", MyProfile.getInstance().getMemberUid())
				.getJSONObject("body").getJSONArray("postList").getJSONObject(0);
		// The link is taken out of the content and the trailing space trimmed.
		assertEquals("How do I pin a widget? #widget", post.getString("content"));
		assertEquals("#widget", post.getString("textTags"));
		assertEquals("3", post.getString("paper"));
		assertEquals("2", post.getString("sticker"));
		// The web link is the first medium, type W, with the photos after it; index 2 is a photo,
		// type P.
		JSONArray media = post.getJSONArray("media");
		assertEquals("W", media.getJSONObject(0).getString("mediaType"));
		assertEquals("https://example.com/guide", media.getJSONObject(0).getString("mediaUrl"));
		assertEquals("P", media.getJSONObject(2).getString("mediaType"));
		// The photo's mediaUrl is relative to the backend's url; reading bytes back from it shows
		// the upload was stored.
		assertTrue(new java.net.URL(AppStart.backend.getUrl() + "/" + media.getJSONObject(2).getString("mediaUrl")).openStream().readAllBytes().length > 0);

		// Edit: the post's own menu in its detail.
		help.tagMenu.selectMenu("MY");
		// optString keeps the lambda free of the checked JSONException that getString declares;
		// the next line, outside any lambda, can use getString.
		assertTrue("my question", AppStart.settle(() -> card(help.articleList, post.optString("content")) != null));
		// Tapping the card's paper layer opens the post's detail.
		card(help.articleList, post.getString("content")).layerPaper.performClick();
		assertTrue("detail", AppStart.settle(() -> AppStart.findPopup(activity, ArticleCommentPopup.class) != null));
		ArticleCardView detail = AppStart.findPopup(activity, ArticleCommentPopup.class).cardView;
		detail.etcMenuButton.performClick();
		// The shadow hands back the menu just shown, and its listener is called directly with the
		// edit item, as a tap on it would.
		PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
		shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(ViewIds.action_edit));
		assertTrue("edit screen", AppStart.settle(() -> AppStart.findPopup(activity, WriteArticlePopup.class) != null));
		WriteArticlePopup edit = AppStart.findPopup(activity, WriteArticlePopup.class);
		// The edit screen reloads the link and both photos as three media views.
		assertEquals(3, edit.mediaContainer.getChildCount());
		edit.contentEdit.setText("How do I pin a clock? #widget");
		edit.sendButton.performClick();
		assertTrue("edited", AppStart.settle(() -> AppStart.findPopup(activity, WriteArticlePopup.class) == null));
		// The edit keeps the post uid, so the post is read back by target POST, and its media stay
		// at three.
		JSONObject edited = AppStart.api("GetPostList", null, "target", "POST", "targetUid", post.getString("postUid"))
				.getJSONObject("body").getJSONArray("postList").getJSONObject(0);
		assertEquals("How do I pin a clock? #widget", edited.getString("content"));
		assertEquals(3, edited.getJSONArray("media").length());
	}

	/** Taps the choice at the position in the write screen's open panel. */
	static void pick(WriteArticlePopup write, int position) {
		// The open panel is the first child of bottom_input_panel; position is passed as both the
		// item's position and its id.
		PanelView panel = (PanelView) ((ViewGroup) write.findViewById(ViewIds.bottom_input_panel)).getChildAt(0);
		panel.gridView.performItemClick(null, position, position);
	}

	@Test
	public void browseThePhotoGalleryAndOpenAPhotoPost() throws Exception {
		String ann = AppStart.member("ann-photo", "Ann");
		// The three-byte image field makes this a photo post, which the gallery must list.
		AppStart.api("WritePost", ann, "content", "My garden room", "target", "THEME", "targetUid", "00", "image[0]", new byte[] { 1, 2, 3 });
		MainActivity activity = AppStart.startHome();
		openBoardAt(activity, "My garden room");
		HelpDeskListPopup board = AppStart.findPopup(activity, HelpDeskListPopup.class);
		board.photoListButton.performClick();
		// photos becomes non-null once the gallery's data has loaded, which is more than the popup
		// just showing.
		assertTrue("gallery", AppStart.settle(() -> AppStart.findPopup(activity, PhotoListPopupView.class) != null
				&& AppStart.findPopup(activity, PhotoListPopupView.class).photos != null));
		PhotoListPopupView gallery = AppStart.findPopup(activity, PhotoListPopupView.class);
		AppStart.settle(() -> gallery.photoList.getChildCount() > 0);
		PhotoListPopupView.PhotoViewHolder photo = null;
		// Every visible holder is checked and the last one whose article has this content is kept.
		for (int i = 0; i < gallery.photoList.getChildCount(); i++) {
			PhotoListPopupView.PhotoViewHolder holder = (PhotoListPopupView.PhotoViewHolder) gallery.photoList.getChildViewHolder(gallery.photoList.getChildAt(i));
			if ("My garden room".equals(holder.article.getContent()))
				photo = holder;
		}
		assertNotNull("the photo post in the gallery", photo);
		photo.binding.ivImage.performClick();
		assertTrue("photo post", AppStart.settle(() -> AppStart.findPopup(activity, ArticleCommentPopup.class) != null));
		ArticleCardView post = AppStart.findPopup(activity, ArticleCommentPopup.class).cardView;
		assertEquals("My garden room", post.getArticleData().getContent());
		// Its photo opens the post's photo with its room actions.
		AppStart.settle(() -> post.photoContainer.viewPager.getChildCount() > 0);
		post.photoContainer.viewPager.getChildAt(0).performClick();
		assertTrue("photo", AppStart.settle(() -> AppStart.findPopup(activity, PostPhotoPopup.class) != null));
		// The photo popup must hold the very card view of the open detail.
		assertEquals(post, AppStart.findPopup(activity, PostPhotoPopup.class).cardView);
	}

	static byte[] gzip(String text) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Closing through try-with-resources writes the gzip trailer before the bytes are taken;
		// StandardCharsets avoids the checked encoding exception of a named charset.
		try (GZIPOutputStream out = new GZIPOutputStream(bytes)) {
			out.write(text.getBytes(StandardCharsets.UTF_8));
		}
		return bytes.toByteArray();
	}

	@Test
	public void useSomeonesSharedScreenAsARoom() throws Exception {
		MainActivity activity = AppStart.startHome();
		AppStart.signIn(activity, "visitor@example.com");
		// Ann shares a screen: a room as the app writes it, with its own tag.
		JSONObject room = MyProfile.getRooms().getCurrentRoomInfo().serialize(2).put("tg", "Ann's den");
		String ann = AppStart.member("ann-room", "Ann");
		String postUid = AppStart.api("WritePost", ann, "content", "Ann's den", "target", "THEME", "targetUid", "00",
				"dataGZ", gzip(room.toString())).getJSONObject("body").getString("postUid");
		// The room count before the download; exactly one room must be added.
		int rooms = MyProfile.getRooms().getMyRoomInfos().size();

		// Using a room asks first; after OK, the download popup enables btnMove once the room is
		// ready.
		openBoardAt(activity, "Ann's den").useRoomButton.performClick();
		confirm(activity);
		assertTrue("downloaded", AppStart.settle(() -> AppStart.findPopup(activity, DownloadScreenPopup.class) != null
				&& AppStart.findPopup(activity, DownloadScreenPopup.class).binding.btnMove.isEnabled()));
		DownloadScreenPopup download = AppStart.findPopup(activity, DownloadScreenPopup.class);
		UserRoomInfo used = download.roomInfo;
		assertEquals("Ann's den", used.getTag());
		assertEquals(rooms + 1, MyProfile.getRooms().getMyRoomInfos().size());
		// The download counts as one use of the post on the server.
		assertEquals(1, AppStart.api("GetPostList", null, "target", "POST", "targetUid", postUid).getJSONObject("body")
				.getJSONArray("postList").getJSONObject(0).getInt("usedCnt"));

		download.binding.btnMove.performClick();
		// Moving makes the downloaded room current; rooms are compared by room number.
		AppStart.settle(() -> used.getRoomNo() == MyProfile.getRooms().getCurrentRoomInfo().getRoomNo());
		assertEquals(used.getRoomNo(), MyProfile.getRooms().getCurrentRoomInfo().getRoomNo());
	}

	@Test
	public void shareMyHomeScreenToTheBoard() throws Exception {
		MainActivity activity = AppStart.startHome();
		AppStart.signIn(activity, "shouter@example.com");
		openFromMainMenu(activity, "themes");
		assertTrue("board", AppStart.settle(() -> AppStart.findPopup(activity, HelpDeskListPopup.class) != null));
		HelpDeskListPopup board = AppStart.findPopup(activity, HelpDeskListPopup.class);
		// The starter screen came shared from the service: it is not mine to share again.
		board.shoutButton.performClick();
		// The refusal is recognised by the dialog's message matching share_screen_reshare.
		assertTrue("refused", AppStart.settle(() -> AppStart.findPopup(activity, DialogPopupView.class) != null
				&& activity.getString(StringResourceIds.share_screen_reshare).equals(AppStart.findPopup(activity, DialogPopupView.class).message)));
		AppStart.findPopup(activity, DialogPopupView.class).performPositiveAction(true);
		// A room of my own, shown on the home.
		MyProfile.getRooms().addNewRoom();
		EventDispatcher.getInstance().dispatchEvent(1080, MyProfile.getRooms().getMyRoomInfos().get(0).getRoomNo());
		AppStart.settle(() -> MyProfile.getRooms().getCurrentRoomInfo() == MyProfile.getRooms().getMyRoomInfos().get(0));
		// The same button now opens a preview whose bundle holds a screenshot bitmap.
		board.shoutButton.performClick();
		assertTrue("preview", AppStart.settle(() -> AppStart.findPopup(activity, SharePopupView.class) != null));
		SharePopupView preview = AppStart.findPopup(activity, SharePopupView.class);
		assertNotNull(preview.getArticleBundle().getBitmap());
		preview.binding.btnShare.performClick();
		assertTrue("write screen", AppStart.settle(() -> AppStart.findPopup(activity, WriteArticlePopup.class) != null));
		WriteArticlePopup write = AppStart.findPopup(activity, WriteArticlePopup.class);
		assertEquals("the screenshot", 1, write.getCurrentPhotoCount());
		write.contentEdit.setText("My first room #Cozy");
		write.sendButton.performClick();
		// The screen-share permission is explained once before the first share.
		assertTrue("permission", AppStart.settle(() -> AppStart.findPopup(activity, PermissionPopup.class) != null));
		AppStart.findPopup(activity, PermissionPopup.class).binding.llOKCancel.btnOk.performClick();
		// The write screen closes only after the permission is accepted and the post is sent.
		assertTrue("sent", AppStart.settle(() -> AppStart.findPopup(activity, WriteArticlePopup.class) == null));

		JSONObject post = AppStart.api("GetPostList", null, "target", "MY", "targetUid", MyProfile.getInstance().getMemberUid())
				.getJSONObject("body").getJSONArray("postList").getJSONObject(0);
		assertEquals("My first room #Cozy", post.getString("content"));
		// The screenshot goes up as the post's first medium, a photo.
		assertEquals("P", post.getJSONArray("media").getJSONObject(0).getString("mediaType"));
		// The room itself is shared: its screen file holds my current room.
		String postUid = post.getString("postUid");
		// The screen file sits under upload/screen/data in a folder named by the post uid's last
		// character; a uid ending in 7 is read from folder 7.
		String dat = new String(new java.net.URL(AppStart.backend.getUrl() + "/upload/screen/data/" + postUid.charAt(postUid.length() - 1)
				+ "/" + postUid + ".dat").openStream().readAllBytes(), StandardCharsets.UTF_8);
		// The file must equal the current room serialized the same way, compared as UTF-8 text.
		assertEquals(MyProfile.getRooms().getCurrentRoomInfo().serialize(2).toString(), dat);
	}

	@Test
	public void deleteMyOwnPostFromTheBoard() throws Exception {
		MainActivity activity = AppStart.startHome();
		AppStart.signIn(activity, "author@example.com");
		// The post is written through the API under the signed-in member's own uid, so the app
		// treats it as that member's and offers delete.
		String postUid = AppStart.api("WritePost", MyProfile.getInstance().getMemberUid(), "content", "Old idea", "target", "THEME",
				"targetUid", "00").getJSONObject("body").getString("postUid");
		ArticleCardView card = openBoardAt(activity, "Old idea");
		HelpDeskListPopup board = AppStart.findPopup(activity, HelpDeskListPopup.class);
		card.etcMenuButton.performClick();
		PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
		// Delete is asserted visible before its listener is called directly, since calling it
		// directly would skip that check.
		assertTrue(menu.getMenu().findItem(ViewIds.action_delete).isVisible());
		shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(ViewIds.action_delete));
		confirm(activity);
		// The post must leave the open list, and the server's query for it must return an empty
		// list.
		assertTrue("gone", AppStart.settle(() -> !contents(board).contains("Old idea")));
		assertEquals(0, AppStart.api("GetPostList", null, "target", "POST", "targetUid", postUid).getJSONObject("body")
				.getJSONArray("postList").length());
	}

	@Test
	public void shareAPostLinkOutsideTheApp() throws Exception {
		String ann = AppStart.member("ann-link", "Ann");
		AppStart.api("WritePost", ann, "content", "Pink room", "target", "THEME", "targetUid", "00", "image[0]", new byte[] { 1 });
		MainActivity activity = AppStart.startHome();
		openBoardAt(activity, "Pink room").shareButton.performClick();
		// The share goes through a chooser, and the wrapped send intent sits in its EXTRA_INTENT.
		assertTrue("share sheet", AppStart.settle(() -> shadowOf(activity).peekNextStartedActivity() != null
				&& Intent.ACTION_CHOOSER.equals(shadowOf(activity).peekNextStartedActivity().getAction())));
		Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		String text = send.getStringExtra(Intent.EXTRA_TEXT);
		// The text must be the share string, a newline and an app link ending in digits; the
		// link's dot is escaped because matches takes a regular expression.
		assertTrue(text, text.matches(activity.getString(StringResourceIds.helpdesk_share_text) + "\\nhttps://applink\\.example/\\d+"));
	}

	@Test
	public void watchAHelpVideoAndReportATranslation() throws Exception {
		MainActivity activity = AppStart.startHome();
		AppStart.signIn(activity, "translator@example.com");
		openFromMainMenu(activity, "help");
		assertTrue("help", AppStart.settle(() -> AppStart.findPopup(activity, HelpQnaPopupView.class) != null));
		HelpQnaPopupView help = AppStart.findPopup(activity, HelpQnaPopupView.class);
		// Its Q&A tab lists All, the tab shown selected.
		assertTrue("All selected", AppStart.settle(() -> help.tagMenu.menuContainer.getChildAt(1).isSelected()));
		// Without the YouTube app the video plays in the app's browser.
		help.helpVideoButton.performClick();
		// The help video opens the app's WideWebActivity with the video's address in its url
		// extra.
		Intent browser = shadowOf(activity).getNextStartedActivity();
		assertEquals(WideWebActivity.class.getName(), browser.getComponent().getClassName());
		assertEquals("https://www.youtube.com/watch?v=LeGZ2MnxtWc", browser.getStringExtra("url"));

		// Dispatching event 1114 with the setting command is what brings up the settings here, as
		// the wait checks.
		EventDispatcher.getInstance().dispatchEvent(1114, Uri.parse("action?cmd=setting"));
		assertTrue("settings", AppStart.settle(() -> AppStart.findPopup(activity, SettingPopup.class) != null));
		AppStart.findPopup(activity, SettingPopup.class).findViewById(ViewIds.btn_report_translation).performClick();
		assertTrue("write screen", AppStart.settle(() -> AppStart.findPopup(activity, WriteArticlePopup.class) != null));
		WriteArticlePopup write = AppStart.findPopup(activity, WriteArticlePopup.class);
		// The report's text is appended to the write screen.
		write.contentEdit.append("\"Palette\" reads \"Palet\" in the drawer.");
		write.sendButton.performClick();
		assertTrue("sent", AppStart.settle(() -> AppStart.findPopup(activity, WriteArticlePopup.class) == null));

		// My questions on the Q&A tab hold the report.
		help.qnaToggleButton.performClick();
		help.tagMenu.selectMenu("MY");
		// The report must be the only post under MY, and its content starts with the translation
		// tag.
		assertTrue("my questions", AppStart.settle(() -> help.articleList.getListItems().size() == 1
				&& ((ArticleData) help.articleList.getListItems().get(0)).getContent().startsWith("#TRANSLATION")));
		ArticleData report = (ArticleData) help.articleList.getListItems().get(0);
		// The content read back is the tag, a CRLF and the typed text, and the tag is also stored
		// as the post's text tags.
		assertEquals("#TRANSLATION\r\n\"Palette\" reads \"Palet\" in the drawer.", report.getContent());
		assertEquals("#TRANSLATION", report.getTextTags());
	}
}
