/*
 * Shows the user's timeline in a RecyclerView, either as one card per item or, when groupByDate is
 * on, as one header row per day. While attached, the popup keeps its list in step with add,
 * update, delete and refresh events. Items are requested page by page through LoadTimelineCommand:
 * binding a row within 50 entries of the end asks for the next page, timelineLoader allows only
 * one request at a time, and a nextPage of -1 stops paging. TimelineItemHolder reads the shared
 * lists items and dateGroupItems by position, so rebuildDateGroups must run before the adapter is
 * refreshed after groupByDate changes. updatePermissionState hides the list behind a permission
 * panel until timeline logging is enabled and photo and fine location access are granted.
 */
package com.peltazo.widelauncher.popups;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.qualavik.appframework.base.AppBase;
import com.qualavik.appframework.base.AppBaseActivity;
import com.qualavik.appframework.controls.RoundImageView;
import com.qualavik.appframework.pattern.DelayedCommand;
import com.qualavik.appframework.pattern.EventDispatcher;
import com.qualavik.appframework.pattern.EventObserver;
import com.qualavik.appframework.pattern.ThreadCommand;
import com.qualavik.multiphotoselector.AlbumItem;
import com.peltazo.widelauncher.DrawableIds;
import com.peltazo.widelauncher.LayoutRes;
import com.peltazo.widelauncher.StringResourceIds;
import com.peltazo.widelauncher.ViewIds;
import com.peltazo.widelauncher.ArrayResIds;
import com.peltazo.widelauncher.WideWebActivity;
import com.peltazo.widelauncher.cafe.ArticleBundle;
import com.peltazo.widelauncher.controls.LocationTextView;
import com.peltazo.widelauncher.controls.weblink.WebLinkPreviewView;
import com.peltazo.widelauncher.timeline.maps.MapsActivity;
import com.peltazo.widelauncher.timeline.timeline.TimeLineItemBase;
import app.launcher.LauncherHelper;
import app.launcher.AppPrefs;
import app.launcher.LauncherModel;
import app.launcher.MyProfile;
import app.timeline.commands.DeleteTimelineItemCommand;
import app.timeline.commands.LoadTimelineCommand;
import app.timeline.commands.SaveTimelineItemCommand;
import app.ui.binding.TimelineItemBinding;
import app.ui.binding.TimelinePopupBinding;
import util.StringUtils;
import app.timeline.TimelineItemType;
import app.ui.DateTime;
import app.ui.DisplayUtils;
import app.ui.FileUtil;
import popup.PopupHost;
import popup.PopupView;
import photoviewer.PhotoLoadTask;

import java.util.ArrayList;

public class TimelinePopup extends BlurPopup implements EventObserver {
	/**
	 * Static, so every TimelinePopup instance shares it; it holds untyped entries that
	 * getItemViewHolder casts to View.
	 */
	public static final ArrayList cachedViews = new ArrayList();
	public PermissionResultHandler eventHandler;
	/**
	 * Non-null while a page request is running; loadTimeline returns at once while this is set, so
	 * at most one request is in flight.
	 */
	public LoadTimelineCommand timelineLoader;
	/**
	 * Page index passed to the next LoadTimelineCommand; loadTimeline resets it to 0, and -1 stops
	 * both loadTimeline and the paging checks in bindItem.
	 */
	public int nextPage;
	public TimeLineAdapter adapter;
	/**
	 * First item of each day in items, in list order; rebuildDateGroups creates and refills it,
	 * and in group mode a row position indexes it.
	 */
	public ArrayList<TimeLineItemBase> dateGroupItems;
	/**
	 * Half the cached photo width, used as the load size for album photos that are not
	 * screenshots.
	 */
	public int photoSize;
	/**
	 * Item the tool menu and comment editor act on; title and type clicks set it, and a delete
	 * event clears it.
	 */
	public TimeLineItemBase selectedItem;
	/**
	 * Per-day item counts matching dateGroupItems index for index, leaving out auto-saved
	 * bookmarks.
	 */
	public ArrayList<Integer> dateGroupCounts;
	public TimelinePopupBinding binding;
	/**
	 * -1 means no filter; any other value is an index into TimelineItemType.values() and also
	 * hides the vertical timeline line on cards.
	 */
	public int typeFilter;
	/**
	 * While false, every nonzero size change in onSizeChanged schedules another 350 ms delayed
	 * command.
	 */
	public boolean animated;
	/**
	 * Loaded items. New ones are inserted at index 0, and the day grouping compares neighbouring
	 * entries, so items of one day must sit next to each other.
	 */
	public final ArrayList<TimeLineItemBase> items = new ArrayList<TimeLineItemBase>();
	/**
	 * Toggled by tapping a date panel; when true, rows show only day headers and the per-item
	 * cards are hidden.
	 */
	public boolean groupByDate = false;
	
	public static void clearCachedView() {
		cachedViews.clear();
	}
	
	/**
	 * Removes and returns the first shared cached view, or null when the cache is empty.
	 */
	public View getItemViewHolder() {
		if (cachedViews.size() > 0)
			return (View) cachedViews.remove(0);
		return null;
	}
	
	public TimelinePopup(Context context, PopupHost popupController) {
		super(context, popupController);
		supportAnimation = true; // show/close animation
	}
	
	@Override
	public final boolean isAnchoredRight() { return false; }
	
	/**
	 * Inner, not static, so subclasses can read the popup's lists and flags while binding a row at
	 * a given adapter position.
	 */
	public abstract class BaseItemHolder extends RecyclerView.ViewHolder {
		public BaseItemHolder(View itemView) {
			super(itemView);
		}
		public abstract void bindItem(TimeLineItemBase item, int position);
	}
	
	/**
	 * Inflates the popup body and wires its buttons. It fits the layout between the system bars,
	 * shows the loading view until the first load resolves, and lets updatePermissionState choose
	 * between the list and the permission panel.
	 */
	@Override
	public View getContentView() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		contentView = inflater.inflate(LayoutRes.popup_timeline, this, false);
		binding = TimelinePopupBinding.bind(contentView);
		
