/*
 * Shows a side popup of stored notification messages, filtered by a row of category tabs. When
 * attached, it registers for four dispatcher events and loads messages through a
 * GetMessagesCommand. It unregisters and cancels the load when detached. Only one load runs at a
 * time: reloadMessages cancels any loader in flight before starting another. Without
 * notification-listener access, a permission panel replaces the list. The selected category is
 * kept in the shared config under "noti.list.category", so the tab survives across openings.
 */
package com.peltazo.widelauncher.popups;

import android.content.Context;
import android.content.Intent;
import android.os.UserHandle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.qualavik.appframework.base.AppBase;
import com.qualavik.appframework.pattern.EventDispatcher;
import com.qualavik.appframework.pattern.EventObserver;
import com.peltazo.widelauncher.LayoutRes;
import com.peltazo.widelauncher.StringResourceIds;
import com.peltazo.widelauncher.db.message.GetMessagesCommand;
import com.peltazo.widelauncher.db.message.Message;

import app.launcher.task.AppIconLoader;
import app.ui.SharedPrefs;
import app.ui.DisplayUtils;
import popup.PopupHost;
import app.ui.binding.MessageItemBinding;
import app.ui.binding.NotiListTabItemBinding;
import app.ui.binding.PopupNotiListBinding;
import app.launcher.LauncherHelper;
import app.launcher.AppCategoryCache;
import app.launcher.AppPrefs;
import app.launcher.LauncherModel;

import java.util.ArrayList;

public class NotiListPopup extends BlurPopup implements EventObserver {
    /**
     * Tab order: the tab at position i shows category categoryIds[i]. The first entry, -2, is also
     * the default selection.
     */
    public final int[] categoryIds;
    public static final int DEFAULT_CATEGORY = 0;
    /**
     * Messages behind the list adapter, newest at index 0. It stays null until a load result has
     * been delivered.
     */
    public ArrayList messages;
    public PopupNotiListBinding binding;
    public GetMessagesCommand messageLoader;
    public final String nonAlarmMessage;
    /**
     * Package restriction passed to the loader only when reloadMessages is called with allPackages
     * false.
     */
    public String packageFilter;
    public int selectedCategory;
    /** Set once the tab list has been scrolled. */
    public boolean scrolled;

    public NotiListPopup(Context context, PopupHost popupHost) {
        super(context, popupHost);
        this.selectedCategory = -2;
        this.categoryIds = new int[] {
                -2, 2, 5, 4, 6, 8, 9, 11, 1, 3, 7, 10, 0
        };
        supportAnimation = true;
        // Placeholder text that bindData hides instead of showing as a message body.
        this.nonAlarmMessage = AppBase.getInstance().getContext().getResources().getString(StringResourceIds.postit_alarm_message_non);
    }

    public final boolean hasNotificationAccess() {
        // The secure setting lists enabled notification-listener components. A substring match on
        // this package name counts as access.
        String str = Settings.Secure.getString(getContext().getContentResolver(), "enabled_notification_listeners");
        if (str != null && str.contains(getContext().getPackageName())) {
            binding.listView.setVisibility(VISIBLE);
            binding.llNeedPermission.setVisibility(INVISIBLE);
            return true;
        }
        // Besides returning the answer, both branches switch the list and permission panel. The
        // no-access branch also hides the empty-state text.
        binding.llNeedPermission.setVisibility(VISIBLE);
        binding.tvEmpty.setVisibility(INVISIBLE);
        binding.listView.setVisibility(INVISIBLE);
        return false;
    }

    public final void reloadMessages(boolean allPackages) {
        // Cancelling the previous loader keeps an older, slower load from delivering results after
        // a newer one starts.
        if (messageLoader != null) {
            messageLoader.cancel();
            messageLoader = null;
        }
        if (hasNotificationAccess()) {
            // Passing null as the package filter loads every package for the selected category.
            messageLoader = new GetMessagesCommand(selectedCategory, allPackages ? null : packageFilter);
            messageLoader.setOnCommandResult(new MessageListLoader(this));
            messageLoader.execute();
        }
    }

    public void dismiss() {
        super.dismiss();
        // syncAppPref runs only when the user has turned the list off.
        if (!AppPrefs.getInstance().isShowNotList())
            AppPrefs.getInstance().syncAppPref();
    }

