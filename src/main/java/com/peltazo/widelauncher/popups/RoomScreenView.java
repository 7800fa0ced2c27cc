/*
 * Room gallery popup built on RoomSelectPopup. It scales the two room rows, wires drag listeners
 * to the left and right edge views, and shows a new-notice badge and a default launcher button.
 * While attached it listens to four dispatcher events, refreshing the rooms, the badge or the
 * button. Quick menu commands go straight to EVTID_EXEC_ACTION, except four that are held in
 * pendingUri and dispatched after dismiss. turnPageDelayed keeps at most one pending delayed
 * command.
 */
package com.peltazo.widelauncher.popups;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;

import app.launcher.LauncherHelper;
import app.launcher.AppPrefs;
import app.launcher.MyProfile;
import app.launcher.ui.ClickHandler;
import app.launcher.ui.RoomItemView;
import popup.PopupHost;
import app.ui.SharedPrefs;

import com.qualavik.appframework.base.AppBase;
import com.qualavik.appframework.pattern.DelayedCommand;
import com.qualavik.appframework.pattern.EventDispatcher;
import com.peltazo.widelauncher.LayoutRes;
import com.peltazo.widelauncher.StringResourceIds;
import com.peltazo.widelauncher.ViewIds;

public class RoomScreenView extends RoomSelectPopup
{
	public static final int DEFAULT_TYPE = 0;
	/**
	 * This is twenty density-independent pixels in device pixels, for example 40 on a density-2
	 * screen.
	 */
	public final float dp20;

	public View newNoticeView;
	public View defaultLauncherButton;
	public View editScreenButton;
	public View leftScrollView;
	public View rightScrollView;
	/**
	 * A quick menu command held until dismiss. It is set only by EVTID_QUICK_MENU and cleared once
	 * dispatched.
	 */
	public Uri pendingUri;

	/**
	 * Holds the single pending page turn, so a new request can cancel it.
	 */
	public DelayedCommand delayedCommand;
	public LinearLayout firstLine;
	public LinearLayout secondLine;
	public float accumulatedX;
	public float accumulatedY;
	public float lastX;
	public float lastY;

	public RoomScreenView(Context context, PopupHost owner, int displayIndex)
	{
		super(context, owner, displayIndex);

		this.dp20 = context.getResources().getDisplayMetrics().density * 20f;
	}