		// Each button gets a MenuClickListener with its own index from 0 to 4, so that listener
		// tells the buttons apart by number.
		binding.tvWriteLog.setOnClickListener(new MenuClickListener(this, 0));
		binding.ivMore.setOnClickListener(new MenuClickListener(this, 1));
		binding.btnShowMap.setOnClickListener(new MenuClickListener(this, 2));
		binding.btnStartTimeline.setOnClickListener(new MenuClickListener(this, 3));
		binding.btnDontUse.setOnClickListener(new MenuClickListener(this, 4));
		// set padding for status bar and navigation bar
		int paddingTop = DisplayUtils.getStatusBarHeight();
		int paddingBottom = LauncherHelper.hasSoftNavigationBar() ? 
				LauncherHelper.getSoftNavigationBarHeight() : 0;
		// change timeline popup view width when tablet mode
        FrameLayout.LayoutParams layerPopup = (FrameLayout.LayoutParams) binding.flTimelineBody.getLayoutParams();

        // Only tablet and foldable displays get the fixed 330 dp width; other devices keep the
        // width given by the layout.
        if (LauncherHelper.isTabletDisplay() || LauncherHelper.isFoldableDisplay())
		    layerPopup.width = DisplayUtils.PixelFromDP(330);
		binding.flTimelineBody.setLayoutParams(layerPopup);
		
		binding.llBody.setPadding(0, paddingTop, 0, 0);
		// The bottom padding lets the last list rows scroll clear of the navigation bar; the right
		// side keeps a 10 dp gap.
		binding.listView.setPadding(0, 0, DisplayUtils.PixelFromDP(10), paddingBottom);
		FrameLayout.LayoutParams layoutParam = (FrameLayout.LayoutParams) binding.btnShowMap.getLayoutParams();
		layoutParam.setMargins(0, 0, 0, paddingBottom);
		binding.btnShowMap.setLayoutParams(layoutParam);

		// Every inflation starts unfiltered.
		typeFilter = -1;
		photoSize = LauncherHelper.getCachedPhotoImageWidth() / 2;
		
		binding.tvEmpty.setVisibility(View.GONE);
		binding.vLoading.getRoot().setVisibility(View.VISIBLE);
		// The adapter is created only on the first call and is set on the list at that point.
		if (adapter == null) {
			adapter = new TimeLineAdapter(this);
			binding.listView.setAdapter(adapter);
		}
		// When the permission panel is shown, this call also hides the loading view that was just
		// made visible.
		updatePermissionState();

		// init setting
		setAniDuration(250);
		binding.ivProfile.setPlaceholder(DrawableIds.no_profile);

