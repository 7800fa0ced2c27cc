/*
 * Exercises the cookie store popup and the screens around it on a signed-in home. A purchase is
 * recorded with PlayStoreStandIn and with AppStart.backend, the cookies it credits are read back
 * from MyProfile, and the in-app adapter's purchase count shows when it has been consumed. Popups
 * are opened through AppStart.action and found with AppStart.findPopup, and every outcome is
 * polled with AppStart.settle. The offerwall test takes the activity start the store asks for and
 * builds OfferwallActivity from that intent.
 */
package com.peltazo.widelauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.launcher.MyProfile;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PlayStoreStandIn;
import com.google.android.gms.auth.api.signin.SignInStandIn;
import com.peltazo.widelauncher.popups.CookieHistoryPopup;
import com.ixvofen.naswall.NASWallBannerAdView;
import com.peltazo.widelauncher.offerwall.OfferwallActivity;
import com.peltazo.widelauncher.popups.CookieStorePopup;
import popup.DialogPopupView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The cookie store from the home's store action: buying cookie packs, the cookie history, the offerwall. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.StartApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class StoreTest {
	/**
	 * Runs after every test and clears SignInStandIn.SETTING, a JVM-wide system property, so a
	 * sign-in left by one test does not carry into the next.
	 */
	@After
	public void signOut() {
		System.clearProperty(SignInStandIn.SETTING);
	}

	/**
	 * Opens the store through the home's store action and returns it once its list has rows and
	 * the first row's price is no longer "-".
	 */
	static CookieStorePopup openStore(MainActivity activity) throws InterruptedException {
		AppStart.action("store");
		CookieStorePopup store = AppStart.findPopup(activity, CookieStorePopup.class);
		assertNotNull("store open", store);
		RecyclerView list = store.recyclerView;
		assertTrue("prices shown", AppStart.settle(() -> list.getChildCount() > 0
				&& !"-".contentEquals(((TextView) list.getChildAt(0).findViewById(ViewIds.tv_cookie_price)).getText())));
		return store;
	}

	@Test
	public void aPaidPackIsCreditedByTheServerAndConsumed() throws Exception {
		MainActivity activity = AppStart.signedInHome("buyer@example.com");
		CookieStorePopup store = openStore(activity);
		// Baseline for the later sums; every check is relative to it, not an absolute count.
		int cookies = MyProfile.getProfile().getCookie();

		// The store's flow ends unpaid: nothing is credited.
		store.recyclerView.getChildAt(0).performClick();
		// With AppStart::idle as the condition, settle returns once the app has nothing pending,
		// so the unpaid flow has finished before the balance is compared.
		AppStart.settle(AppStart::idle);
		assertEquals(cookies, MyProfile.getProfile().getCookie());

		// The user pays for the first pack (100 cookies) in the store, which tells the server.
		Purchase purchase = PlayStoreStandIn.recordPurchase("cookie_100");
		// The backend gets the same token and product id the store recorded; crediting needs both
		// records, as the refused-purchase test shows.
		AppStart.backend.recordPurchase(purchase.getPurchaseToken(), "cookie_100");
		assertTrue("credited", AppStart.settle(() -> MyProfile.getProfile().getCookie() == cookies + 100));
		// A count of 0 means the consumed purchase is no longer held by the adapter.
		assertTrue("consumed", AppStart.settle(() -> activity.getCurrentInAppAdapter().getMyPurchaseCount() == 0));
		// The header shows the balance with grouping commas; stripping them lets it match the
		// plain number, e.g. 1,100 becomes 1100.
		assertEquals(String.valueOf(cookies + 100), store.cookieHistoryView.getText().toString().replace(",", ""));
	}

	@Test
	public void theCookieHistoryListsTheWelcomeCookies() throws Exception {
		MainActivity activity = AppStart.signedInHome("history@example.com");
		AppStart.action("cookiehistory");
		CookieHistoryPopup history = AppStart.findPopup(activity, CookieHistoryPopup.class);
		// Exactly one history row is expected, whose count reads 500+.
		assertTrue(AppStart.settle(() -> history.binding.listView.getChildCount() == 1));
		TextView count = history.binding.listView.getChildAt(0).findViewById(ViewIds.tv_cookie_count);
		assertEquals("500+", count.getText().toString());
		// Its own close button closes it.
		history.btnClose.performClick();
		assertTrue("closed", AppStart.settle(() -> AppStart.findPopup(activity, CookieHistoryPopup.class) == null));
	}

	@Test
	public void aPurchaseTheServerHasNoRecordOfIsNotCreditedUntilItHas() throws Exception {
		MainActivity activity = AppStart.signedInHome("unknown.purchase@example.com");
		openStore(activity);
		int cookies = MyProfile.getProfile().getCookie();

		// The store's notice has not reached the server: SyncPurchaseInfo is refused (212).
		Purchase purchase = PlayStoreStandIn.recordPurchase("cookie_300");
		// Only the store has recorded this purchase, so the sync is refused and a retry dialog
		// appears; its message, the unchanged balance and the kept purchase are checked next.
		assertTrue(AppStart.settle(() -> AppStart.findPopup(activity, DialogPopupView.class) != null));
		DialogPopupView retry = AppStart.findPopup(activity, DialogPopupView.class);
		assertEquals("The store has no record of this purchase", retry.message);
		assertEquals(cookies, MyProfile.getProfile().getCookie());
		// The purchase stays in the adapter after the refusal, and it is this one that the retry
		// later credits and consumes.
		assertEquals("kept for a retry", 1, activity.getCurrentInAppAdapter().getMyPurchaseCount());

		// Once it has, the retry credits the pack (300 and its 30 bonus cookies) and consumes it.
		AppStart.backend.recordPurchase(purchase.getPurchaseToken(), "cookie_300");
		// The dialog's OK runs the retry, now that the backend holds the token.
		retry.getView().findViewById(ViewIds.btn_ok).performClick();
		// The 300-cookie pack plus its 30 bonus: 300 + 30 = 330 above the baseline.
		assertTrue(AppStart.settle(() -> MyProfile.getProfile().getCookie() == cookies + 330));
		assertTrue(AppStart.settle(() -> activity.getCurrentInAppAdapter().getMyPurchaseCount() == 0));
	}

	@Test
	public void theStoreOpensTheOfferwallsWhichShowTheServersBalance() throws Exception {
		MainActivity activity = AppStart.signedInHome("free.cookies@example.com");
		// Cookies spent on another device: the server has 200 left.
		AppStart.api("AddPet", MyProfile.getInstance().getMemberUid(), "petId", "1003", "name", "Tom", "screenNo", "1");
		CookieStorePopup store = openStore(activity);

		// The offerwall button sits in the popup's outer frame, not in the recycler list, so it is
		// looked up there.
		store.getOuterFrameLayout().findViewById(ViewIds.btn_offerwall).performClick();
		// The click starts an activity rather than a popup; Robolectric records the intent, which
		// is checked and then used to build OfferwallActivity as the system would start it.
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(OfferwallActivity.class.getName(), started.getComponent().getClassName());
		// setup runs create, start and resume, so the code that reads the balance on resume has
		// already run.
		OfferwallActivity offerwall = Robolectric.buildActivity(OfferwallActivity.class, started).setup().get();

		// One tab, the NAS network's (rawData's "ads"), selected, its offers in the container.
		TextView tab = (TextView) offerwall.binding.layerTabs.getChildAt(0);
		// With one network in the data there is one tab, and it is the selected one.
		assertEquals("NAS", tab.getText().toString());
		assertTrue(tab.isSelected());
		assertTrue(offerwall.binding.layerAdContainer.getChildAt(0) instanceof NASWallBannerAdView);
		// The balance is read again on resume.
		assertTrue(AppStart.settle(() -> "200".equals(offerwall.binding.btnCookieHistory.getText().toString())));
	}
}
