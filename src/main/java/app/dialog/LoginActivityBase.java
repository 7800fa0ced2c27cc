/*
 * Base activity for screens that need a signed-in account. doLoginJob starts Google sign-in
 * through getGoogleAdapter. OAuthResultListener gets the outcome and may first download the
 * profile picture, then registerMember posts the account to the server. RegisterResultListener
 * stores the login data, fires the login-result event and may run pendingCallback, which carries
 * the caller's continuation across this asynchronous chain. While loggingIn is set,
 * onActivityResult sends results straight to super. The class also offers static Glide image
 * helpers, push-token sync, a user-data refresh and sharing of a shortened dynamic link.
 */
package app.dialog;

import app.launcher.MyProfile;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Pair;
import android.widget.ImageView;

import com.qualavik.appframework.base.AppBase;
import com.qualavik.appframework.base.AppBaseActivity;
import com.qualavik.appframework.oauth.OAuthConnectResult;
import com.qualavik.appframework.pattern.EventDispatcher;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.messaging.FirebaseMessaging;
import com.peltazo.widelauncher.DrawableIds;
import com.peltazo.widelauncher.StringResourceIds;
import com.peltazo.widelauncher.WideWebActivity;

import app.auth.google.GoogleLoginHandler;
import app.ui.AppUtils;
import app.ui.TextHelper;
import app.ui.SharedPrefs;

import app.http.JsonRequest;
import app.http.SimpleHttpRequest;

import com.bumptech.glide.request.RequestOptions;

import oauth.OAuthCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CenterInside;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import app.launcher.LauncherHelper;

public abstract class LoginActivityBase extends AppBaseActivity {
	public static final int DEFAULT_FLAG = 0;
	/**
	 * Created lazily by getGoogleAdapter and closed and cleared in onDestroy, so it is null before
	 * the first sign-in and after destruction.
	 */
	public GoogleLoginHandler googleAdapter;
	/**
	 * Continuation to run once login succeeds. doLoginJob sets it. RegisterResultListener and
	 * PendingCallbackClickListener run or clear it, and dispatchLoginFailed, clearLoginJob and
	 * doLoginJob2 clear it.
	 */
	public OnCommandCompletedListener pendingCallback;
	/**
	 * Set just before RegisterResultListener finishes this activity after a successful login.
	 */
	public boolean finishRequested;
	/**
	 * When false, RegisterResultListener closes this screen after an existing member logs in;
	 * setUpContent resets it to false.
	 */
	public boolean fromIntro;

	/**
	 * Loads the resolved URL with Glide. A zero defaultImage means no placeholder, and a positive
	 * cornerRadius adds rounded corners after the crop or center-inside scaling. Any exception is
	 * swallowed.
	 */
	public static void setImageViewWithUrl(ImageView imageView, String urlString, int defaultImage, int cornerRadius, boolean centerCrop) {
		try {
			RequestOptions requestOptions = new RequestOptions();
			if (defaultImage != 0)
				requestOptions.placeholder(defaultImage);
			if (centerCrop) {
				if (cornerRadius > 0) {
					// Transforms apply in order, so the image is cropped to the view before its
					// corners are rounded.
					requestOptions.transforms(new CenterCrop(), new RoundedCorners(cornerRadius));
				} else {
					requestOptions.centerCrop();
				}
			} else {
				if (cornerRadius > 0) {
					requestOptions.transforms(new CenterInside(), new RoundedCorners(cornerRadius));
				} else {
					requestOptions.centerInside();
				}
			}
			urlString = AppBase.getInstance().getResUrl(urlString);
			com.bumptech.glide.Glide.with(imageView).load(urlString).apply(requestOptions).into(imageView);
		} catch (Throwable ex) {
		}
	}

	/**
	 * Shows a circle-cropped profile picture. An empty URL shows the no-profile drawable, and the
	 * unknown-image drawable serves as both placeholder and error image.
	 */
	public static void setProfileImageViewWithUrl(ImageView imageView, String urlString) {
		try {
			// The scale type is set before the empty check, so the fallback drawable is cropped
			// the same way as a loaded image.
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			if (TextHelper.isEmpty(urlString)) {
				imageView.setImageResource(DrawableIds.no_profile);
				return;
			}
			urlString = AppBase.getInstance().getResUrl(urlString);
			RequestOptions requestOptions = (RequestOptions) new RequestOptions().circleCrop();
			requestOptions.error(DrawableIds.img_unknown);
			requestOptions.placeholder(DrawableIds.img_unknown);
			com.bumptech.glide.Glide.with(imageView).load(urlString).apply(requestOptions).into(imageView);
		} catch (Throwable ex) {
		}
	}