    public View getContentView() {
        this.contentView = LayoutInflater.from(getContext()).inflate(LayoutRes.popup_noti_list, this, false);
        this.binding = PopupNotiListBinding.bind(this.contentView);
        this.binding.tvNeedPermission.setOnClickListener(new NeedPermissionClickListener(this));
        this.binding.btnDontUse.setOnClickListener(new DontUseClickListener(this));
        this.binding.ivMore.setOnClickListener(new MoreClickListener(this));
        FrameLayout.LayoutParams listLayoutParam = (FrameLayout.LayoutParams) binding.flNotiBody.getLayoutParams();
        // Tablet and foldable screens get a fixed 300 dp panel; other screens keep the layout
        // width.
        if (LauncherHelper.isTabletDisplay() || LauncherHelper.isFoldableDisplay())
            listLayoutParam.width = DisplayUtils.PixelFromDP(300.0f);
        binding.flNotiBody.setLayoutParams(listLayoutParam);
        int statusBarHeight = DisplayUtils.getStatusBarHeight();
        int softNavHeight = 0;
        if (LauncherHelper.hasSoftNavigationBar())
            softNavHeight = LauncherHelper.getSoftNavigationBarHeight();
        // The top padding clears the status bar, and the list's bottom padding matches the soft
        // navigation bar height (0 when there is none).
        binding.llBody.setPadding(0, statusBarHeight, 0, 0);
        binding.listView.setPadding(0, 0, DisplayUtils.PixelFromDP(10.0f), softNavHeight);
        binding.tvEmpty.setVisibility(INVISIBLE);
        binding.llNeedPermission.setVisibility(INVISIBLE);
        this.setAniDuration(250);
        binding.listView.setAdapter(new MessageListAdapter(this));
        binding.tabListView.setAdapter(new ArrayItemAdapter(this));
        binding.tabListView.setOnScrollChangeListener(new ScrollChangeListener(this));
        // The value is stored as a long and cast back. When nothing is saved, it falls back to -2,
        // the first tab.
        selectedCategory = (int) SharedPrefs.getConfigLong(getContext(), "noti.list.category", -2L);
        return contentView;
    }

    public float getAnimXPos() {
        return -1f;
    }

    public final boolean isAnchoredRight() {
        return true;
    }

    public void onClickDontUse(View view) {
        // The button's selected state means "don't use", so showNotList is stored as its inverse.
        this.binding.btnDontUse.setSelected(!this.binding.btnDontUse.isSelected());
        AppPrefs.getInstance().setShowNotList(!this.binding.btnDontUse.isSelected());
    }

    public void onClickNeedPermission(View view) {
        try {
            Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The settings screen is opened from the main activity in a new task. Any failure to
            // start it is swallowed so the popup stays up.
            LauncherModel.getInstance().getMainActivity().startActivity(intent);
            return;
        } catch (Throwable throwable) {
            return;
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventDispatcher.getInstance().registerObserver(LauncherHelper.EVTID_MESSAGE_ADDED, this);
        EventDispatcher.getInstance().registerObserver(LauncherHelper.EVTID_MAIN_PAGE_SELECTED, this);
        EventDispatcher.getInstance().registerObserver(LauncherHelper.EVTID_NOTI_SERVICE_STARTED, this);
        EventDispatcher.getInstance().registerObserver(LauncherHelper.EVTID_NOTI_SERVICE_STOPPED, this);
        // Registration comes before the load, so messages that arrive while loading are still
        // dispatched to this popup.
        reloadMessages(true);
        // scroll the tab list to the saved category
        byte b = 0;
        // Linear search for the saved category's tab position. For example, category 4 sits at
        // index 3. An id not in the array leaves the scroll unchanged.
        while (true) {
            if (b < this.categoryIds.length) {
                if (this.categoryIds[b] == this.selectedCategory) {
                    this.binding.tabListView.scrollToPosition(b);
                    break;
                }
                b += 1;
                continue;
            }
            break;
        }
    }

    /**
     * Mirrors onAttachedToWindow: the pending load is cancelled and all four observers are
     * removed.
     */
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (messageLoader != null) {
            messageLoader.cancel();
            messageLoader = null;
        }
        EventDispatcher.getInstance().unregisterObserver(LauncherHelper.EVTID_MESSAGE_ADDED, this);
        EventDispatcher.getInstance().unregisterObserver(LauncherHelper.EVTID_MAIN_PAGE_SELECTED, this);
        EventDispatcher.getInstance().unregisterObserver(LauncherHelper.EVTID_NOTI_SERVICE_STARTED, this);
        EventDispatcher.getInstance().unregisterObserver(LauncherHelper.EVTID_NOTI_SERVICE_STOPPED, this);
    }

    public void onEventDispatched(int eventId, Object param) {
        switch (eventId) {
            default:
                return;
            case LauncherHelper.EVTID_MESSAGE_ADDED:
                Message message = (Message) param;
                // Until the first load has filled messages, new arrivals are dropped; the next
                // load will include them.
                if (messages == null)
                    return;
                // The new message goes to the top, matching newest-first order. Only the inserted
                // row is announced to the adapter.
                messages.add(0, message);
                binding.listView.getAdapter().notifyItemInserted(0);
                if (binding.tvEmpty.getVisibility() == VISIBLE)
                    binding.tvEmpty.setVisibility(INVISIBLE);
                binding.listView.scrollToPosition(0);
                return;
            case LauncherHelper.EVTID_MAIN_PAGE_SELECTED:
                // Every row is rebound when the main page changes. This refreshes values computed
                // at bind time, such as the recent-time date text.
                binding.listView.getAdapter().notifyDataSetChanged();
                binding.listView.scrollToPosition(0);
                return;
            case LauncherHelper.EVTID_NOTI_SERVICE_STARTED:
            case LauncherHelper.EVTID_NOTI_SERVICE_STOPPED:
                // A change in the listener service's state can change access, so the list is
                // reloaded, which rechecks access first.
                reloadMessages(true);
                return;
        }
    }