		String photoUrl = AppBase.getInstance().getPhotoUrl(MyProfile.getProfile().getProfileImg());
		binding.ivProfile.setImageUrl(photoUrl);
		return contentView;
	}
	
	/**
	 * The existing comments read a false return from requestPermissions as all permissions already
	 * granted. In that case a ProgressPopup starts the timeline at once. Otherwise a
	 * PermissionResultHandler is registered to receive the outcome, and dismiss unregisters it.
	 */
	public void onNeedPermissionClick(View v) {
		// request permissions to system
		String [] permissions = getNeededPermissions();
		AppBaseActivity activity = getBaseActivity();
		if (activity.requestPermissions(LauncherHelper.REQ_STORAGE_PERMISSION, permissions) == false) {
			// all permission granted
			PopupView popupView = new ProgressPopup(getContext(), getPopupController());
			popupView.setUiCommandListener(new TimelineStartCommandListener(this));
			popupView.show();
		}
		else {
			// register activity event handler for permission result
			eventHandler = new PermissionResultHandler(this);
			activity.registerActivityEventHandler(eventHandler);
		}
	}

	/**
	 * On API level 33 and above (SDK_INT > 32), READ_MEDIA_IMAGES replaces the external storage
	 * read and write permissions. Both lists ask for coarse, fine and media location.
	 */
	public String[] getNeededPermissions() {
		String [] permissions;
		if (Build.VERSION.SDK_INT > 32) {
			permissions = new String[] {
					Manifest.permission.READ_MEDIA_IMAGES,
					Manifest.permission.ACCESS_COARSE_LOCATION,
					Manifest.permission.ACCESS_FINE_LOCATION,
					Manifest.permission.ACCESS_MEDIA_LOCATION
			};
		}
		else {
			permissions = new String[] {
					Manifest.permission.READ_EXTERNAL_STORAGE,
					Manifest.permission.WRITE_EXTERNAL_STORAGE,
					Manifest.permission.ACCESS_COARSE_LOCATION,
					Manifest.permission.ACCESS_FINE_LOCATION,
					Manifest.permission.ACCESS_MEDIA_LOCATION
			};
		}
		return permissions;
	}

	/**
	 * Starts the map screen from the launcher's main activity rather than from the popup's
	 * context.
	 */
	public void onShowMapClick(View view) {
		// show maps activity
		Intent mapIntent = new Intent(getContext(), MapsActivity.class);
		LauncherModel.getInstance().getMainActivity().startActivity(mapIntent);
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
		// The handler is dropped only when the base activity can still be reached; if it is null,
		// eventHandler stays set.
		if (eventHandler != null) {
			AppBaseActivity activity = getBaseActivity();
			if (activity != null) {
				activity.unregisterActivityEventHandler(eventHandler);
				eventHandler = null;
			}
		}
		// The show-timeline preference is synced only when it has been switched off, which
		// onClickDontUse does when the button becomes selected.
		if (AppPrefs.getInstance().isShowTimeline() == false)
			AppPrefs.getInstance().syncAppPref();
	}
	
	/**
	 * Looks only at items, so it ignores the filter and the date groups; an empty list shows the
	 * empty text.
	 */
	public final void updateEmptyView() {
		boolean empty = (items.size() == 0);
		binding.tvEmpty.setVisibility(empty ? View.VISIBLE : View.GONE);
	}

	/**
	 * Returns true when the list may be shown. Permission is needed when logging is disabled, when
	 * the image read permission for this API level is missing, or when fine location is missing;
	 * coarse and media location are not checked here. The loading view is hidden only when
	 * permission is needed, and otherwise left as it is.
	 */
	public final boolean updatePermissionState() {
		boolean needPermission = false;
		// logging disabled: show the permission panel
		if (AppPrefs.getInstance().isTimelineLogEnabled() == false)
			needPermission = true;
		else {
			// need to grant permission for log data
			if (Build.VERSION.SDK_INT > 32) {
				if (getContext().checkSelfPermission(Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED)
					needPermission = true;
			}
			else {
				if (getContext().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
					needPermission = true;
			}
			if (needPermission == false) {
				if (getContext().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
					needPermission = true;
			}
		}
		
		binding.llNeedPermission.setVisibility(needPermission ? View.VISIBLE : View.GONE);
		binding.btnShowMap.setVisibility(needPermission ? View.GONE : View.VISIBLE);
		binding.listView.setVisibility(needPermission ? View.GONE : View.VISIBLE);
		binding.ivMore.setVisibility(needPermission ? View.GONE : View.VISIBLE);
		if (needPermission)
			binding.vLoading.getRoot().setVisibility(View.GONE);
		return needPermission == false;
	}
	
	/**
	 * The DELETED event goes out before the storage delete runs, so this popup (through
	 * onEventDispatched) and any other observer drop the item first; ItemRemoveListener receives
	 * the command's result.
	 */
	public final void deleteTimelineItem(TimeLineItemBase item) {
		showLoadingPopupView();
		// remove the item from the list, then delete it from storage
		EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_TIMELINE_DELETED, item);
		DeleteTimelineItemCommand command = new DeleteTimelineItemCommand(getContext(), item);
		command.setOnCommandResult(new ItemRemoveListener(this));
		command.execute();
	}
	
	public void onMoreClick(View view) {
		// The choice made in the filter popup comes back through TimelinePopupCommandListener.
		PopupView popupView = new FilterPopupView(getContext(), popupController);
		popupView.setUiCommandListener(new TimelinePopupCommandListener(this));
		popupView.show();
	}

	/**
	 * The button's selected state is the inverse of the show-timeline preference: selecting it
	 * stores false.
	 */
	public void onClickDontUse(View view) {
		binding.btnDontUse.setSelected(binding.btnDontUse.isSelected() == false);
		AppPrefs.getInstance().setShowTimeline(binding.btnDontUse.isSelected() == false);
	}
	public void onWriteLogClick(View view) {
		// Writing a log entry is allowed only while the permission panel is not visible.
		if (binding.llNeedPermission != null && binding.llNeedPermission.getVisibility() != View.VISIBLE) {
			ArticleBundle params = new ArticleBundle("timeline", "");
			new WriteArticlePopup(getContext(), popupController, params).show();
		}
	}

	/**
	 * Converts milliseconds to H:M:S with hours not wrapped at 24: 3,725,000 ms gives 3725 s, so
	 * 01:02:05, and 90,000,000 ms gives 25:00:00.
	 */
	public String getTimeString(int msecs) {
		return String.format("%02d:%02d:%02d", (msecs / 1000) / 3600, ((msecs / 1000) / 60) % 60, msecs / 1000 % 60);

	}
	/**
	 * Appends a full-width preview for url to the given layout; callers clear the layout first, so
	 * each row keeps a single preview.
	 */
	public final void addLinkPreview(LinearLayout layLinkPreview, final String url) {
		final WebLinkPreviewView linkview = new WebLinkPreviewView (getContext());		
		
		linkview.setUrl(url, true);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layLinkPreview.addView(linkview, params);
		
		linkview.setOnLinkClick(new WebLinkClickListener());
	}
	/**
	 * Static, so it goes through the launcher's main activity; WideWebActivity receives the
	 * address in the "url" extra.
	 */
	public static void openUrl( String url )
	{
		Intent intentWeb = new Intent(LauncherModel.getInstance().getMainActivity(), WideWebActivity.class);
		intentWeb.putExtra("url", url);
		LauncherModel.getInstance().getMainActivity().startActivity(intentWeb);		
	}
	
	/**
	 * Holder for one timeline row. In card mode it shows the item's type, time, location, text,
	 * link preview and up to ten photos; in group mode it shows only a date header.
	 */
	public class TimelineItemHolder extends BaseItemHolder {
		// Lets the row listeners reach the enclosing popup
		public final TimelinePopup owner = TimelinePopup.this;
		/**
		 * Row binding; it shadows the popup's own binding, so popup views are reached through
		 * TimelinePopup.this.binding.
		 */
		public final TimelineItemBinding binding;
		/**
		 * Item last bound to this holder, read by the click handlers.
		 */
		public TimeLineItemBase item;
		
		public TimelineItemHolder(View itemView) {
			super(itemView);
			binding = TimelineItemBinding.bind(itemView);
			// Listeners are attached once per holder and read item at click time, so a recycled
			// holder needs no new listeners.
			binding.btnCommentConfirm.setOnClickListener(new CommentConfirmClickListener(this));
			binding.ibTimelineType.setOnClickListener(new TimelineTypeClickListener(this));
			binding.timelineTime.setOnClickListener(new TimelineTitleClickListener(this));
			binding.layerDatePanel.setOnClickListener(new DatePanelClickListener(this));
			if (binding.editComment != null)
				binding.editComment.setOnFocusChangeListener(new CommentFocusListener(this));
			// pre init album image views
			for (int index = 0; index < 10; index++)
				getAlbumImageView(index);
		}
		
		/**
		 * Copies the edited text into the row's display and comment views and closes the edit
		 * layers. It then saves the text into selectedItem, which title and type clicks set, and
		 * not into this holder's item. Any save failure is swallowed, and the soft keyboard is
		 * hidden in every case.
		 */
		public void onCommentConfirmClick(View v) {
			// comment set
	    	String comment = binding.editComment.getText().toString();
	    	binding.timelineText.setText(comment);
	    	binding.timelineText.setVisibility(View.VISIBLE);
	    	binding.layerTimelineText.setVisibility(View.VISIBLE);
	    	
	    	binding.tvComment.setText(comment);
	    	binding.layerComment.setVisibility(View.GONE);
	    	binding.layerCommentEdit.setVisibility(View.GONE);
	    	
	    	if( selectedItem != null ) {
		    	try {
			    	selectedItem.setContentsText(comment);
					
					SaveTimelineItemCommand saveCommand = new SaveTimelineItemCommand(AppBase.getInstance().getContext(), selectedItem, false);
					saveCommand.setData(selectedItem);
					saveCommand.execute();
		    	}
		    	catch (Throwable ex) {
		    		
		    	}
	    	}
			
			InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(binding.editComment.getWindowToken(), 0);
		}
		
		/**
		 * Toggles grouping and then scrolls so the tapped day stays in view. oldTop is the negated
		 * window y of the tapped panel. In list mode the matching header is found after layout,
		 * and the list scrolls by its new y plus oldTop: a panel moved from y 300 to 520 gives 520
		 * - 300 - 1 = 219, which with the 1 px nudge brings it back to 300.
		 */
		public void onDatePanelClick(View v) {
			TimeLineItemBase item = this.item;
			int[] loc = new int[2];
			v.getLocationInWindow(loc);
			int oldTop = -loc[1];
			groupByDate = !groupByDate;
			// Must run before the adapter refresh, because group-mode rows read dateGroupItems by
			// position.
			rebuildDateGroups();
			adapter.notifyDataSetChanged();
			int pos;
			if (groupByDate) {
				pos = dateGroupItems.indexOf(item);
				TimelinePopup.this.binding.listView.scrollToPosition(pos);
				// In group mode the item is looked up among the day heads; only a day's first item
				// gives a non-negative index.
				TimelinePopup.this.binding.listView.scrollBy(0, DisplayUtils.PixelFromDP(74) + oldTop);
			}
			else {
				pos = items.indexOf(item);
				// Position 0, or -1 when the item is not found, skips the header search and
				// scrolls by the old offset instead.
				if (pos > 0) {
					TimelinePopup.this.binding.listView.scrollToPosition(pos);
					TimelinePopup.this.binding.listView.scrollBy(0, 1);
					
					// keep the tapped date header at its old screen position
					for (int i = 0; i < TimelinePopup.this.binding.listView.getChildCount(); i++) {
						View child = TimelinePopup.this.binding.listView.getChildAt(i);
						if (child != null) {
							View dateView = child.findViewById(ViewIds.timeline_date);
							// The timeline_date tag holds the adapter position set in bindItem,
							// which identifies the header of the tapped day.
							if (dateView != null && dateView.getTag() != null) {
								Integer timeLinePos = (Integer)dateView.getTag();
								if (timeLinePos == pos) {
									View panel = child.findViewById(ViewIds.layer_date_panel);
									panel.getLocationInWindow(loc);
									TimelinePopup.this.binding.listView.scrollBy(0, loc[1] + oldTop - 1);
									break;
								}
							}
						}
					}
				}
				else {
					TimelinePopup.this.binding.listView.scrollTo(0, oldTop);
				}
			}
		}
		
		@Override
		public void bindItem(final TimeLineItemBase item, int position) {
			this.item = item;
			
			DateTime date = new DateTime(Long.valueOf(item.getDateTime()));
			boolean groupHeader;
			boolean endOfGroup;
			// A header starts at position 0 or where month or day differs from the previous item;
			// the year is ignored, so the same month and day in two adjacent years count as one
			// day.
			if (position > 0) {
				TimeLineItemBase pred = items.get(position - 1);
				DateTime predDate = new DateTime(Long.valueOf(pred.getDateTime()));
				groupHeader = (predDate.month != date.month || predDate.monthDay != date.monthDay);
			}
			else {
				groupHeader = true;
			}
			// The day ends where the next item's month or day differs, or at the last item; a
			// failed lookup also counts as an end, and a position past the end does not.
			if (position < items.size() - 1) {
				try {
					TimeLineItemBase next = items.get(position + 1);
					DateTime nextDate = new DateTime(Long.valueOf(next.getDateTime()));
					endOfGroup = (nextDate.month != date.month || nextDate.monthDay != date.monthDay);
				}
				catch (Exception ex) {
					endOfGroup = true;
				}
			}
			else {
				if (position == items.size() - 1)
					endOfGroup = true;
				else
					endOfGroup = false;
			}
			// The month is zero-based, hence the +1, giving an eight-digit year-month-day key.
			String dateKey = String.format("%04d%02d%02d", date.year, date.month + 1,date.monthDay);
			
			boolean group = groupByDate;
			binding.layerCollapse.setVisibility((!groupHeader && group) ? View.GONE : View.VISIBLE);
			binding.llTimelineCard.setVisibility(group ? View.GONE  : View.VISIBLE);
			if (groupHeader) {
				// getDayOfWeek is one-based, so 1 picks the first name in the weekday array.
				String dateText = String.format(getString(StringResourceIds.timeline_date_1), date.month + 1, 
							date.monthDay, getContext().getResources().getStringArray(ArrayResIds.weakly_arr)[date.getDayOfWeek() - 1]);
	            binding.timelineYear.setText("" + date.year);
				binding.timelineDate.setText(dateText);
				binding.timelineDate.setTag(position);
				binding.layerDatePanel.setTag(item);
				binding.layerDatePanel.setVisibility(View.VISIBLE);
				// Counts consecutive items from this position that share its month and day,
				// stopping at the first different day, at the end, or after a null entry. Unlike
				// dateGroupCounts, this count includes auto-saved bookmarks.
				int count = 0;
				int pos = position;
				if (pos >= 0 && pos < items.size()) {
					int size = items.size();
					TimeLineItemBase xitem;
					do {
						xitem = items.get(pos);
						if (xitem != null) {
							DateTime xdate = new DateTime(Long.valueOf(xitem.getDateTime()));
							if (date.month != xdate.month || date.monthDay != xdate.monthDay)
								break;
							count++;
						}
						pos++;
					} while (xitem != null && pos < size);
				}

				binding.timelineCount.setTag(dateKey);
				binding.timelineCount.setText("" + count);
				// Finds where the day starts in items and how long the run of the same day of the
				// month lasts (i), then takes the middle item's location: a run of 5 starting at
				// index 10 gives index 10 + 5 / 2 = 12.
				if (group) {
					TimeLineItemBase firstItem = dateGroupItems.get(position);
					int index = items.indexOf(firstItem);
					String loc;
					int i = 0;
					while (index + i < items.size()) {
						DateTime xdate = new DateTime(Long.valueOf(items.get(index + i).getDateTime()));
						if (xdate.monthDay != date.monthDay)
							break;
						i++;
					}
					TimeLineItemBase centerItem = items.get(index + i / 2);
					loc = centerItem.getContentData();
					// no location on the middle item: try a place item of that day, then any item of that day
					if (loc == null || loc.startsWith("0|0")) {
						i = 0;
						while (index + i < items.size()) {
							DateTime xdate = new DateTime(Long.valueOf(items.get(index + i).getDateTime()));
							if (xdate.monthDay != date.monthDay)
								break;
							if (items.get(index + i).getItemType() == TimelineItemType.Place) {
								loc = items.get(index + i).getContentData();
								if (loc != null && loc.startsWith("0|0") == false)
									break;
							}
							i++;
						}
						if (loc == null || loc.startsWith("0|0")) {
							i = 0;
							while (index + i < items.size()) {
								DateTime xdate = new DateTime(Long.valueOf(items.get(index + i).getDateTime()));
								if (xdate.monthDay != date.monthDay)
									break;
								loc = items.get(index + i).getContentData();
								if (loc != null && loc.startsWith("0|0") == false)
									break;
								i++;
							}
							if (loc == null || loc.startsWith("0|0"))
								loc = "0|0";
						}
					}
					TimeLineItemBase lastItem = dateGroupItems.get(position);
					index = items.indexOf(lastItem);
					i = 0;
					while (index + i < items.size()) {
						DateTime xdate = new DateTime(Long.valueOf(items.get(index + i).getDateTime()));
						if (xdate.monthDay != date.monthDay)
							break;
						i++;
					}
					// In group mode the run length counted from the day's first item replaces the
					// count set above.
					binding.timelineCount.setText("" + i);
					binding.timelineDatePlace.setText("");
					bindLocation(loc, binding.timelineDatePlace, true);
					binding.timelineDatePlace.setVisibility(View.VISIBLE);
					binding.timelineDatePlace.setTag(item);
				}
				else {
					binding.timelineDatePlace.setVisibility(View.GONE);
				}
			}
			else {
				binding.timelineCount.setText("");
				binding.layerDatePanel.setVisibility(View.GONE);
			}
			// A group row is only a header. The next page is requested within 50 groups of the
			// end, and card binding is skipped.
			if (group) {
				if (groupByDate && nextPage != -1 && position >= dateGroupItems.size() - 50 && timelineLoader == null)
					loadTimeline(false);
				else if (!groupByDate && nextPage != -1 && position >= items.size() - 50 && timelineLoader == null)
					loadTimeline(false);
				Log.d("LOG", "skipped " + position);
				return;
			}
			
			TimelineItemType itemType = item.getItemType();	
			binding.tvTimelineType.setText(TimeLineItemBase.getTimeLineTypeStringId(itemType));
			binding.tvTimelineType.setVisibility(View.VISIBLE);
			binding.ibTimelineType.setImageResource(TimeLineItemBase.getTimeLineTypeIconId(itemType));
			binding.ibTimelineType.setTag(item);
			
			// show timeline vertical line view
			// if wake up item or filtered, hide line view
			if( itemType == TimelineItemType.Wakeup || typeFilter != -1 ) {
				binding.timelineVerticalLineview.setVisibility(View.GONE);
			}
			else {
				binding.timelineVerticalLineview.setVisibility(View.VISIBLE);
			}
			// The bottom line is drawn only under the last item of a day.
			binding.vBottomLine.setVisibility(endOfGroup ? View.VISIBLE : View.GONE);
			binding.layerBtnType.setTag(item);
			// The default text stays when bindLocation returns early on null or empty data.
			binding.tvLocation.setText(getString(StringResourceIds.write_timeline_no_info));
			binding.tvLocation.setTag(item);
			if (item.getItemType() == TimelineItemType.Place || item.getItemType() == TimelineItemType.Photo) {
				bindLocation(item.getContentData(), binding.tvLocation, false);
				binding.layerLocation.setVisibility(View.VISIBLE);
				binding.tvLocation.setVisibility(View.VISIBLE);
			}
			else {
				// INVISIBLE, not GONE, so rows without a location keep the same layout height.
				binding.layerLocation.setVisibility(View.INVISIBLE);
				binding.layerLocation.setVisibility(View.INVISIBLE);
			}
			// set time
            int hour = date.hour % 12;
            if (hour == 0)
            	hour = 12;
            String timeText = date.simpleFormat("a ") + hour + ':' + date.simpleFormat("mm");
            binding.timelineTime.setText(timeText);
            binding.timelineTime.setTag(item);
            itemView.setTag(item);
			
			// Every optional part is hidden first, because a reused holder may still show the
			// previous item's views.
			binding.layerTimelineText.setVisibility(View.GONE);
	    	binding.timelineText.setVisibility(View.GONE);
	    	binding.layerPhoneNum.setVisibility(View.GONE);
	    	binding.layerWebLink.setVisibility(View.GONE);
	    	binding.timelineToolPanelText.setVisibility(View.GONE);
	    	binding.tvTimelineTextMore.setVisibility(View.GONE);
	    	binding.tvPhoneNum.setOnClickListener(null);
	    	binding.editComment.setTag(position);
	    	
	    	String text = item.getContentsText();
	    	String data = item.getContentData();
	    	binding.timelineText.setTag(item.getContentData());
	    	// Bookmark data has four "|"-separated fields, with the title in field 2 and the
	    	// address in field 3. An auto-saved title hides the whole card, and parse failures
	    	// such as null data are swallowed.
	    	if( itemType == TimelineItemType.Bookmark ) {
	    		try {
	    			String []parts = data.split("\\|");
	    			if (parts.length == 4) {
	    				if( parts[2].equals(getString(StringResourceIds.bookmark_autosaved)) == false ) {
			    			binding.layerPhoneNum.setVisibility( View.VISIBLE );
			    			binding.tvPhoneNum.setText( parts[2] ); // Title for normal web page
			    			binding.tvPhoneNum.setTag( parts[3] );
			    			binding.tvPhoneNum.setOnClickListener( new BookmarkLinkClickListener(this) );
			    			binding.layerWebLink.removeAllViews();
			    			binding.layerWebLink.setVisibility( View.VISIBLE );
			    			addLinkPreview(binding.layerWebLink, parts[3] );
	    				}
	    				else {
	    					binding.llTimelineCard.setVisibility(View.GONE);
	    				}
	    			}
	    		} catch (Throwable e) {
	    		}	    		
	    	}
	    	else if( itemType == TimelineItemType.Hashtag ) {
	    		binding.layerPhoneNum.setVisibility( View.VISIBLE );
	    		try {
	    			String []parts = data.split("\\|");
	    			if (parts.length == 3) {
	    				binding.tvPhoneNum.setText( "#"+parts[2] );					
	    				binding.tvPhoneNum.setTag( parts[2] );					
	    				binding.tvPhoneNum.setOnClickListener( new HashtagClickListener(this) );
	    			}
	    		}
	    		catch (Throwable ex) {
	    		}
	    	}
	    	else if( itemType == TimelineItemType.Postit ) {
	    		// Post-it data needs at least five fields, split with a limit of 5; this parse is
	    		// not guarded, so fewer fields throw out of bindItem. Field 2 picks the title, and
	    		// unknown kinds fall back to the memo title. Field 4 is "0" for no time, otherwise
	    		// a timestamp.
	    		String []parts = data.split("\\|", 5);
	    		binding.layerPhoneNum.setVisibility( View.VISIBLE );
	    		String postItTitle = getString(StringResourceIds.postit_memo);
	    		if (parts[2].equals("Memo"))
	    			postItTitle = getString(StringResourceIds.postit_memo);
	    		else if (parts[2].equals("Todo"))
	    			postItTitle = getString(StringResourceIds.postit_todo);
	    		else if (parts[2].equals("Schedule"))
	    			postItTitle = getString(StringResourceIds.postit_schedule);
	    		else if (parts[2].equals("Diary"))
	    			postItTitle = getString(StringResourceIds.postit_diary);
	    		else if (parts[2].equals("Idea"))
	    			postItTitle = getString(StringResourceIds.postit_idea);
	
	    		if (parts[4].equals("0"))
	    			binding.tvPhoneNum.setText( postItTitle );
	    		else {
	    			// The scheduled time shows the 24-hour hour value and the minute.
	    			DateTime itemDate = new DateTime(Long.valueOf(parts[4]));	    			
	    			String strDate = String.format(AppBase.getInstance().getContext().getString( StringResourceIds.timeline_date ),
	    					itemDate.month + 1, itemDate.monthDay);
	    			
	    			String strTime = String.format(AppBase.getInstance().getContext().getString( StringResourceIds.timeline_schedule_time ),
	    					itemDate.simpleFormat("a ") + itemDate.hour,
	    					itemDate.minute);	    			
	    			
	    			binding.tvPhoneNum.setText( postItTitle+" | "+StringUtils.builder(strDate, " ").append(strTime).toString() );			
	    		}
	    		try {
	    			// preview the first link found in the text
	    			String contentTxt = item.getContentsText();
	    			// After newlines become spaces, the first space-separated token containing
	    			// "http" is previewed.
	    			if( contentTxt!=null && contentTxt.contains("http") ) {
	    				String temp = contentTxt.replace("\n", " ");
	    				String []url = temp.split(" ");
						for (String s : url) {
							if (s.contains("http")) {
								binding.layerWebLink.setVisibility(View.VISIBLE);
								binding.layerWebLink.removeAllViews();
								addLinkPreview(binding.layerWebLink, s);
								break;
							}
						}
	    			}
	    		}
	    		catch( Throwable ex )  {

	    		}
	    	}
	    	
	    	if (text != null && text.length() > 0) {
		    	binding.timelineText.setText(text);
		    	binding.timelineText.setVisibility(View.VISIBLE);
		    	binding.layerTimelineText.setVisibility(View.VISIBLE);
		    	
		    	binding.editComment.setText(text);
	    	}
	    	
	    	// set photo item
	    	binding.timelineAlbum.setTag( item );
	    	binding.timelineAlbum.hideAllViews();
	    	int photoCount = item.getPhotoCount();
	    	int loadPhotoCount = 0;
	    	// Walks the photos from last to first and skips files no longer on disk, filling at
	    	// most ten image views. Images load from the MediaStore address built from origId, not
	    	// from the stored path.
	    	for (int i = photoCount - 1; i >= 0; i--) {
	    		AlbumItem photoItem = item.getPhotoItem(i);
	    		
	    		Uri uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + photoItem.origId);
	    		String oldPath= item.getPhotoItem(i).imagePath;
	    		if (FileUtil.fileExists(oldPath)) {
	    			ImageView imageView = getAlbumImageView(loadPhotoCount++);
	    			// screenshots load at a fixed size
	    			if (oldPath.contains("Screenshot")) {
	    				ThreadCommand task = new PhotoLoadTask(getContext(), imageView, uri, 512);
	    				imageView.setTag(task);
	    				task.execute();
	    			}
	    			else {
	    				ThreadCommand task = new PhotoLoadTask(getContext(), imageView, uri, photoSize);
	    				imageView.setTag(task);
	    				task.execute();
	    			}
	    		}
	    		if (loadPhotoCount >= 10)
	    			break;
	    	}
	    	if (loadPhotoCount == 0)
	    		binding.timelineAlbum.setVisibility(View.GONE);
	    	else
	    		binding.timelineAlbum.setVisibility(View.VISIBLE);
	    	
	    	// Photos are recorded but none of the files exist. A zero-delay command carrying the
	    	// item hands the row to TimelineItemCompletionListener, and the method returns before
	    	// the paging check.
	    	if (photoCount != 0 && loadPhotoCount == 0) {
	    		binding.layerTimelineText.setVisibility(View.GONE);
	    		// none of the item's photo files exist any more
				DelayedCommand command = new DelayedCommand(0);
				command.setOnCommandResult(new TimelineItemCompletionListener(this));
				command.setData(item);
				addManagedCommand(command);
				command.execute();
				return;
	    	}
	    	
	    	if (itemType == TimelineItemType.Postit || 
	    			itemType == TimelineItemType.Photo ||
	    			itemType == TimelineItemType.Place ||
	    			itemType == TimelineItemType.Sleep) {
	    		// The display text and its "more" view are tagged with each other so their click
	    		// listeners can reach one another; this replaces the content-data tag set earlier.
	    		// Text starts capped at seven lines, and the toggle listener is given 10.
	    		binding.timelineText.setMaxLines(7);
	    		binding.timelineText.setTag(binding.tvTimelineTextMore);
		    	binding.timelineText.setOnClickListener(new TextViewClickListener());
	    		binding.tvTimelineTextMore.setTag(binding.timelineText);
	    		ToggleMaxLinesClickListener moreListener = new ToggleMaxLinesClickListener();
	    		moreListener.maxLines = 10;
	    		binding.tvTimelineTextMore.setOnClickListener(moreListener);
	    	}
	    	
	    	// Card-mode paging asks for the next page within 50 rows of the end.
	    	if( nextPage != -1 && position >= items.size() - 50 && timelineLoader == null )
	    		loadTimeline(false);
		}
		
		// find album view by index
		public final ImageView getAlbumImageView(int index) {
		    ImageView imageView;
			if (index >= binding.timelineAlbum.getChildCount()) {
				imageView = new RoundImageView(getContext());
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageView.setOnClickListener(new TimelinePhotoClickListener(this));
				binding.timelineAlbum.addView(imageView);
			}
			else {
				imageView = (ImageView) binding.timelineAlbum.getChildAt(index);
				imageView.setVisibility(View.VISIBLE);
				imageView.setImageBitmap(null);
				PhotoLoadTask task = (PhotoLoadTask) imageView.getTag();
				if (task != null)
					task.setImageView(null);
				imageView.setTag(null);
			}
			return imageView;
		}
		
		public void onTimelineTitleClick(View v) {
			selectedItem = item;
			showToolMenu();
		}

		public void onTimelineTypeClick(View v) {
			selectedItem = item;
			showToolMenu();
		}
		
		/**
		 * Opens a choice dialog with the timeline_tool_2 options; TimelineShareHandler acts on the
		 * choice for selectedItem.
		 */
		public final void showToolMenu() {
			// show tool menu for the selected item
			selectedItem.getItemType();
			int alertResId = ArrayResIds.timeline_tool_2;
			
			ChoiceDialog dialog = new ChoiceDialog(getBaseActivity(), getBaseActivity().getPopupController(),
				alertResId, -1, new TimelineShareHandler(this));
			dialog.show();
		}
	}

	/**
	 * On an empty list this reloads from page 0 instead of inserting, and the item is expected to
	 * come back with that load. Otherwise an item with the same id is replaced in place, and a new
	 * one goes to the top with a full refresh.
	 */
	public final void upsertItem(TimeLineItemBase item) {
		if (items.size() == 0) {
			loadTimeline(true);
			return;
		}
		
		int position = -1;
		for (int i = 0, limit = items.size(); i < limit; i++) {
			if (items.get(i).getItemId() == item.getItemId()) {
				position = i;
				break;
			}
		}
		if (position != -1) {
			items.remove(position);
			items.add(position, item);
			adapter.notifyItemChanged(position);
		}
		else {
			items.add(0, item);
			adapter.notifyDataSetChanged();
		}
		updateEmptyView();
	}
	
	/**
	 * Rebuilds the day heads and the per-day counts from items. A header is added wherever month
	 * or day changes, and the running counter, which skips auto-saved bookmarks, is pushed at each
	 * header. The first push is a 0 placeholder removed at the end. For days A, A, B where the
	 * second A is an auto-saved bookmark, the pushes are 0, 1 and 1, leaving [1, 1]; an empty list
	 * leaves both lists empty.
	 */
	public final void rebuildDateGroups() {
		if (dateGroupItems == null) {
			dateGroupItems = new ArrayList<TimeLineItemBase>();
			dateGroupCounts = new ArrayList<Integer>();
		}
		// Both lists are created together on first use, so locking dateGroupItems also covers
		// dateGroupCounts.
		synchronized (dateGroupItems) {
			dateGroupItems.clear();
			dateGroupCounts.clear();

			DateTime lastDate = null;
			int counter = 0;
			for (TimeLineItemBase item : items) {
				DateTime currDate = new DateTime(Long.valueOf(item.getDateTime()));
				boolean groupHeader;
				if (lastDate == null)
					groupHeader = true;
				else
					groupHeader = (lastDate.month != currDate.month || lastDate.monthDay != currDate.monthDay);
				if (groupHeader) {
					dateGroupItems.add(item);
					dateGroupCounts.add(counter);
					counter = 0;
				}
				// auto-saved bookmarks are not counted
				if (item.getItemType() != TimelineItemType.Bookmark ||
					item.getContentData().contains(getString(StringResourceIds.bookmark_autosaved)) == false) {
					counter++;
				}
				lastDate = currDate;
			}
			dateGroupCounts.add(counter);
			dateGroupCounts.remove(0);
		}
	}
	
	@Override
	public void onEventDispatched(int eventId, Object eventArg) {
		final TimeLineItemBase item = (TimeLineItemBase) eventArg;
		switch (eventId) {
		case LauncherHelper.EVTID_TIMELINE_ADDED:
			upsertItem(item);
			return;
		case LauncherHelper.EVTID_TIMELINE_UPDATED:
			upsertItem(item);
			return;
		case LauncherHelper.EVTID_TIMELINE_DELETED: // item deleted
			try {
				// Looks for the same object first, then falls back to a match on item id, since
				// the event may carry a different instance.
				int pos = items.indexOf(item);
				
				if( pos == -1 ) {
					for( int i=0; i<items.size(); i++ ) {
						TimeLineItemBase mItem = items.get(i);
						if( mItem.getItemId() == item.getItemId()) {
							pos = i;
							break;
						}
					}
				}
				
				if (pos >= 0) {
					items.remove(pos);
					adapter.notifyItemRemoved(pos);
					adapter.notifyDataSetChanged();
					selectedItem = null;
					updateEmptyView();
				}
			}
			catch( Throwable ex ) {
			}
			break;
		case LauncherHelper.EVTID_TIMELINE_REFRESH:
			upsertItem(item);
			return;
		}
	}
	
	/**
	 * Degrees, minutes and seconds with one decimal of seconds: 126.978 gives 126, then 58.68
	 * minutes, then 58 and 40.8 seconds, so 126°58'40.8.
	 */
	public final String formatCoordinate(double val) {
		int deg = (int) val;
		double min = (val - deg) * 60;
		int minute = (int)min;
		double sec = (min - minute) * 60;
		return String.format("%d\u00b0%02d'%02.1f", deg, minute, sec);
	}
	/**
	 * Null or empty data returns with the view unchanged. Otherwise the view stays hidden unless
	 * the first two "|"-separated fields parse as latitude and longitude. A parse failure, or
	 * fewer than two fields, sets the no-info text but leaves the view GONE. A value of "0|0"
	 * parses and is shown.
	 */
	public final void bindLocation(String locData, LocationTextView view, boolean collapsed) {
		if (locData == null)
			return;
		if (locData.length() == 0)
			return;
		
		view.setCollapse(collapsed);
		view.setUseFull(false);
		view.setVisibility(View.GONE);
		if (locData != null && locData.length() > 0) {
			// "latitude|longitude|..."
    		String []strLat = locData.split("\\|");
    		if (strLat.length >= 2) {
	    		try {
	    			double latitude = Double.valueOf(strLat[0]);
	    			double longitude = Double.valueOf(strLat[1]);	    			
	    			view.setLocation(latitude, longitude, getString(StringResourceIds.write_timeline_no_info));
	    			view.setOnClickListener(new MapLinkClickListener(this, latitude, longitude));
	    			view.setVisibility(View.VISIBLE);
	    		}
	    		catch (Throwable e) {
	    			view.setText( getString(StringResourceIds.write_timeline_no_info));
	    		}
    		}
    		else
    			view.setText( getString(StringResourceIds.write_timeline_no_info));
    	}
		else
			view.setText(getString(StringResourceIds.write_timeline_no_info));
	}
	
	/**
	 * Starts one page request, with TimelineLoadListener handling its result. resetPages restarts
	 * from page 0; otherwise nothing happens once paging has stopped. Failures while building or
	 * starting the command are swallowed.
	 */
	public final void loadTimeline(boolean resetPages) {
		if (timelineLoader != null) return;
		
		if (resetPages) {
			nextPage = 0;
		}
		else {
			if (nextPage == -1) return;
		}
		try {
			// The item type filter comes from typeFilter as an index into
			// TimelineItemType.values(); -1 requests every type.
			timelineLoader = new LoadTimelineCommand(nextPage, typeFilter==-1 ? null : TimelineItemType.values()[typeFilter]);
			timelineLoader.setOnCommandResult(new TimelineLoadListener(this));
			timelineLoader.execute();
		}
		catch( Throwable ex ) {
			
		}
	}
	
	@Override
	public final void onAttachedToWindow() {
		super.onAttachedToWindow();
		
		// Registration lasts only while attached and is undone in onDetachedFromWindow. The photo
		// viewer close event has no case in onEventDispatched.
		EventDispatcher.getInstance().registerObserver(LauncherHelper.EVTID_TIMELINE_DELETED, this);
		EventDispatcher.getInstance().registerObserver(LauncherHelper.EVTID_TIMELINE_ADDED, this);
		EventDispatcher.getInstance().registerObserver(LauncherHelper.EVTID_TIMELINE_UPDATED, this);
		EventDispatcher.getInstance().registerObserver(LauncherHelper.EVTID_CLOSE_PHOTOVIEWER, this);
		EventDispatcher.getInstance().registerObserver(LauncherHelper.EVTID_TIMELINE_REFRESH, this);
	}
	
	@Override
	public final void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		
		EventDispatcher.getInstance().unregisterObserver(LauncherHelper.EVTID_TIMELINE_ADDED, this);
		EventDispatcher.getInstance().unregisterObserver(LauncherHelper.EVTID_TIMELINE_UPDATED, this);
		EventDispatcher.getInstance().unregisterObserver(LauncherHelper.EVTID_CLOSE_PHOTOVIEWER, this);
		EventDispatcher.getInstance().unregisterObserver(LauncherHelper.EVTID_TIMELINE_DELETED, this);
		EventDispatcher.getInstance().unregisterObserver(LauncherHelper.EVTID_TIMELINE_REFRESH, this);
	}
	
	@Override
	public final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
		super.onSizeChanged(width, height, oldWidth, oldHeight);
		// Only nonzero sizes count. While animated is false, each such change schedules a 350 ms
		// managed command whose result goes to CommandDoneListener.
		if (width > 0 && height > 0) {
			if (animated == false) {
				DelayedCommand command = new DelayedCommand(350);
				addManagedCommand(command);
				command.setOnCommandResult(new CommandDoneListener(this));
				command.execute();
			}
		}
	}

}