	/**
	 * Uses the runtime subclass name, so each concrete login screen reports its own name.
	 */
	@Override
	public String getScreenName() {
		return this.getClass().getSimpleName();
	}

	public void setFromIntro(boolean fromIntro) {
		this.fromIntro = fromIntro;
	}

	public void setNeedLoginPass(boolean needLoginPass) {
	}

	/**
	 * Returns false and sends nothing when there is no account. Otherwise it sends GetUserData and
	 * returns true. blockUI and callback travel with the request as a Pair, so
	 * UserDataResultListener can hide the loading popup and forward the result.
	 */
	public boolean requestGetUserData(OnCommandCompletedListener callback, boolean blockUI, boolean force, int updateNotify) {
		if (!MyProfile.getInstance().hasAccount())
			return false;
		// unforced requests are skipped during the first minute after boot
		if (!force) {
			long currentTime = SystemClock.elapsedRealtime();
			// elapsedRealtime counts milliseconds since boot: 45000 returns false here, while
			// 61000 goes on to the request.
			if (currentTime < 60000)
				return false;
		}
		if (blockUI)
			showLoadingPopupView();
		String apiName = "GetUserData";
		AppBase app = AppBase.getInstance();
		String apiUrl = app.getAPIUrl(apiName);
		JsonRequest cmd = new JsonRequest(this, apiUrl);
		// Registered as managed so UserDataResultListener can remove it with removeManagedCommand
		// when it completes.
		addManagedCommand(cmd);
		MyProfile.getInstance().addUserDataSerial(cmd, updateNotify);
		Pair<Boolean, OnCommandCompletedListener> params = new Pair<>(blockUI, callback);
		cmd.setData(params);
		OnCommandCompletedListener listener = new UserDataResultListener(this);
		cmd.setOnCommandResult(listener);
		cmd.execute();
		return true;
	}

	/**
	 * Opens the URL in the app's web activity; a failure to start is only printed.
	 */
	public void startWebClick(String urlString) {
		try {
			Intent intent = new Intent(this, WideWebActivity.class);
			intent.putExtra("url", urlString);
			startActivity(intent);
		} catch (Throwable e1) {
			e1.printStackTrace();
		}

	}

	/**
	 * Clears this package's preferred-activity settings only when it is currently the resolved
	 * home screen, so the system stops launching it as home; otherwise does nothing.
	 */
	public void resetHomeLauncher() {
		Intent intent = new Intent("android.intent.action.MAIN");
		intent.addCategory("android.intent.category.HOME");
		PackageManager pm = getPackageManager();
		ResolveInfo resolveInfo = pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
		// resolveActivity may return null when nothing matches, and the null check keeps that case
		// from reaching activityInfo.
		if (resolveInfo != null && this.getPackageName().equals(resolveInfo.activityInfo.packageName)) {
			pm.clearPackagePreferredActivities(this.getPackageName());
		}
	}

	/**
	 * Fetches the messaging token asynchronously and does nothing for an absent or offline
	 * account; PushTokenListener decides whether the server needs the token.
	 */
	public void checkPushToken() {
		MyProfile profile = MyProfile.getInstance();
		if (!profile.hasAccount() || profile.isOfflineMode())
			return;
		FirebaseMessaging firebaseMessaging = FirebaseMessaging.getInstance();
		Task<String> token = firebaseMessaging.getToken();
		PushTokenListener listener = new PushTokenListener(this);
		token.addOnCompleteListener(listener);
	}

	/**
	 * Final, so every subclass resets fromIntro here; a value set through setFromIntro before
	 * content setup is lost.
	 */
	@Override
	public final void setUpContent() {
		super.setUpContent();
		this.fromIntro = false;
	}

	/**
	 * With an online account, runs callback at once with a null command. Otherwise it clears
	 * pendingCallback and shows the login prompt, where OK opens the settings popup and Cancel
	 * reports a failed login. In that case the callback is never stored or run.
	 */
	public void doLoginJob2(OnCommandCompletedListener callback) {
		if (MyProfile.getInstance().hasAccount() && !MyProfile.getInstance().isOfflineMode())	{
			callback.onCommandCompleted(null);
		} else {
			this.pendingCallback = null;
			DialogInterface.OnClickListener listener = new LoginPromptOkListener(this);
			DialogInterface.OnClickListener cancelCallback = new DismissClickListener(this);
			showConfirmMessage("", getString(StringResourceIds.need_login_message), listener, cancelCallback);
		}
	}