    public void onMoreClick(View view) {
        NotiAppsPopup localNotiAppsPopup = new NotiAppsPopup(getContext(), getPopupController());
        // The apps popup reports back through RefreshOnUICommand built around this popup.
        localNotiAppsPopup.setUiCommandListener(new RefreshOnUICommand(this));
        localNotiAppsPopup.show();
    }



    public final void onVisibilityChanged(View view, int visibility) {
        super.onVisibilityChanged(view, visibility);
        if (binding.llNeedPermission == null)
            return;
        // reload once notification access has just been granted
        boolean hadAccess = binding.llNeedPermission.getVisibility() != VISIBLE;
        boolean bool = hasNotificationAccess();
        // The list reloads only on a change from no access to access. For example, the panel is
        // visible (false), then access is granted (true), so it reloads; true to true does
        // nothing.
        if (hadAccess != bool && bool)
            reloadMessages(true);
    }

    /**
     * Row holder for one message. Its tap, long-press and icon long-press listeners reach the
     * popup through the popup field.
     */
    public class MessageViewHolder extends RecyclerView.ViewHolder {
        // Lets the row listeners reach the enclosing popup
        public final NotiListPopup popup = NotiListPopup.this;
        public final MessageItemBinding binding;
        public Message message;
        public AppIconLoader packageLoader;

        public MessageViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(LayoutRes.row_message_item, parent, false));
            binding = MessageItemBinding.bind(this.itemView);
            this.itemView.setOnClickListener(new NotiClickListener(this));
            this.itemView.setOnLongClickListener(new NotiLongClickListener(this));
            this.binding.ivIcon.setOnLongClickListener(new BlockNotiLongClickListener(this));
        }

        public void bindData(int position) {
            this.message = (Message) messages.get(position);
            this.binding.tvTitle.setText(this.message.getTitle());
            // The body is hidden when the message is null or equals the placeholder text;
            // otherwise it is shown.
            if (this.message.getMessage() != null) {
                if (this.message.getMessage().equals(nonAlarmMessage)) {
                    this.binding.tvMessage.setVisibility(View.GONE);
                } else {
                    this.binding.tvMessage.setVisibility(View.VISIBLE);
                    this.binding.tvMessage.setText(this.message.getMessage());
                }
            } else {
                this.binding.tvMessage.setVisibility(View.GONE);
            }
            this.binding.tvDate.setText(LauncherHelper.getRecentTimeStringNoYear(this.message.getTime()));
            // Holders are reused, so the icon load still running for the row's previous message is
            // cancelled before one starts for this message's package and user.
            if (this.packageLoader != null)
                this.packageLoader.cancel();
            String str = this.message.getPackageName(false);
            UserHandle userHandle = this.message.getUserHandle();
            this.packageLoader = new AppIconLoader(str, userHandle);
            this.packageLoader.setOnCommandResult(new SetIconBitmapCommandListener(this));
            this.packageLoader.execute();
        }
    }


    /**
     * Holder for one category tab. It remembers which category id it shows so a tap can select it.
     */
    public class TabViewHolder extends RecyclerView.ViewHolder {
        public final NotiListTabItemBinding binding;
        public int categoryId;

        public TabViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(LayoutRes.row_noti_list_tab_item, parent, false));
            this.binding = NotiListTabItemBinding.bind(this.itemView);
            this.binding.tvItemName.setOnClickListener(new ItemNameClickListener(this));
        }

        public void bindData(int position) {
            this.categoryId = categoryIds[position];
            String str = AppCategoryCache.getFolderCategoryName(NotiListPopup.this.getContext(), this.categoryId);
            this.binding.tvItemName.setText(str);
            // Only the tab whose id matches selectedCategory is drawn as selected.
            this.binding.tvItemName.setSelected((this.categoryId == selectedCategory));
        }

        public void onItemNameClick(View view) {
            selectedCategory = this.categoryId;
            // The choice is saved under the key that getContentView reads back.
            SharedPrefs.setConfigLong(getContext(), "noti.list.category", categoryId);
            reloadMessages(true);
            // All tabs are rebound so the old tab loses its selected state and the new one gains
            // it.
            NotiListPopup.this.binding.tabListView.getAdapter().notifyDataSetChanged();
        }
    }
}
