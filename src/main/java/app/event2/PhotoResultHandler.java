/*
 * Takes a photo chosen through PhotoSelector and either opens a crop and filter popup or passes
 * the image straight to the requester. onSelectPhotoResult resolves content URIs to a file path,
 * rejects large GIFs and picks a route by request code. showImagePopup skips the editor for
 * tile-based backgrounds and GIFs; otherwise it sizes a FilterPopup to the launcher area and hands
 * its result to PhotoCropListener. dispatchImageEvent offers the URI to the main screen handler
 * first, then sends album or profile events. The static instance, set in init and cleared in
 * close, lets the static entry point reach the live handler.
 */
package app.event2;

import android.net.Uri;
import android.view.View;

import app.launcher.AppPrefs;
import app.launcher.LauncherHelper;
import app.launcher.RecentBgItemManager;
import app.launcher.editor.BaseScreenHandler;
import app.state.AppStateStore;
import app.ui.DisplayUtils;
import app.ui.FileUtil;
import app.ui.ImageUtils;
import app.ui.TextHelper;
import com.qualavik.appframework.pattern.EventDispatcher;
import com.qualavik.appframework.photo.PhotoSelector;
import com.peltazo.widelauncher.StringResourceIds;
import com.peltazo.widelauncher.data.ItemResource;
import com.peltazo.widelauncher.popups.FilterPopup;
import com.peltazo.widelauncher.popups.CropMode;
import popup.PopupHost;
import popup.PopupView;

/**
 * 핸들러 설명: 이미지가 선택될때 발생하는 이벤트를 처리하는 핸들러
 *
 * - [1198] 이미지를 화면에 표시하기 위한 이미지 표시팝업을 표시함
 *
 */
public class PhotoResultHandler extends ManagedHandler {

	// singleton 처럼 사용하기 위해 자신의 객체를 static 에 저장한다.
	public static PhotoResultHandler	instance;

	/**
	 * Returns false while no handler is registered, so the caller knows the result was not
	 * consumed.
	 */
	public static boolean handleOnSelectPhotoResult(PhotoSelector selector, int requestCode, boolean ok, Uri[] uris) {
		if (instance == null)
			return false;
		return instance.onSelectPhotoResult(selector, requestCode, ok, uris);
	}

	@Override
	public void init() {
		super.init();

		// 자신의 객체를 static 에 저장함
		instance = this;
	}

	@Override
	public void close() {
		super.close();

		// Clears the static slot only if it still points at this handler, so closing an older
		// instance cannot unregister a newer one.
		if (instance == this)
			instance = null;
	}

	@Override
	public int[] getEventIds() {
		return new int[] { 1198 };
	}

	/**
	 * Carries a request code, image URI and selector as the event parameter, so handleEvent can
	 * call showImagePopup with them.
	 */
	public static class PhotoRequest {
		public final int requestCode;
		public final Uri uri;
		public final PhotoSelector selector;

		public PhotoRequest(int requestCode, Uri uri, PhotoSelector selector) {
			this.requestCode = requestCode;
			this.uri = uri;
			this.selector = selector;
		}
	}

	@Override
	public void handleEvent(int eventId, Object parameter) {
		PhotoRequest req = (PhotoRequest)parameter;
		showImagePopup(req.requestCode, req.uri, req.selector);
	}

	public boolean onSelectPhotoResult(PhotoSelector selector, int requestCode, boolean ok, Uri[] uris) {
		if (ok) {
			String path = uris[0].toString();
			if (path.startsWith("content://"))
				path = ImageUtils.getRealPathFromURI(getAppContext(), uris[0]);

			if (path == null) {
				getMainActivity().showMessage(getString(StringResourceIds.error_load_iamge));
				return true;
			}

			// gif 파일인 경우 업로드 가능한 최대값(3MB)과 비교한다.
			if (path.toLowerCase().endsWith(".gif")) {
				long filesize = FileUtil.getFileSize(path);
				// 3145728 is 3 × 1024 × 1024 bytes; a larger GIF shows an error and then goes on
				// as if nothing had been chosen.
				if (filesize > 3145728L) {
					getMainActivity().showMessage(getString(StringResourceIds.error_gif_image_size));
					ok = false;
				}
			}
		}

		// 사용자가 이미지를 선택하지 않고 돌아온 경우
		if (!ok && requestCode == LauncherHelper.REQ_ALBUM) {
			EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_PHOTO_ALBUM_RESULT, ok? uris[0] : null);
			return true;
		}

		Uri selectedUri = null;
		if (ok && uris != null && uris.length > 0)
			selectedUri = uris[0];

		// Article photo results are reported as not consumed and never open the editor.
		if (requestCode == LauncherHelper.REQ_ARTICLE_PHOTO) {
			return false;
		}

		if (requestCode == LauncherHelper.REQ_SCREEN_PHOTO || requestCode == LauncherHelper.REQ_SCREEN_PHOTO_SYS) {
			// 배경 이미지는 이미지를 선택한 경우에만 팝업을 띄운다.
			if (ok)
				showImagePopup(requestCode, selectedUri, selector);
			// Background requests always report handled, even when nothing was chosen.
			return true;
		}