	/**
	 * With an online account, runs callback at once. Otherwise it stores callback in
	 * pendingCallback and starts Google sign-in, whose outcome reaches OAuthResultListener. A null
	 * callback leaves any earlier pendingCallback in place.
	 */
	public void doLoginJob(OnCommandCompletedListener callback, boolean promptVisible) {
		if (MyProfile.getInstance().hasAccount() && !MyProfile.getInstance().isOfflineMode())	{
			if (callback != null)
				callback.onCommandCompleted(null);
		} else {
			if (callback != null)
				this.pendingCallback = callback;
			// Set before connect so onActivityResult sends the sign-in result to super;
			// OAuthResultListener clears it when the outcome arrives.
			this.loggingIn = true;
			GoogleLoginHandler adapter = getGoogleAdapter();
			OAuthCallback listener = new OAuthResultListener(this);
			adapter.connect(listener);
		}
	}

	public void clearLoginJob() {
		this.pendingCallback = null;
	}

	/**
	 * Builds the handler once from the web client id resource and reuses it until onDestroy closes
	 * it.
	 */
	public GoogleLoginHandler getGoogleAdapter() {
		if (this.googleAdapter == null) {
			String clientId = getString(StringResourceIds.default_web_client_id);
			this.googleAdapter = new GoogleLoginHandler(clientId);
			this.googleAdapter.init(this);
		}
		return this.googleAdapter;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// While signing in, every result goes to super. Otherwise the popup controller sees it
		// first, and super only gets results the controller does not handle.
		if (this.loggingIn || !this.popupController.handleOnActivityResult(requestCode, resultCode, data))
			super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Returns true only when the media permissions are granted, usage-stats access is on, and the
	 * category-checked preference is true.
	 */
	public boolean hasEssentialPermissions() {
		ArrayList<String> permissionList;
		int sdkVersionCode = android.os.Build.VERSION.SDK_INT;
		// API levels above 32, Android 13 onward, ask for the image media permission; older levels
		// ask for the external storage read and write pair.
		if (sdkVersionCode > 32) {
			permissionList = new ArrayList<>();
			permissionList.add("android.permission.READ_MEDIA_IMAGES");
			if (this.needRequestPermissions(permissionList.toArray(new String[permissionList.size()])))
				return false;
		} else {
			permissionList = new ArrayList<>();
			permissionList.add("android.permission.READ_EXTERNAL_STORAGE");
			permissionList.add("android.permission.WRITE_EXTERNAL_STORAGE");
			if (this.needRequestPermissions(permissionList.toArray(new String[permissionList.size()])))
				return false;
		}
		if (!AppUtils.checkUsageStatOn(this))
			return false;
		// A missing preference counts as true, so only an explicit false blocks.
		if (!SharedPrefs.getConfigBool(this, "app.category.checked", true))
			return false;
		return true;
	}

	/**
	 * Drops the pending continuation, then broadcasts a false login result to event listeners.
	 */
	public final void dispatchLoginFailed() {
		this.pendingCallback = null;
		EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_LOGIN_RESULT, false);
	}

	/**
	 * Posts the Google account details and an optional profile image to RegisterMember. It reads
	 * the adapter's connect result, so it belongs after a successful connect. The current member
	 * uid rides along as command data, so RegisterResultListener can tell whether the server
	 * returned a different account.
	 */
	public final void registerMember(Bitmap profileImage) {
		showLoadingPopupView();
		OAuthConnectResult googleResult = getGoogleAdapter().getConnectResult();
		AppBase app = AppBase.getInstance();
		String apiUrl = app.getAPIUrl("RegisterMember");
		JsonRequest cmd = new JsonRequest(this, apiUrl);
		addManagedCommand(cmd);
		String memberUid = MyProfile.getProfile().getMemberUid();
		cmd.setData(memberUid);
		cmd.addPostBodyVariable("nickname", googleResult.getNickname());
		cmd.addPostBodyVariable("email", googleResult.getEmail());
		cmd.addPostBodyVariable("token", googleResult.getAccessToken());
		cmd.addPostBodyVariable("userId", googleResult.getUid());
		if (profileImage != null)
			cmd.addBitmapVariable("profileImg", profileImage, 90);
		OnCommandCompletedListener listener = new RegisterResultListener(this);
		cmd.setOnCommandResult(listener);
		cmd.execute();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Closing and nulling the handler means any later getGoogleAdapter call builds a fresh
		// one.
		if (this.googleAdapter != null) {
			this.googleAdapter.close();
			this.googleAdapter = null;
		}
	}

