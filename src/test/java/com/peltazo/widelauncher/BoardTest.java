package com.peltazo.widelauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.peltazo.widelauncher.cafe.ArticleCardView;
import com.peltazo.widelauncher.cafe.ArticleData;
import com.peltazo.widelauncher.controls.QuickMenuView;
import com.peltazo.widelauncher.popups.HelpDeskListPopup;
import com.peltazo.widelauncher.popups.RoomScreenView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The community board's jobs from the home's main menu, against the backend replacement.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.StartApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class BoardTest {
	/** Opens the main menu from its home button and taps the menu item of the action. */
	static void openFromMainMenu(MainActivity activity, String action) throws InterruptedException {
		activity.viewBinding.btnMainMenu.performClick();
		assertTrue("main menu", AppStart.settle(() -> AppStart.findPopup(activity, RoomScreenView.class) != null));
		QuickMenuView item = find(AppStart.findPopup(activity, RoomScreenView.class), QuickMenuView.class, v -> action.equals(v.action));
		item.container.performClick();
	}

	interface Match<T> {
		boolean test(T view);
	}

	/** The first view of the type under root that matches. */
	static <T extends View> T find(View root, Class<T> type, Match<T> match) {
		if (type.isInstance(root) && match.test(type.cast(root)))
			return type.cast(root);
		if (root instanceof ViewGroup) {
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
		for (Object item : board.listView.getListItems())
			contents.add(((ArticleData) item).getContent());
		return contents;
	}

	@Test
	public void browseTheThemeBoardAndAUsersPosts() throws Exception {
		String ann = AppStart.member("ann-browse", "Ann");
		AppStart.api("WritePost", ann, "content", "Blue sky #Sky", "tags", "#Sky", "target", "THEME", "targetUid", "00");
		AppStart.api("WritePost", ann, "content", "Green room", "target", "THEME", "targetUid", "00");
		MainActivity activity = AppStart.startHome();

		openFromMainMenu(activity, "themes");
		assertTrue("board", AppStart.settle(() -> AppStart.findPopup(activity, HelpDeskListPopup.class) != null
				&& contents(AppStart.findPopup(activity, HelpDeskListPopup.class)).contains("Green room")));
		HelpDeskListPopup board = AppStart.findPopup(activity, HelpDeskListPopup.class);
		assertTrue(contents(board).contains("Blue sky #Sky"));

		// The author's nickname on a card opens that member's posts.
		board.listView.getRawListView().measure(0, 0);
		ArticleCardView card = find(board.listView, ArticleCardView.class, c -> "Green room".equals(c.getArticleData().getContent()));
		card.nicknameText.performClick();
		assertTrue("user's posts", AppStart.settle(() -> AppStart.findPopup(activity, HelpDeskListPopup.class) != board
				&& AppStart.findPopup(activity, HelpDeskListPopup.class).listView.getListItems().size() == 2));
		HelpDeskListPopup posts = AppStart.findPopup(activity, HelpDeskListPopup.class);
		assertEquals(List.of("Green room", "Blue sky #Sky"), contents(posts));
		assertEquals("Ann(2)", posts.tvTitle.getText().toString());
	}

	@Test
	public void readNoticesAndTheirBadge() throws Exception {
		System.setProperty("backend.admins", "admin-notice@example.com");
		String admin = AppStart.member("admin-notice@example.com", "Admin");
		AppStart.api("WritePost", admin, "content", "Version 4.2.5 is out", "target", "NOTICE", "targetUid", "99");
		MainActivity activity = AppStart.startHome();
		AppStart.signIn(activity, "reader@example.com");
		// The first main menu shows its guide once; the badge shows from then on.
		activity.viewBinding.btnMainMenu.performClick();
		AppStart.settle(() -> true);
		AppStart.findPopup(activity, RoomScreenView.class).closePopupView();
		AppStart.settle(() -> AppStart.findPopup(activity, RoomScreenView.class) == null);
		activity.viewBinding.btnMainMenu.performClick();
		AppStart.settle(() -> true);
		RoomScreenView menu = AppStart.findPopup(activity, RoomScreenView.class);
		assertEquals("new notice", View.VISIBLE, menu.newNoticeView.getVisibility());

		find(menu, QuickMenuView.class, v -> "notice".equals(v.action)).container.performClick();
		assertTrue("notices", AppStart.settle(() -> AppStart.findPopup(activity, HelpDeskListPopup.class) != null
				&& AppStart.findPopup(activity, HelpDeskListPopup.class).listView.getListItems().size() > 0));
		assertEquals(List.of("Version 4.2.5 is out"), contents(AppStart.findPopup(activity, HelpDeskListPopup.class)));
		assertEquals("read", View.GONE, menu.newNoticeView.getVisibility());
	}
}