		if (!showImagePopup(requestCode, selectedUri, selector))
			return false;

		return true;
	}

	public final boolean showImagePopup(int requestCode, Uri uri, PhotoSelector photoSelector) {
		// Without a URI the editor is skipped; an album request, for example, then gets an album
		// result event with null.
		if (uri == null) {
			return dispatchImageEvent(requestCode, uri);
		}

		CropMode type;
		if (requestCode == LauncherHelper.REQ_SCREEN_PHOTO || requestCode == LauncherHelper.REQ_SCREEN_PHOTO_SYS) {	// bg image
			type = CropMode.BGImage;
			// In tile-based mode background images skip the editor: open popups are dismissed and
			// the URI is dispatched unchanged.
			if (AppPrefs.getInstance().isTileBase()) {
				getMainActivity().getPopupController().dismissAllPopupView();
				return dispatchImageEvent(requestCode, uri);
			}
		} else
			type = CropMode.Sticker;

		String path = uri.toString();
		// URIs that do not start with "http" are added to the recent background list with the user
		// tag string.
		if (!path.startsWith("http")) {
			ItemResource newItemResource = new ItemResource(path, getString(StringResourceIds.myroom_user_tag));
			RecentBgItemManager.getInstance().addRecentItemResource(newItemResource);
		}

		PopupHost popup = getMainActivity().getPopupController();

		path = ImageUtils.getRealPathFromURI(getAppContext(), uri);
		// gif 이미지일 경우 이미지 에디터 팝업으로 바로 이동하는 대신 요청한 곳으로 바로 리턴한다.
		if (!TextHelper.isEmpty(path) && path.toLowerCase().endsWith(".gif")) {
			popup.dismissAllPopupView();
			return dispatchImageEvent(requestCode, uri);
		}

		// 런처의 영역 크기
		View swipeView = (View)AppStateStore.getInstance().getValue("swipeUpLayout");
		// A zero width or height falls back to the display size; the fallback height adds the
		// navigation bar height when one exists.
		int targetWidth = swipeView.getWidth();
		int targetHeight = swipeView.getHeight();

		if (targetWidth == 0)
			targetWidth = DisplayUtils.getDisplayWidth(false);
		if (targetHeight == 0) {
			targetHeight = DisplayUtils.getDisplayHeight(false);
			// 하단 소프트키가 있을 경우 하단 소프트키 높이를 더해줘야 한다.
			if (DisplayUtils.hasSoftNavigationBar())
				targetHeight += LauncherHelper.getSoftNavigationBarHeight();
		}

		// 사진 편집기 크기
		int editorWidth = targetWidth;
		int editorHeight = targetHeight;

		int x = 0;
		int y = 0;
		if (photoSelector != null) {
			String extra = photoSelector.getParams();
			if (extra != null) {
				// Selector params have the form "x_y", so "120_340" gives x 120 and y 340, which
				// are passed to FilterPopup after the editor size.
				String[] s = extra.split("_");
				x = Integer.valueOf(s[0]);
				y = Integer.valueOf(s[1]);
			}
		}

		PopupView popupView = new FilterPopup(getAppContext(), popup, uri, type, editorWidth, editorHeight, x, y);
		popupView.setUiCommandListener(new PhotoCropListener(this, requestCode));
		popupView.show();

		// After the popup is shown, the return value says whether the request code is one of the
		// five treated as consumed.
		return requestCode == LauncherHelper.REQ_PICK_PHOTO || requestCode == LauncherHelper.REQ_ALBUM ||
				requestCode == LauncherHelper.REQ_SCREEN_PHOTO || requestCode == LauncherHelper.REQ_PROFILE_PHOTO ||
				requestCode == LauncherHelper.REQ_SCREEN_PHOTO_SYS;
	}

	/**
	 * 이미지를 처리한 결과를 events dispatching으로 다른 컴포넌트로 전달하기
	 */
	public final boolean dispatchImageEvent(int requestCode, Uri imageUri) {
		// The main UI handler from AppStateStore gets the first chance; if it accepts the URI, no
		// event is sent.
		BaseScreenHandler screenHandler = (BaseScreenHandler)AppStateStore.getInstance().getValue("mainUIHandler");
		if (screenHandler != null) {
			if (screenHandler.handleLoadedImageUri(requestCode, imageUri))
				return true;
		}
		// Album requests always report handled and send the URI or null; profile requests send an
		// event only for a non-null URI; other codes return false.
		if (requestCode == LauncherHelper.REQ_ALBUM) {
			if (imageUri == null)
				EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_PHOTO_ALBUM_RESULT, null);
			else
				EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_PHOTO_ALBUM_RESULT, imageUri);
			return true;
		}
		if (requestCode == LauncherHelper.REQ_PROFILE_PHOTO) {
			if (imageUri != null)
				EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_EDIT_PROFILE_IMAGE, imageUri);
			return true;
		}
		return false;
	}
}