	/**
	 * An empty URL shows defaultImage directly. Otherwise Glide loads the resolved URL, with
	 * defaultImage as placeholder and error image unless it is zero. Exceptions are swallowed.
	 */
	public static void setImageViewWithUrl(ImageView imageView, String urlString, int defaultImage) {
		try {
			if (TextHelper.isEmpty(urlString)) {
				imageView.setImageResource(defaultImage);
			} else {
				urlString = AppBase.getInstance().getResUrl(urlString);
				if (defaultImage == 0) {
					com.bumptech.glide.Glide.with(imageView).load(urlString).into(imageView);
				} else {
					RequestOptions options = new RequestOptions();
					options.error(defaultImage);
					options.placeholder(defaultImage);
					com.bumptech.glide.Glide.with(imageView).load(urlString).apply(options).into(imageView);
				}
			}
		} catch (Throwable ignored) {
		}
	}

	/**
	 * Works like the three-argument form, with optional circle cropping. RequestOptions are built
	 * only when a default image or a circle crop is needed.
	 */
	public static void setImageViewWithUrl(ImageView imageView, String urlString, int defaultImage, boolean isCircleImage) {
		try {
			if (TextHelper.isEmpty(urlString)) {
				imageView.setImageResource(defaultImage);
			} else {
				urlString = AppBase.getInstance().getResUrl(urlString);
				if (defaultImage == 0 && !isCircleImage) {
					com.bumptech.glide.Glide.with(imageView).load(urlString).into(imageView);
				} else {
					RequestOptions options = new RequestOptions();
					if (defaultImage != 0) {
						options.error(defaultImage);
						options.placeholder(defaultImage);
					}
					if (isCircleImage)
						options.circleCrop();
					com.bumptech.glide.Glide.with(imageView).load(urlString).apply(options).into(imageView);
				}
			}
		} catch (Throwable ignored) {
		}
	}

	/**
	 * Builds a long dynamic link to the share page and asks the Firebase short-link endpoint to
	 * shorten it. The share details go in a Bundle attached to the request, so
	 * ShareLinkResultListener can build the share text around the short link.
	 */
	public void shareDynamicLink(String previewImage, String title, String desc, String desc2, String pushUID) {
		String webUrl = "https://sharepage.example/home";
		if (pushUID != null) {
			// The uid becomes the whole query string with no parameter name: a pushUID of abc
			// appends ?abc.
			webUrl = webUrl + "?" + pushUID;
		}
		Bundle params = new Bundle();
		params.putString("imageUrl", previewImage);
		params.putString("title", title);
		params.putString("desc", desc);
		params.putString("shareText", desc2);
		params.putString("webUrl", webUrl);
		String dynamicLinkDomain = "https://applink.example";
		params.putString("domain", dynamicLinkDomain);
		// Preview title, description and image shown when the link is posted on social sites.
		DynamicLink.SocialMetaTagParameters socialParams = new DynamicLink.SocialMetaTagParameters.Builder()
				.setImageUrl(Uri.parse(previewImage))
				.setTitle(title)
				.setDescription(desc)
				.build();
		FirebaseDynamicLinks firebaseDynamicLinks = FirebaseDynamicLinks.getInstance();
		DynamicLink.Builder builder = firebaseDynamicLinks.createDynamicLink();
		Uri webUri = Uri.parse(webUrl);
		DynamicLink.Builder builder2 = builder.setLink(webUri);
		DynamicLink.Builder builder3 = builder2.setDomainUriPrefix(dynamicLinkDomain);
		String packageName = getPackageName();
		DynamicLink.AndroidParameters.Builder anBuilder = new DynamicLink.AndroidParameters.Builder(packageName);
		DynamicLink.AndroidParameters androidParams = anBuilder.build();
		DynamicLink.Builder builder4 = builder3.setAndroidParameters(androidParams);
		DynamicLink.Builder builder5 = builder4.setSocialMetaTagParameters(socialParams);
		DynamicLink dynamicLink = builder5.buildDynamicLink();
		Uri dynamicLinkUrl = dynamicLink.getUri();
		String longDynamicLinkStr = dynamicLinkUrl.toString();
		// ShareLinkResultListener hides this popup on success and on failure alike.
		showLoadingPopupView();
		JSONObject paramsJson = new JSONObject();

		try {
			paramsJson.put("longDynamicLink", longDynamicLinkStr);
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		String apiKey = "YOUR_API_KEY";
		String urlString = "https://firebasedynamiclinks.googleapis.com/v1/shortLinks?key=" + apiKey;
		SimpleHttpRequest cmd = new SimpleHttpRequest(com.qualavik.appframework.base.DefaultProtocolHandler.localHost(urlString));
		addManagedCommand(cmd);
		// The Bundle stays on the command for the listener, while the request body carries only
		// the long link.
		cmd.setData(params);
		String jsonString = paramsJson.toString();
		cmd.setPostString(jsonString, "application/json");
		ShareLinkResultListener resultListener = new ShareLinkResultListener(this);
		cmd.setOnCommandResult(resultListener);
		cmd.execute();
	}
}