	@Override
	public void dismiss()
	{
		// super.dismiss runs first, so the held command is dispatched only after the popup is
		// gone. Clearing pendingUri afterwards stops a second dismiss from sending it again.
		super.dismiss();

		if (this.pendingUri != null)
		{
			EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_EXEC_ACTION, this.pendingUri);
			this.pendingUri.getQueryParameter("cmd");
			this.pendingUri = null;
		}
	}

	@Override
	public int getLayoutId()
	{
		return LayoutRes.popup_room_gallery;
	}

	@Override
	public View getContentView()
	{
		// Everything below reads views set in bindViews, so those views must already be bound when
		// super.getContentView returns.
		super.getContentView();

		// Scale starts from the display factor and is cut by 15% on tablets; for example, factor
		// 1.5 on a tablet gives 1.275. If getDisplayFactor throws, scale stays 1 and the rows keep
		// their layout height.
		float scale = 1f;
		try
		{
			scale = AppPrefs.getInstance().getDisplayFactor();
			if (LauncherHelper.isTabletDisplay())
				scale *= 0.85f;
		}
		catch (Throwable tr)
		{

		}

		if (scale != 1f)
		{
			LinearLayout.LayoutParams params;

			params = (LinearLayout.LayoutParams) firstLine.getLayoutParams();
			// The compound assignment multiplies in float and truncates back to int, so a height
			// of 100 at scale 1.5 becomes 150.
			params.height *= scale;
			firstLine.setLayoutParams(params);

			params = (LinearLayout.LayoutParams) secondLine.getLayoutParams();
			params.height *= scale;
			secondLine.setLayoutParams(params);
		}

		this.leftScrollView.setOnDragListener(new DragEnterListener(this));
		this.rightScrollView.setOnDragListener(new DragExitListener(this));

		refreshNoticeVisibility();
		refreshSettingButton();

		// In tile-based mode the edit screen button stays visible but is disabled and dimmed to
		// half opacity.
		if (AppPrefs.getInstance().isTileBase())
		{
			this.editScreenButton.setEnabled(false);
			this.editScreenButton.setAlpha(0.5f);
		}
		return this.contentView;
	}

	@Override
	public final void bindViews(View contentView)
	{
		super.bindViews(contentView);

		this.leftScrollView = contentView.findViewById(ViewIds.v_left_scroll);
		this.rightScrollView = contentView.findViewById(ViewIds.v_right_scroll);
		this.newNoticeView = contentView.findViewById(ViewIds.tv_new_notice);

		this.defaultLauncherButton = contentView.findViewById(ViewIds.btn_setting_def_launcher);
		this.defaultLauncherButton.setOnClickListener(new ClickHandler(this, 26));
		this.firstLine = (LinearLayout) contentView.findViewById(ViewIds.ll_line_1);
		this.secondLine = (LinearLayout) contentView.findViewById(ViewIds.ll_line_2);

		this.editScreenButton = contentView.findViewById(ViewIds.btn_edit_screen);
	}

	@Override
	public final void onItemSelected(RoomItemView item)
	{
		item.setOnLongClickListener(new RoomLongClickListener(this));
		item.setOnDragListener(new RoomDragListener(this));
	}

	@Override
	public final void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		// These registrations pair with the unregistrations in onDetachedFromWindow, so events
		// stop once the view is detached. The same four ids must be kept in step in both places.
		EventDispatcher.getInstance().registerObserver(LauncherHelper.EVTID_NEW_DATE_UPDATED, this);
		EventDispatcher.getInstance().registerObserver(LauncherHelper.EVTID_PROFILE_CHANGED, this);
		EventDispatcher.getInstance().registerObserver(LauncherHelper.EVTID_QUICK_MENU, this);
		EventDispatcher.getInstance().registerObserver(LauncherHelper.EVTID_CLOSE_SETTINGS, this);
	}

	@Override
	public final void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		EventDispatcher.getInstance().unregisterObserver(LauncherHelper.EVTID_NEW_DATE_UPDATED, this);
		EventDispatcher.getInstance().unregisterObserver(LauncherHelper.EVTID_PROFILE_CHANGED, this);
		EventDispatcher.getInstance().unregisterObserver(LauncherHelper.EVTID_QUICK_MENU, this);
		EventDispatcher.getInstance().unregisterObserver(LauncherHelper.EVTID_CLOSE_SETTINGS, this);
	}

	@Override
	public void onEventDispatched(int eventId, Object data)
	{
		Uri uri;
		String cmd;

		switch (eventId)
		{
		case LauncherHelper.EVTID_PROFILE_CHANGED:
			// The payload is cast to Boolean. Rooms reload only when it is true, and a null
			// payload is ignored.
			if (data != null)
			{
				Boolean isVisible = (Boolean) data;
				if (isVisible)
				{
					refreshRooms();
				}
			}
			break;

		case LauncherHelper.EVTID_CLOSE_SETTINGS:
			this.refreshSettingButton();
			break;

		case LauncherHelper.EVTID_QUICK_MENU:
			// The payload is wrapped as a query string so that Uri can read its cmd parameter; for
			// example, data deco gives cmd deco.
			uri = Uri.parse("action?cmd=" + data);
			cmd = uri.getQueryParameter("cmd");
			// Only these four commands are held and the popup closed. Any other command is
			// dispatched at once while the popup stays open.
			if ("deco".equals(cmd) || "screen_setting".equals(cmd) || "all_apps".equals(cmd) || "app_palettes".equals(cmd))
			{
				// RoomPopup의 dismiss 후에 명령을 발행해야 하므로 보관함
				this.pendingUri = uri;
				this.closePopupView();
			}
			else
			{
				EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_EXEC_ACTION, uri);
			}
			break;

		case LauncherHelper.EVTID_NEW_DATE_UPDATED:
			// Only the notice date key matters here; other date keys are ignored.
			if ("notice_mod_date".equals(data))
				refreshNoticeVisibility();
			break;

		default:
			super.onEventDispatched(eventId, data);
			break;
		}
	}

	public void onSettingDefLauncherClick(View button)
	{
		Intent i;

		// SettingPopup's helper runs first, and then the system home settings screen opens on top.
		SettingPopup.resetPreferredLauncherAndOpenChooser(this.getBaseActivity());

		i = new Intent(android.provider.Settings.ACTION_HOME_SETTINGS);
		this.getBaseActivity().startActivity(i);
	}

	@Override
	public final boolean hasDefaultRoom()
	{
		return true;
	}

	@Override
	public final boolean hasTileBaseRoom()
	{
		// Tile-based rooms are offered only when the nine-page setting is on, while a default room
		// is always offered.
		return AppPrefs.getInstance().isUse9Pages();
	}

	public final void turnPageDelayed(boolean isLeft)
	{
		if (this.delayedCommand != null)
		{
			// 기존에 등록된 지연 명령 취소

			this.delayedCommand.cancel();
			this.delayedCommand = null;
		}
		// The previous command is cancelled first, so only the latest request, carrying its isLeft
		// direction, reaches PagerCommandListener.
		this.delayedCommand = new DelayedCommand(1000);
		this.delayedCommand.setData(isLeft);
		this.delayedCommand.setOnCommandResult(new PagerCommandListener(this));
		this.delayedCommand.execute();
	}

	public final void refreshNoticeVisibility()
	{
		boolean isVisible = false;
		// While the main menu guide flag is set the badge stays hidden. Otherwise it shows when
		// the profile's notice date is new under the notice_mod_date key.
		if (!SharedPrefs.getConfigBool(this.getContext(), "app.need.main.menu.guide", false))
			isVisible = LauncherHelper.isNewDate("notice_mod_date", MyProfile.getProfile().getNoticeModDate());
		this.newNoticeView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
	}

	@Override
	public int getMaxItemCount()
	{
		// Caps the item count reported to RoomSelectPopup at 6.
		return 6;
	}

	@Override
	public void show()
	{
		super.show();

		boolean flag;
		// The guide flag is cleared before the message shows, so the first-run message appears
		// once. The flag also hides the notice badge in refreshNoticeVisibility until it is
		// cleared.
		flag = SharedPrefs.getConfigBool(this.getContext(), "app.need.main.menu.guide", false);
		if (flag)
		{
			SharedPrefs.setConfigBool(this.getContext(), "app.need.main.menu.guide", false);
			this.getBaseActivity().showMessage(this.getString(StringResourceIds.first_main_menu_message));
		}
	}

	public final void refreshSettingButton()
	{
		ResolveInfo defResolveInfo;
		Context context;
		PackageManager pm;
		Intent homeIntent;
		boolean notThis;

		// Another launcher is assumed to be the default until the resolved home activity is shown
		// to belong to this package. The button therefore shows whenever that activity is missing
		// or belongs to another package.
		notThis = true;
		context = this.getContext();
		pm = context.getPackageManager();
		homeIntent = new Intent(Intent.ACTION_MAIN);
		homeIntent.addCategory(Intent.CATEGORY_HOME);
		defResolveInfo = pm.resolveActivity(homeIntent, PackageManager.MATCH_DEFAULT_ONLY);
		if (defResolveInfo != null && AppBase.getInstance().getPackageName().equals(defResolveInfo.activityInfo.packageName))
			notThis = false;
		this.defaultLauncherButton.setVisibility(notThis ? View.VISIBLE : View.GONE);
	}
}
